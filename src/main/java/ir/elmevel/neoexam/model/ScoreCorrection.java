/*
 * Holds one row of a correction table: an id, a from and a to raw-score bound, and the XScore
 * paired with that range. It has the same shape as HalfCorrection.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class ScoreCorrection implements Serializable {
    private int correctionId;
    /**
     * All values are ints that read 0 until set, and no check ties the from bound to the to bound,
     * so a row can hold a from of 10 and a to of 5.
     */
    private int correction_FromRawXScore;
    private int correction_ToRawXScore;
    private int correction_XScore;

    public int getCorrectionId() {
        return correctionId;
    }

    public int getCorrection_FromRawXScore() {
        return correction_FromRawXScore;
    }

    public int getCorrection_ToRawXScore() {
        return correction_ToRawXScore;
    }

    public int getCorrection_XScore() {
        return correction_XScore;
    }

    public void setCorrectionId(int correctionId) {
        this.correctionId = correctionId;
    }

    public void setCorrection_FromRawXScore(int correction_FromRawXScore) {
        this.correction_FromRawXScore = correction_FromRawXScore;
    }

    public void setCorrection_ToRawXScore(int correction_ToRawXScore) {
        this.correction_ToRawXScore = correction_ToRawXScore;
    }

    public void setCorrection_XScore(int correction_XScore) {
        this.correction_XScore = correction_XScore;
    }
}
