/*
 * Flattens a person, five personality scores, an exam header's date, completion and triable id,
 * the group name and number, and a list of answers into one serializable object. Its field names
 * match those in PersonInfo, PersonalityScores, ExamHeaderTriable and GroupInfo, but it extends
 * none of them, so values must be copied in through the setters. No accessor checks or converts
 * anything; each one reads or writes its field as is.
 */
package ir.elmevel.neoexam.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ExamHeaderWithTriableScore_Model implements Serializable {
    private int id;
    private int sex;
    private String fName;
    private String lName;
    private int age;
    private int married;
    private int education;
    private int groupIdentify;
    private String jobTitle;
    private String operationPlace;
    private int sickStatus;
    private int sickPeriod;
    /**
     * The five score fields are doubles and read 0.0 until their setters run, so an unfilled score
     * cannot be told apart from a stored zero.
     */
    private double passionFreshExperiences;
    private double agreeableness;
    private double extroversionIntrospection;
    private double neoResponsibility;
    private double psychotic;
    /**
     * ExamDate, ExamComplete and TriableId keep the capitalized names used in ExamHeaderTriable.
     */
    private int ExamDate;
    private int ExamComplete;
    private int TriableId;
    private String GroupInfoName;
    private int GroupInfoNo;
    private int persianDate;
    private int personIdentify;
    /**
     * Java serialization of this object also writes this list, so the list and each ExamAnswer in
     * it must be serializable at that time; a null list is written as null.
     */
    private List<ExamAnswer> answerList;

    public int getAge() {
        return age;
    }

    public double getAgreeableness() {
        return agreeableness;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<ExamAnswer> getAnswerList() {
        return answerList;
    }

    public int getEducation() {
        return education;
    }

    public int getExamComplete() {
        return ExamComplete;
    }

    public int getExamDate() {
        return ExamDate;
    }

    public double getExtroversionIntrospection() {
        return extroversionIntrospection;
    }

    public int getGroupIdentify() {
        return groupIdentify;
    }

    public String getGroupInfoName() {
        return GroupInfoName;
    }

    public int getGroupInfoNo() {
        return GroupInfoNo;
    }

    public int getId() {
        return id;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public int getMarried() {
        return married;
    }

    public double getNeoResponsibility() {
        return neoResponsibility;
    }

    public String getOperationPlace() {
        return operationPlace;
    }

    public double getPassionFreshExperiences() {
        return passionFreshExperiences;
    }

    public int getPersianDate() {
        return persianDate;
    }

    public int getPersonIdentify() {
        return personIdentify;
    }

    public double getPsychotic() {
        return psychotic;
    }

    public int getSex() {
        return sex;
    }

    public int getSickPeriod() {
        return sickPeriod;
    }

    public int getSickStatus() {
        return sickStatus;
    }

    public int getTriableId() {
        return TriableId;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgreeableness(double agreeableness) {
        this.agreeableness = agreeableness;
    }

    /**
     * Stores the caller's list by reference, so later edits the caller makes to that list are seen
     * here.
     */
    public void setAnswerList(List<ExamAnswer> answerList) {
        this.answerList = answerList;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    /**
     * Capitalized fields such as ExamComplete differ from their lowercase parameters, so the
     * assignment needs no this. prefix; renaming the parameter to the field's exact spelling would
     * turn the line into a self-assignment.
     */
    public void setExamComplete(int examComplete) {
        ExamComplete = examComplete;
    }

    public void setExamDate(int examDate) {
        ExamDate = examDate;
    }

    public void setExtroversionIntrospection(double extroversionIntrospection) {
        this.extroversionIntrospection = extroversionIntrospection;
    }

    public void setGroupIdentify(int groupIdentify) {
        this.groupIdentify = groupIdentify;
    }

    public void setGroupInfoName(String groupInfoName) {
        GroupInfoName = groupInfoName;
    }

    public void setGroupInfoNo(int groupInfoNo) {
        GroupInfoNo = groupInfoNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public void setNeoResponsibility(double neoResponsibility) {
        this.neoResponsibility = neoResponsibility;
    }

    public void setOperationPlace(String operationPlace) {
        this.operationPlace = operationPlace;
    }

    public void setPassionFreshExperiences(double passionFreshExperiences) {
        this.passionFreshExperiences = passionFreshExperiences;
    }

    public void setPersianDate(int persianDate) {
        this.persianDate = persianDate;
    }

    public void setPersonIdentify(int personIdentify) {
        this.personIdentify = personIdentify;
    }

    public void setPsychotic(double psychotic) {
        this.psychotic = psychotic;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSickPeriod(int sickPeriod) {
        this.sickPeriod = sickPeriod;
    }

    public void setSickStatus(int sickStatus) {
        this.sickStatus = sickStatus;
    }

    public void setTriableId(int triableId) {
        TriableId = triableId;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }
}
