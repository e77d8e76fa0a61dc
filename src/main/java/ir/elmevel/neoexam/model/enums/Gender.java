/*
 * Gender values, each with a display name from toString and a numeric code from getCode: Male 1,
 * Female 2, Unknown 3.
 */
package ir.elmevel.neoexam.model.enums;

public enum Gender {
    Male("Male", 1),
    Female("Female", 2),
    Unknown("Unknown", 3);

    private String name;
    private int code;

    Gender(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return name;
    }


}
