/*
 * Mutable record of a device's activation details: an id, an activation code, device and SIM
 * identifiers, two phone number fields, a salt and password, and an app version name and code.
 * Every field is set and read through plain getters and setters with no checks, so any value,
 * including null, is accepted as given.
 */
package ir.elmevel.neoexam.model;

public class DeviceActivation {

    private int id;
    private String activationCode;
    private String IMEI;
    private String simID;
    private String telNumber;
    private String phonenumber;
    /**
     * The salt array is stored and returned as the same reference, so changing the returned array
     * also changes this object's salt.
     */
    private byte[] salt;
    private String password;
    private String appVersion;
    /**
     * Held as a String alongside appVersion, so nothing here compares versions numerically.
     */
    private String appVersion_Code;

    public String getActivationCode() {
        return activationCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersion_Code() {
        return appVersion_Code;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public byte[] getSalt() {
        return salt;
    }

    public String getSimID() {
        return simID;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersion_Code(String appVersion_Code) {
        this.appVersion_Code = appVersion_Code;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public void setSimID(String simID) {
        this.simID = simID;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }
}
