/*
 * Stand-in for MPAndroidChart 2.0.x (not served): a value axis at the left or right of the
 * chart: its labels, range top and grid lines.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.Locale;

public class YAxis {

    private boolean enabled = true;
    private ValueFormatter formatter;
    private float axisMax = Float.NaN;
    private float[] gridDash;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The set formatter's label, else the value with at most one decimal. */
    public String getFormattedLabel(float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value))
                : String.format(Locale.ROOT, "%.1f", value);
    }

    public void setAxisMaxValue(float max) {
        axisMax = max;
    }

    /** The set top of the range, or NaN when the data's maximum is the top. */
    public float getAxisMaxValue() {
        return axisMax;
    }

    /** Lengths in dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[] {lineLength, spaceLength, phase};
    }

    /** {line, space, phase} in dp, or null for solid grid lines. */
    public float[] getGridDash() {
        return gridDash;
    }
}
