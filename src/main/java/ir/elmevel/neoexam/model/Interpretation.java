/*
 * Holds one interpretation row: an id, a from and a to score bound, a symbol, and the
 * interpretation text.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class Interpretation implements Serializable {

    private int InterpretationId;
    private int Interpretation_FromScore;
    private int Interpretation_ToScore;
    private String InterpretationSymbol;
    /**
     * The field shares the class's name, which Java allows because fields and types live in
     * separate namespaces; inside this class, the bare name Interpretation used as a value means
     * this field.
     */
    private String Interpretation;

    public String getInterpretation() {
        return Interpretation;
    }

    public int getInterpretationId() {
        return InterpretationId;
    }

    public String getInterpretationSymbol() {
        return InterpretationSymbol;
    }

    /**
     * The score bounds are ints that default to 0, and the two strings stay null until set.
     */
    public int getInterpretation_FromScore() {
        return Interpretation_FromScore;
    }

    public int getInterpretation_ToScore() {
        return Interpretation_ToScore;
    }

    public void setInterpretation(String interpretation) {
        Interpretation = interpretation;
    }

    public void setInterpretationId(int interpretationId) {
        InterpretationId = interpretationId;
    }

    public void setInterpretationSymbol(String interpretationSymbol) {
        InterpretationSymbol = interpretationSymbol;
    }

    public void setInterpretation_FromScore(int interpretation_FromScore) {
        Interpretation_FromScore = interpretation_FromScore;
    }

    public void setInterpretation_ToScore(int interpretation_ToScore) {
        Interpretation_ToScore = interpretation_ToScore;
    }
}
