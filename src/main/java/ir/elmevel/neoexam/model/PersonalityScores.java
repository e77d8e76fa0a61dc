/*
 * Holds five personality scores as doubles, under the same field names the exam summary model
 * uses, with plain accessors and Java serialization support.
 */
package ir.elmevel.neoexam.model;

import java.io.Serializable;

public class PersonalityScores implements Serializable {
    /**
     * Each score reads 0.0 until set, so a missing score cannot be told apart from a real zero;
     * fractional values such as 2.5 are kept as given.
     */
    private double passionFreshExperiences;
    private double agreeableness;
    private double extroversionIntrospection;
    private double neoResponsibility;
    private double psychotic;

    public double getAgreeableness() {
        return agreeableness;
    }

    public double getExtroversionIntrospection() {
        return extroversionIntrospection;
    }

    public double getNeoResponsibility() {
        return neoResponsibility;
    }

    public double getPassionFreshExperiences() {
        return passionFreshExperiences;
    }

    public double getPsychotic() {
        return psychotic;
    }

    /**
     * The setters store any double, including negative, NaN or infinite values, because no range
     * is checked.
     */
    public void setAgreeableness(double agreeableness) {
        this.agreeableness = agreeableness;
    }

    public void setExtroversionIntrospection(double extroversionIntrospection) {
        this.extroversionIntrospection = extroversionIntrospection;
    }

    public void setNeoResponsibility(double neoResponsibility) {
        this.neoResponsibility = neoResponsibility;
    }

    public void setPassionFreshExperiences(double passionFreshExperiences) {
        this.passionFreshExperiences = passionFreshExperiences;
    }

    public void setPsychotic(double psychotic) {
        this.psychotic = psychotic;
    }
}
