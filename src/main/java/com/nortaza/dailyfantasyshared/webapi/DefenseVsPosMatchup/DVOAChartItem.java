package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

import java.util.ArrayList;
import java.util.List;

/**
 * One team's line in a DVOA chart: one point per time frame.
 */
public class DVOAChartItem {
    public String Name;
    public int TeamId;
    public String TeamImgUrl;
    public String Color;
    public List<Double> data = new ArrayList<>();
}
