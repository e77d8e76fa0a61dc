/*
 * Marital status values, each with a display name from toString and a code from getCode: Single 1,
 * Married 2, Truce 3, Unknown 4.
 */
package ir.elmevel.neoexam.model.enums;

public enum MaritalStatus {
    Single("Single", 1),
    Married("Married", 2),
    Truce("Truce", 3),
    Unknown("Unknown", 4);

    private String name;
    private int code;

    MaritalStatus(String name, int code) {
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
