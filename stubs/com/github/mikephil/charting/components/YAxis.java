// Stand-in for MPAndroidChart v3.1.0 (not served here): a plain renderer with only the members the app calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    private Float axisMinimum;
    private boolean inverted;

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public boolean isInverted() {
        return inverted;
    }
}
