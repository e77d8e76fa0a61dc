/*
 * Checkbox preference that uses the customswitch layout as its widget, so it keeps checkbox
 * behaviour while showing the custom switch view. Each of the four constructors passes its
 * arguments to the matching CheckBoxPreference constructor and then sets the widget layout.
 */
package ir.elmevel.neoexam.uc;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import ir.elmevel.neoexam.R;

public class SwitchPreferenceCompat extends CheckBoxPreference {
    public SwitchPreferenceCompat(Context context) {
        super(context);
        applyCustomLayout();
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomLayout();
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomLayout();
    }

    /**
     * This four-argument constructor exists in the base class only from API 21, so it can be used
     * only on that level or newer.
     */
    @TargetApi(21)
    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomLayout();
    }

    private void applyCustomLayout() {
        setWidgetLayoutResource(R.layout.customswitch);
    }

}
