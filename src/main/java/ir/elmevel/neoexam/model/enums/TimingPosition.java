/*
 * Two timing positions, Before and After; the constructor ignores the value it is given.
 */
package ir.elmevel.neoexam.model.enums;

public enum TimingPosition {

    Before(0x1), After(0x2);

    TimingPosition(int value) {
    }
}
