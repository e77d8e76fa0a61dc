// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// what a bar chart shows: its data sets, the size of the value texts (dp) and the bar width (in x units).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;
    private float valueTextSize = 10f;
    private float barWidth = 0.85f;

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
