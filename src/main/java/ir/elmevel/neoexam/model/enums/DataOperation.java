/*
 * Names three data operations; toString gives each constant's name string, and the numeric code
 * argument is not kept.
 */
package ir.elmevel.neoexam.model.enums;

public enum DataOperation {
    BackupRestore("BackupRestore", 1),
    ImportTriable("ImportTriable", 2),
    InsertTriable("InsertTriable", 3);

    private String name;

    DataOperation(String name, int code) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
