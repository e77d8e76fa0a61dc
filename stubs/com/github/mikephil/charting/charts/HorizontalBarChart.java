// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which is not served here: a bar chart whose bars
// lie flat. It draws one bar per entry (the entry with the highest x on top), each with its label (the x axis
// formatter) on the left and its value (the data set's formatter) at its end, the value axis with its grid lines,
// the legend and the description. Zooming and touch are not offered; animateXY grows the bars.
package com.github.mikephil.charting.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Unlike MPAndroidChart, where HorizontalBarChart extends BarChart and handles drag, pinch and
 * double-tap gestures, this stub is a plain View with no touch handling, so the gesture setters
 * below only store their flags.
 */
public class HorizontalBarChart extends View {

    private static final int TEXT_COLOR = Color.rgb(66, 66, 66);
    private static final int LINE_COLOR = Color.rgb(200, 200, 200);

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawBorders;
    private boolean fitBars;
    private int maxVisibleValueCount = 100;
    private float phase = 1f;
    private ValueAnimator animator;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * pinchZoom, like scaleEnabled and doubleTapToZoomEnabled, is never read here, so setting it
     * changes nothing; in MPAndroidChart these flags switch pinch, scale and double-tap zooming on
     * or off.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * fitBars is stored but never read, so the outer bars get no extra room; MPAndroidChart, when
     * it is set, widens the x range by half a bar width on each side so the first and last bars
     * are not cut.
     */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    // Grows the bars from nothing to their values over the longer of the two durations (ms).
    public void animateXY(int durationMillisX, int durationMillisY) {
        if (animator != null) {
            animator.cancel();
        }
        // A single phase scales only the bar lengths, and every bar is drawn from the first frame;
        // MPAndroidChart keeps separate x and y phases, each with its own duration, so there the
        // bars also appear one after another along x.
        phase = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                phase = 1f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (250 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void usePaint(ComponentBase component, float textSize) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(dp(textSize));
        Typeface typeface = component == null ? null : component.getTypeface();
        paint.setTypeface(typeface != null ? typeface : (xAxis.getTypeface() != null ? xAxis.getTypeface() : Typeface.DEFAULT));
    }

    private String valueText(BarDataSet set, int setIndex, BarEntry entry) {
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(entry.getY(), entry, setIndex, viewPortHandler);
        }
        return String.valueOf(entry.getY());
    }

    private String xLabel(float x) {
        if (xAxis.getValueFormatter() != null) {
            return xAxis.getValueFormatter().getFormattedValue(x, xAxis);
        }
        return String.valueOf((int) x);
    }

