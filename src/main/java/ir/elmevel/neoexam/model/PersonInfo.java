/*
 * Holds a person's profile: int codes for id, sex, age, education, marriage, sickness status and
 * period, a Persian date and two identifiers, plus first and last name, job title and workplace.
 * It extends GroupInfo, so the group fields come along, but equality and hashing look only at the
 * person id.
 */
package ir.elmevel.neoexam.model;

public class  PersonInfo extends GroupInfo{
  /**
   * All ints default to 0 and all strings to null until their setters run.
   */
  private int id,sex,age,education,married,
          sickStatus,sickPeriod,persianDate,groupIdentify,personIdentify;
  private String fName,lName,jobTitle,operationPlace;

    public PersonInfo() {
    }

  // a person is the triable of its id (GroupInfo's equality would make every person of a group equal)
  @Override
  public boolean equals(Object object) {
    // Two new persons whose ids were never set both have id 0, so they compare equal and a HashSet
    // keeps only one of them.
    return object instanceof PersonInfo && ((PersonInfo) object).getId() == id;
  }

  @Override
  public int hashCode() {
    // Using the id itself keeps hashCode consistent with equals, because equal ids give equal
    // hashes.
    return id;
  }

  public int getAge() {
    return age;
  }

  public int getEducation() {
    return education;
  }

  public int getGroupIdentify() {
    return groupIdentify;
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

  public String getOperationPlace() {
    return operationPlace;
  }

  public int getPersianDate() {
    return persianDate;
  }

  public int getPersonIdentify() {
    return personIdentify;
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

  public String getfName() {
    return fName;
  }

  public String getlName() {
    return lName;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setEducation(int education) {
    this.education = education;
  }

  public void setGroupIdentify(int groupIdentify) {
    this.groupIdentify = groupIdentify;
  }

  /**
   * Changing the id of an object already held in a hash set or map changes its hash, so the object
   * can no longer be found there.
   */
  public void setId(int id) {
    this.id = id;
  }

  public void setJobTitle(String jobTitle) {
    this.jobTitle = jobTitle;
  }

  public void setMarried(int married) {
    this.married = married;
  }

  public void setOperationPlace(String operationPlace) {
    this.operationPlace = operationPlace;
  }

  public void setPersianDate(int persianDate) {
    this.persianDate = persianDate;
  }

  public void setPersonIdentify(int personIdentify) {
    this.personIdentify = personIdentify;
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

  public void setfName(String fName) {
    this.fName = fName;
  }

  public void setlName(String lName) {
    this.lName = lName;
  }
}
