// Stand-in for MPAndroidChart v3.1.0 (not served here): a plain renderer with only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends ComponentBase {
    /**
     * Only two positions exist here; MPAndroidChart also offers both-sided and inside positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private ValueFormatter formatter;
    private XAxisPosition position = XAxisPosition.TOP;
    private float granularity = 1f;
    private boolean drawGridLines = true;

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
