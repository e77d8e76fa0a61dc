// Stand-in for PersianMaterialDateTimePicker's DatePickerDialog (com.mohamadamin:PersianMaterialDateTimePicker),
// which is not served here. A (framework) DialogFragment, shown with getFragmentManager(): year, month and day
// pickers of the Persian calendar; OK hands the date (month 0-based) to the OnDateSetListener.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

/**
 * Shows the date as three number wheels in one row: years 1300 to 1500, the twelve named months
 * with 0-based values, and days whose maximum is recomputed on every year or month change (31 for
 * the first six months, 30 for the next five, then 30 or 29 by the leap-year check). Out-of-range
 * starting values are clamped, and the wheel values are saved when the dialog is recreated. Only
 * OK reports the date, to the given listener or else to an activity that implements it.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_DARK = "dark";

    private OnDateSetListener listener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, monthOfYear);
        args.putInt(KEY_DAY, dayOfMonth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setThemeDark(boolean themeDark) {
        args().putBoolean(KEY_DARK, themeDark);
    }

    private Bundle args() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    private static NumberPicker picker(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(picker, params);
        return picker;
    }

    private void fitDays() {
        int month = monthPicker.getValue();
        int days = month < 6 ? 31 : (month < 11 || PersianCalendar.isPersianLeapYear(yearPicker.getValue()) ? 30 : 29);
        dayPicker.setMaxValue(days);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle state = savedInstanceState != null && savedInstanceState.containsKey(KEY_YEAR) ? savedInstanceState : args();
        if (listener == null && getActivity() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getActivity();
        }
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        yearPicker = picker(row, 1300, 1500, state.getInt(KEY_YEAR));
        monthPicker = picker(row, 0, 11, state.getInt(KEY_MONTH));
        monthPicker.setDisplayedValues(MONTHS);
        dayPicker = picker(row, 1, 31, state.getInt(KEY_DAY));
        NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearPicker.setOnValueChangedListener(fit);
        monthPicker.setOnValueChangedListener(fit);
        fitDays();
        int theme = args().getBoolean(KEY_DARK) ? android.R.style.Theme_Material_Dialog_Alert
                : android.R.style.Theme_Material_Light_Dialog_Alert;
        return new AlertDialog.Builder(getActivity(), theme)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, yearPicker.getValue(),
                                    monthPicker.getValue(), dayPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (yearPicker != null) {
            outState.putInt(KEY_YEAR, yearPicker.getValue());
            outState.putInt(KEY_MONTH, monthPicker.getValue());
            outState.putInt(KEY_DAY, dayPicker.getValue());
        }
    }
}
