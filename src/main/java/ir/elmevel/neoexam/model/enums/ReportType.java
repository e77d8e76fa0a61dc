/*
 * Two report kinds, full and personal; toString gives the name string, and the 0 or 1 code is
 * dropped.
 */
package ir.elmevel.neoexam.model.enums;

public enum ReportType {
    REPORT_TYPE_Full("REPORT_TYPE_Full", 0),
    REPORT_TYPE_PERSONAL("REPORT_TYPE_PERSONAL", 1);
    private String name;

    ReportType(String name, int code) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
