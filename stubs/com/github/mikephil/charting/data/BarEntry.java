// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// one bar: its x (which bar) and y (its length).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
