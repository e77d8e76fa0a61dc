/*
 * Two steps of filling an exam form; toString returns the name string, and the 0 or 1 code is not
 * kept.
 */
package ir.elmevel.neoexam.model.enums;

public enum ExamFormStep {
    FillExamHeader("FillExamHeader", 0),
    FillCompletedExamForAnalysis("FillCompletedExamForAnalysis", 1);

    private String name;

    ExamFormStep(String name, int code) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
