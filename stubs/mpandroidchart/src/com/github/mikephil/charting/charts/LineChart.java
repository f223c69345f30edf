/*
 * Stand-in for MPAndroidChart 2.0.x (not served): a view that draws one data set as a line over
 * its x labels, with value axes, grid lines and a legend, or its no-data text when it has no
 * data. A tap in the plot selects the nearest entry. It neither pans nor zooms.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class LineChart extends View {

    private static final int LINE_COLOR = Color.rgb(66, 133, 244);
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 152, 0);
    private static final int Y_LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    private final float dp;
    private LineData data;
    private OnChartValueSelectedListener listener;
    /**
     * The description starts empty, so none is drawn until one is set; MPAndroidChart starts with
     * the text "Description" and draws it at the bottom right.
     */
    private String description = "";
    /**
     * This default differs from MPAndroidChart's own default, "No chart data available.".
     */
    private String noDataText = "No chart data";
    private String noDataTextDescription = "";
    private boolean drawGridBackground = true;
    private boolean highlightEnabled = true;
    private boolean highlightIndicatorEnabled = true;
    private boolean touchEnabled = true;
    private Entry selected;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * dp);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Text drawn at the bottom right; empty draws none. */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        highlightIndicatorEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    // The next three are taken and have no effect: this chart neither pans nor zooms.
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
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

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float text = paint.getTextSize();
        float pad = 8 * dp;
        if (data == null) {
            boolean both = !noDataText.isEmpty() && !noDataTextDescription.isEmpty();
            float y = h / 2 - (both ? text * 0.75f : 0) + text / 3;
            for (String s : new String[] {noDataText, noDataTextDescription}) {
                if (!s.isEmpty()) {
                    text(canvas, s, w / 2, y, Paint.Align.CENTER);
                    y += text * 1.5f;
                }
            }
            return;
        }
        List<String> xVals = data.getXVals();
        // This chart draws only this one data set, which is why the selection callback below
        // always passes data set index 0; MPAndroidChart's LineData holds a list of data sets and
        // draws each of them.
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float[] leftRange = range(axisLeft, entries);
        float[] rightRange = range(axisRight, entries);
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float row = text * 1.5f;
        plot.set(pad + labelsWidth(axisLeft, leftRange), pad + (xTop ? row : 0),
                w - pad - labelsWidth(axisRight, rightRange), h - pad - row - (xTop ? 0 : row));
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        drawYAxis(canvas, axisLeft, leftRange, true);
        drawYAxis(canvas, axisRight, rightRange, false);

        // x labels, every step-th one so that neighbours keep a gap between them
        int n = xVals.size();
        float widest = 0;
        for (String s : xVals) {
            widest = Math.max(widest, paint.measureText(s));
        }
        float slot = n > 1 ? plot.width() / (n - 1) : plot.width();
        int step = Math.max(1, (int) Math.ceil((widest + 6 * dp) / slot));
        float labelY = xTop ? plot.top - 4 * dp - paint.descent() : plot.bottom + 4 * dp + text;
        for (int i = 0; i < n; i += step) {
            float x = xPos(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                gridLine(canvas, xAxis.getGridDash(), x, plot.top, x, plot.bottom);
            }
            float half = paint.measureText(xVals.get(i)) / 2;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(half, Math.min(w - half, x));
            }
            text(canvas, xVals.get(i), x, labelY, Paint.Align.CENTER);
        }

        // the line, clipped to the plot
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal(), leftRange);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.save();
        canvas.clipRect(plot);
        paint.setPathEffect(null);
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        canvas.drawPath(path, paint);
        canvas.restore();
        for (Entry e : entries) {
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal(), leftRange);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, 3 * dp, paint);
            }
            if (set.isDrawValuesEnabled()) {
                // Point values are labelled with the left axis formatter here; MPAndroidChart
                // labels them with the data set's own value formatter, which the axis formatter
                // does not affect.
                String label = axisLeft.getFormattedLabel(e.getVal());
                text(canvas, label, x, y - 5 * dp, Paint.Align.CENTER);
            }
        }
        if (selected != null && highlightIndicatorEnabled) {
            float x = xPos(selected.getXIndex());
            float y = yPos(selected.getVal(), leftRange);
            paint.setColor(HIGHLIGHT_COLOR);
            paint.setStrokeWidth(dp);
            canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            canvas.drawLine(plot.left, y, plot.right, y, paint);
        }

        // legend at the bottom left, description at the bottom right
        float base = h - pad - paint.descent();
        float mid = base - text / 3;
        float form = 8 * dp;
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
        if (legend.getForm() == Legend.LegendForm.LINE) {
            form = 16 * dp;
            paint.setStrokeWidth(3 * dp);
            canvas.drawLine(pad, mid, pad + form, mid, paint);
        } else {
            canvas.drawRect(pad, mid - form / 2, pad + form, mid + form / 2, paint);
        }
        text(canvas, set.getLabel(), pad + form + 4 * dp, base, Paint.Align.LEFT);
        text(canvas, description, w - pad, base, Paint.Align.RIGHT);
    }

    /** A tap in the plot selects the entry nearest to it, a tap outside selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            if (highlightEnabled && plot.contains(event.getX(), event.getY())) {
                for (Entry e : data.getDataSet().getYVals()) {
                    if (nearest == null || Math.abs(xPos(e.getXIndex()) - event.getX())
                            < Math.abs(xPos(nearest.getXIndex()) - event.getX())) {
                        nearest = e;
                    }
                }
            }
            // A second tap on the entry that is already selected keeps it selected and reports it
            // again; MPAndroidChart 2.x clears the highlight and reports nothing selected when the
            // same value is tapped twice.
            selected = nearest;
            invalidate();
            if (listener != null && nearest != null) {
                listener.onValueSelected(nearest, 0, new Highlight(nearest.getXIndex(), 0));
            } else if (listener != null) {
                listener.onNothingSelected();
            }
            performClick();
        }
        return true;
    }

    /** {min, max}: 0 (or a lower data minimum) up to the axis max value, else the data maximum. */
    private static float[] range(YAxis axis, List<Entry> entries) {
        float min = 0;
        float max = Float.NEGATIVE_INFINITY;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        if (!Float.isNaN(axis.getAxisMaxValue())) {
            max = axis.getAxisMaxValue();
        }
        return new float[] {min, max > min ? max : min + 1};
    }

    private float labelsWidth(YAxis axis, float[] range) {
        if (!axis.isEnabled()) {
            return 0;
        }
        float widest = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            widest = Math.max(widest, paint.measureText(axis.getFormattedLabel(yValue(i, range))));
        }
        return widest + 4 * dp;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = plot.bottom - plot.height() * i / (Y_LABEL_COUNT - 1);
            gridLine(canvas, axis.getGridDash(), plot.left, y, plot.right, y);
            text(canvas, axis.getFormattedLabel(yValue(i, range)),
                    left ? plot.left - 4 * dp : plot.right + 4 * dp, y + paint.getTextSize() / 3,
                    left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
    }

    private static float yValue(int i, float[] range) {
        return range[0] + (range[1] - range[0]) * i / (Y_LABEL_COUNT - 1);
    }

    private float xPos(int xIndex) {
        int n = data.getXVals().size();
        return n > 1 ? plot.left + plot.width() * xIndex / (n - 1) : plot.centerX();
    }

    private float yPos(float value, float[] range) {
        return plot.bottom - (value - range[0]) / (range[1] - range[0]) * plot.height();
    }

    private void gridLine(Canvas canvas, float[] dash, float x0, float y0, float x1, float y1) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(dp);
        paint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[] {dash[0] * dp, dash[1] * dp}, dash[2] * dp));
        canvas.drawLine(x0, y0, x1, y1, paint);
        paint.setPathEffect(null);
    }

    private void text(Canvas canvas, String s, float x, float y, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(align);
        canvas.drawText(s, x, y, paint);
    }
}
