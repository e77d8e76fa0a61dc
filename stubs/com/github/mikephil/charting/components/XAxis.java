// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// the axis of the entries' x values; in a horizontal bar chart it stands upright, its labels name the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        // Ignored here, labels always sit left of the bars; MPAndroidChart places them by this
        // position.
        this.position = position;
    }
}
