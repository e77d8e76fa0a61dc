// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// turns a value on an axis into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
