/*
 * Holds the chart's series, one DVOAChartItem line per team.
 */
package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import java.util.List;

public class DVOAChartItemSet {
    public List<DVOAChartItem> Series;
}
