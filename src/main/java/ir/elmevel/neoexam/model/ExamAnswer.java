/*
 * Serializable pair of a question id and its chosen answer; both start at 0 until set.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class ExamAnswer implements Serializable {
    private int questionId;
    private int answer;

    public int getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }
}
