/*
 * Adds exam header values to the person fields inherited from PersonInfo: its own id, a triable
 * id, an exam date and a completion value.
 */
package ir.elmevel.neoexam.model;

public class ExamHeaderTriable extends PersonInfo {
    private int Id;
    private int TriableId;
    private int ExamDate;
    private int ExamComplete;

    public int getExamComplete() {
        return ExamComplete;
    }

    public int getExamDate() {
        return ExamDate;
    }

    /**
     * Returns this class's Id, not the id field inherited from PersonInfo, and PersonInfo's equals
     * calls getId on the other object.
     */
    @Override
    public int getId() {
        return Id;
    }

    public int getTriableId() {
        return TriableId;
    }

    public void setExamComplete(int examComplete) {
        ExamComplete = examComplete;
    }

    public void setExamDate(int examDate) {
        ExamDate = examDate;
    }

    @Override
    public void setId(int id) {
        Id = id;
    }

    public void setTriableId(int triableId) {
        TriableId = triableId;
    }
}
