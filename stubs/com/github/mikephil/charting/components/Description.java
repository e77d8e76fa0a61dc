// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here:
// the text the chart writes in its bottom right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
