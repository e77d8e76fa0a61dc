/*
 * Holds a question's id, number, mandatory flag and title. AnswerRecord extends this class, so
 * every answer record carries these fields too.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class Question implements Serializable {

  /**
   * questionMandatory is an int rather than a boolean; all three ints read 0 until set, and the
   * title starts as null.
   */
  private int questionID,questionNO,questionMandatory;
  private String questionTitle;


    public int getQuestionID() {
        return questionID;
    }

    public int getQuestionMandatory() {
        return questionMandatory;
    }

    public int getQuestionNO() {
        return questionNO;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public void setQuestionMandatory(int questionMandatory) {
        this.questionMandatory = questionMandatory;
    }

    public void setQuestionNO(int questionNO) {
        this.questionNO = questionNO;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

}
