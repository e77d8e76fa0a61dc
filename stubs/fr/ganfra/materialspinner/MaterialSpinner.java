// Stand-in for fr.ganfra MaterialSpinner (fr.ganfra:material-spinner), which is not served here: a Spinner whose
// position 0 is a hint row ("not chosen"). Positions of the spinner (setSelection, getSelectedItemPosition and
// getSelectedItemId, which is the same number) count the hint: position p >= 1 shows the given adapter's item p - 1.
// getAdapter() is the adapter given to setAdapter, and getItemAtPosition(p) is that adapter's item p.
// The hint is the spinner's android:prompt (or an ms_hint attribute); setError writes the error in red in the hint row.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private static final int HINT_COLOR = Color.rgb(158, 158, 158);
    private static final int ERROR_COLOR = Color.rgb(211, 47, 47);
    private static final Object HINT_TAG = new Object();

    private SpinnerAdapter givenAdapter;
    private HintAdapter hintAdapter;
    private CharSequence hint;
    private CharSequence error;

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readHint(attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readHint(attrs);
    }

    private void readHint(AttributeSet attrs) {
        hint = getPrompt();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ms_hint".equals(attrs.getAttributeName(i))) {
                int id = attrs.getAttributeResourceValue(i, 0);
                hint = id != 0 ? getContext().getText(id) : attrs.getAttributeValue(i);
            }
        }
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setError(CharSequence error) {
        this.error = error;
        refresh();
    }

    public CharSequence getError() {
        return error;
    }

    // writes the hint (or the error) in the hint row when it is shown
    private void refresh() {
        View view = getSelectedView();
        if (view instanceof TextView && view.getTag() == HINT_TAG) {
            showHint((TextView) view);
        }
    }

    private void showHint(TextView view) {
        view.setText(error != null ? error : (hint != null ? hint : ""));
        view.setTextColor(error != null ? ERROR_COLOR : HINT_COLOR);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (hintAdapter != null) {
            givenAdapter.unregisterDataSetObserver(hintAdapter.observer);
        }
        givenAdapter = adapter;
        hintAdapter = adapter == null ? null : new HintAdapter(adapter);
        super.setAdapter(hintAdapter);
    }

    // The given adapter changed: set the hint adapter again (so the spinner counts its rows again), keeping the selection.
    // (AdapterView's own change handling would count the rows of getAdapter(), the given adapter, one short.)
    private void reinstall() {
        int position = getSelectedItemPosition();
        super.setAdapter(hintAdapter);
        if (position > 0 && position < hintAdapter.getCount()) {
            super.setSelection(position);
        }
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return givenAdapter;
    }

    @Override
    public void setSelection(int position) {
        if (position > 0 && error != null) {
            setError(null);
        }
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        if (position > 0 && error != null) {
            setError(null);
        }
        super.setSelection(position, animate);
    }

    // the selected position, 0 when the hint is shown (nothing chosen)
    @Override
    public long getSelectedItemId() {
        return Math.max(getSelectedItemPosition(), 0);
    }

    // the given adapter's item shown, null when the hint is shown
    @Override
    public Object getSelectedItem() {
        return hintAdapter == null || getSelectedItemPosition() < 0 ? null : hintAdapter.getItem(getSelectedItemPosition());
    }

    // Puts the hint row before the given adapter's rows.
    private class HintAdapter extends BaseAdapter {

        private final SpinnerAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                reinstall();
            }

            @Override
            public void onInvalidated() {
                reinstall();
            }
        };

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent, android.R.layout.simple_spinner_item)
                    : adapter.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent, android.R.layout.simple_spinner_dropdown_item)
                    : adapter.getDropDownView(position - 1, reusable(convertView), parent);
        }

        private View reusable(View convertView) {
            return convertView == null || convertView.getTag() == HINT_TAG ? null : convertView;
        }

        private View hintView(ViewGroup parent, int layout) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            view.setTag(HINT_TAG);
            showHint(view);
            return view;
        }
    }
}
