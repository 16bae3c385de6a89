package com.nortaza.dailyfantasyshared.webapi.DingerReport;

/**
 * Color thresholds for some fields: ranges holds the VeryGood, Good, Bad and VeryBad edges.
 */
public class FieldRange {
    public String[] fields;
    public double[] ranges;

    public FieldRange(String[] fields, double[] ranges) {
        this.fields = fields;
        this.ranges = ranges;
    }
}