    private static String axisText(float value, float step) {
        return step >= 1f ? String.valueOf(Math.round(value)) : String.valueOf(Math.round(value * 10f) / 10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = dp(8);
        float left = getPaddingLeft() + pad;
        float top = getPaddingTop() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }

        // the entries' range of x (one row each) and of values
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f, minY = 0f;
        int entryCount = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                minY = Math.min(minY, e.getY());
                entryCount++;
            }
        }
        if (entryCount == 0) {
            return;
        }

        // description in the bottom right corner
        if (description != null && description.isEnabled() && description.getText() != null
                && description.getText().length() > 0) {
            usePaint(description, description.getTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom, paint);
            bottom -= paint.getTextSize() + pad / 2;
        }

        // legend: a square in the data set's first colour and its label
        if (legend.isEnabled()) {
            usePaint(legend, legend.getTextSize());
            paint.setTextAlign(Paint.Align.LEFT);
            float form = dp(legend.getFormSize());
            float rowHeight = Math.max(form, paint.getTextSize()) + pad / 2;
            boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            int rows = vertical ? data.getDataSets().size() : 1;
            // A CENTER vertical alignment is placed like BOTTOM here, and the CENTER horizontal
            // alignment below moves only a vertical legend; MPAndroidChart centres the legend in
            // both of these cases.
            boolean atTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
            float y = atTop ? top : bottom - rows * rowHeight;
            float x = left;
            for (BarDataSet set : data.getDataSets()) {
                String label = set.getLabel() == null ? "" : set.getLabel();
                float width = form + dp(4) + paint.measureText(label);
                if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                    x = vertical ? right - width : x;
                } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER && vertical) {
                    x = (left + right - width) / 2;
                }
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, y + (rowHeight - form) / 2, x + form, y + (rowHeight + form) / 2, paint);
                paint.setColor(TEXT_COLOR);
                canvas.drawText(label, x + form + dp(4), y + rowHeight / 2 + paint.getTextSize() / 3, paint);
                if (vertical) {
                    y += rowHeight;
                } else {
                    x += width + dp(legend.getXEntrySpace());
                }
            }
            if (atTop) {
                top += rows * rowHeight;
            } else {
                bottom -= rows * rowHeight;
            }
        }

        // the value axis: a rounded step and maximum
        float axisMin = axisLeft.hasAxisMinimum() ? axisLeft.getAxisMinimum() : minY;
        float range = Math.max(maxY - axisMin, 1f);
        float rough = range / 5f;
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(rough)));
        float norm = rough / magnitude;
        float step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        float axisMax = axisMin + (float) Math.ceil(range / step) * step;

        usePaint(axisLeft, axisLeft.getTextSize());
        boolean topLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        if (topLabels) {
            top += paint.getTextSize() + pad / 2;
        }
        usePaint(axisRight, axisRight.getTextSize());
        boolean bottomLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        if (bottomLabels) {
            bottom -= paint.getTextSize() + pad / 2;
        }

        // room for the bars' labels on the left and their values on the right
        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        usePaint(xAxis, xAxis.getTextSize());
        float labelWidth = 0f;
        if (drawXLabels) {
            for (float x = minX; x <= maxX; x += 1f) {
                labelWidth = Math.max(labelWidth, paint.measureText(xLabel(x)));
            }
            left += labelWidth + pad;
        }
        boolean drawValues = entryCount < maxVisibleValueCount;
        if (drawValues && drawValueAboveBar) {
            usePaint(null, data.getValueTextSize());
            float valueWidth = 0f;
            for (int i = 0; i < data.getDataSets().size(); i++) {
                BarDataSet set = data.getDataSets().get(i);
                for (BarEntry e : set.getEntries()) {
                    valueWidth = Math.max(valueWidth, paint.measureText(valueText(set, i, e)));
                }
            }
            right -= valueWidth + pad;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        viewPortHandler.setContentRect(left, top, right, bottom);
        float width = right - left;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // grid lines and labels of the value axis
        paint.setStrokeWidth(dp(1) / 2);
        for (float v = axisMin; v <= axisMax + step / 2; v += step) {
            float px = left + (v - axisMin) / (axisMax - axisMin) * width;
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                paint.setColor(LINE_COLOR);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (topLabels) {
                usePaint(axisLeft, axisLeft.getTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisText(v, step), px, top - pad / 2, paint);
            }
            if (bottomLabels) {
                usePaint(axisRight, axisRight.getTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisText(v, step), px, bottom + pad / 2 + paint.getTextSize(), paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, right, top, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        // the bars: one row per x, the highest x on top
        float rows = maxX - minX + 1f;
        float rowHeight = (bottom - top) / rows;
        float barHeight = rowHeight * Math.min(data.getBarWidth(), 1f);
        float zero = left + (Math.max(0f, axisMin) - axisMin) / (axisMax - axisMin) * width;
        if (drawXLabels) {
            for (float x = minX; x <= maxX; x += 1f) {
                float centre = top + (maxX - x + 0.5f) * rowHeight;
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(LINE_COLOR);
                    canvas.drawLine(left, centre - rowHeight / 2, right, centre - rowHeight / 2, paint);
                }
                usePaint(xAxis, xAxis.getTextSize());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(xLabel(x), left - pad / 2, centre + paint.getTextSize() / 3, paint);
            }
        }
        for (int i = 0; i < data.getDataSets().size(); i++) {
            BarDataSet set = data.getDataSets().get(i);
            for (int j = 0; j < set.getEntries().size(); j++) {
                BarEntry e = set.getEntries().get(j);
                float centre = top + (maxX - e.getX() + 0.5f) * rowHeight;
                RectF bar = new RectF(zero, centre - barHeight / 2, zero, centre + barHeight / 2);
                float end = left + (e.getY() * phase - axisMin) / (axisMax - axisMin) * width;
                bar.left = Math.min(zero, end);
                bar.right = Math.max(zero, end);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, bar.top, right, bar.bottom, paint);
                }
                paint.setColor(set.getColor(j));
                canvas.drawRect(bar, paint);
                if (drawValues) {
                    usePaint(null, data.getValueTextSize());
                    String text = valueText(set, i, e);
                    float baseline = centre + paint.getTextSize() / 3;
                    if (drawValueAboveBar) {
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(text, bar.right + pad / 2, baseline, paint);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(text, bar.right - pad / 2, baseline, paint);
                    }
                }
            }
        }
    }
}
