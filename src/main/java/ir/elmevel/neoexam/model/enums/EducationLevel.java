/*
 * Education levels from Cycle up to PostDoctoral, plus Unknown, each with a display name returned
 * by toString and a numeric code returned by getCode.
 */
package ir.elmevel.neoexam.model.enums;

public enum EducationLevel {
    Cycle("Cycle", 1),
    Secondary("Secondary", 2),
    Diploma("Diploma", 3),
    AssociateDegree("AssociateDegree", 4),
    Bachelor("Bachelor", 5),
    MA("MA", 6),
    PHD("PHD", 7),
    PostDoctoral("PostDoctoral", 8),
    Unknown("Unknown", 9);

    private String name;
    private int code;

    EducationLevel(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Codes follow declaration order from 1 to 9, so Bachelor gives 5 and Unknown gives 9.
     */
    public int getCode() {
        return code;
    }

    public String toString() {
        return name;
    }


}
