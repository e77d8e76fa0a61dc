/*
 * Describes a group by id, name, status and number. Equality covers only the id, name and status,
 * and toString returns the name.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;
import java.util.Objects;

public class GroupInfo implements Serializable {
    private int GroupInfoId;
    private String GroupInfoName;
    private int GroupInfoStatus;
    private int GroupInfoNo;

    public GroupInfo() {
    }

    /**
     * Leaves GroupInfoNo at 0; it has to be set separately.
     */
    public GroupInfo(int groupInfoId, String groupInfoName, int groupInfoStatus) {
        GroupInfoId = groupInfoId;
        GroupInfoName = groupInfoName;
        GroupInfoStatus = groupInfoStatus;
    }

    @Override
    public boolean equals(Object object) {
        // Two groups with id 3, name "A" and status 1 compare equal even if one has GroupInfoNo 5
        // and the other 0, because the number is not compared.
        if (object instanceof GroupInfo) {
            GroupInfo _temp = (GroupInfo) object;
            if (_temp.getGroupInfoName().equals(GroupInfoName) && _temp.getGroupInfoId() == GroupInfoId && _temp.getGroupInfoStatus() == GroupInfoStatus)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal groups always get equal
        // hashes.
        return Objects.hash(GroupInfoName, GroupInfoId, GroupInfoStatus);
    }

    public int getGroupInfoId() {
        return GroupInfoId;
    }

    public String getGroupInfoName() {
        return GroupInfoName;
    }

    public int getGroupInfoNo() {
        return GroupInfoNo;
    }

    public int getGroupInfoStatus() {
        return GroupInfoStatus;
    }

    public void setGroupInfoId(int groupInfoId) {
        GroupInfoId = groupInfoId;
    }

    public void setGroupInfoName(String groupInfoName) {
        GroupInfoName = groupInfoName;
    }

    public void setGroupInfoNo(int groupInfoNo) {
        GroupInfoNo = groupInfoNo;
    }

    public void setGroupInfoStatus(int groupInfoStatus) {
        GroupInfoStatus = groupInfoStatus;
    }

    @Override
    public String toString() {
        // Anything that renders this object through toString shows only the group name.
        return GroupInfoName;
    }
}
