/*
 * Stand-in for MPAndroidChart 2.0.x (not served): the legend under the chart: a form in the data
 * set's colour, then its label.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        SQUARE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
