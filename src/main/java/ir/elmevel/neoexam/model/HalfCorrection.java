/*
 * Holds one row of a half-correction table: an id, a from and a to raw-score bound, and the XScore
 * paired with that range. It has the same shape as ScoreCorrection under different field names.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class HalfCorrection implements Serializable {
    private int halfCorrectionId;
    /**
     * All four values are ints that read 0 until set, so a row built without calling the setters
     * holds a range from 0 to 0 with an XScore of 0.
     */
    private int halfCorrection_FromRawXScore;
    private int halfCorrection_ToRawXScore;
    private int  halfCorrection_XScore;

    public int getHalfCorrectionId() {
        return halfCorrectionId;
    }

    public int getHalfCorrection_FromRawXScore() {
        return halfCorrection_FromRawXScore;
    }

    public int getHalfCorrection_ToRawXScore() {
        return halfCorrection_ToRawXScore;
    }

    public int getHalfCorrection_XScore() {
        return halfCorrection_XScore;
    }

    public void setHalfCorrectionId(int halfCorrectionId) {
        this.halfCorrectionId = halfCorrectionId;
    }

    public void setHalfCorrection_FromRawXScore(int halfCorrection_FromRawXScore) {
        this.halfCorrection_FromRawXScore = halfCorrection_FromRawXScore;
    }

    public void setHalfCorrection_ToRawXScore(int halfCorrection_ToRawXScore) {
        this.halfCorrection_ToRawXScore = halfCorrection_ToRawXScore;
    }

    public void setHalfCorrection_XScore(int halfCorrection_XScore) {
        this.halfCorrection_XScore = halfCorrection_XScore;
    }
}
