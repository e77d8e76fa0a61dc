/*
 * Holds three strings (an app name, a comment and a name) with plain accessors and Java
 * serialization support.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private String AppName;
    private String Comment;
    private String Name;

    public String getAppName() {
        return AppName;
    }

    public String getComment() {
        return Comment;
    }

    public String getName() {
        return Name;
    }

    public void setAppName(String appName) {
        // The capitalized field differs from the lowercase parameter, so the assignment needs no
        // this. prefix.
        AppName = appName;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setName(String name) {
        Name = name;
    }
}
