// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// turns an entry's value into the text written next to its bar.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
