// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// the axis of the values; in a horizontal bar chart it lies flat, the left axis on top, the right one below.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean inverted;

    public void setInverted(boolean inverted) {
        // Ignored here, bars grow rightward; MPAndroidChart reverses the axis when true.
        this.inverted = inverted;
    }
}
