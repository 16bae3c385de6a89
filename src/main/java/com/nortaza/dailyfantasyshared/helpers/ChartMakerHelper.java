package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.BestBall.AdpMiniEntry;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerItem;
import com.nortaza.dailyfantasyshared.webapi.Props.PropWagerChartDataJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the charts of the prop stat cells, the dinger report and the best ball ADP history.
 * Prop chart types: 1 is over the line, 2 under, 0 on it.
 */
public class ChartMakerHelper {

    /**
     * One slice per batter, sized by the report column field (for example "AVP", "DP" or "SIZ")
     * and labelled with the batter's initials. Each slice carries its DingerItem as entry data,
     * for the chart's tap listener.
     */
    public static void createDingerPieGraph(Activity activity, Resources res, PieChart chart, List<DingerItem> items, String field) {
        int[] palette = {R.color.fscLineStar_blue, R.color.fscLineStar_orange, R.color.fscLineStar_green, R.color.fsc_secondary_red,
                R.color.fscLineStar_SlateBlue, R.color.fscLineStar_yellow, R.color.v95_green3, R.color.fsc_secondary_lightblue,
                R.color.v95_orange, R.color.fscLineStar_gray6};
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (DingerItem item : items) {
            Object value = item.getVariableValueForStat(field);
            float size = value instanceof Number ? ((Number) value).floatValue() : 0f;
            entries.add(new PieEntry(size, item.BatterInitials != null ? item.BatterInitials : "", item));
            colors.add(res.getColor(palette[colors.size() % palette.length]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setSliceSpace(1f);
        dataSet.setDrawValues(false);

        chart.setData(new PieData(dataSet));
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setHoleColor(UtilityHelper.getPrimaryColorFromTheme(activity));
        // black reads 4.5:1 or more on every slice's colour (white did not on the light ones)
        chart.setEntryLabelColor(res.getColor(R.color.fscLineStar_black));
        chart.setEntryLabelTextSize(10f);
        chart.invalidate();
    }

    /**
     * Over / under / on-the-line counts as a ring, with the line (comparedValue) in the middle
     * unless a centre text is given. The projected side is drawn as the first slice. Labels show
     * only when showLabels is set.
     */
    public static void createPropPieGraph(Activity activity, Resources res, PieChart chart, List<PropWagerChartDataJson> entries, float comparedValue,
                                          boolean isProjectedOver, boolean showLabels, String centerText) {
        List<PieEntry> slices = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int[] order = isProjectedOver ? new int[]{1, 2, 0} : new int[]{2, 1, 0};
        for (int type : order) {
            int count = 0;
            for (PropWagerChartDataJson entry : entries) {
                if (entry.ChartType == type)
                    count += entry.Count;
            }
            if (count > 0) {
                slices.add(new PieEntry(count, type == 1 ? "Over" : type == 2 ? "Under" : "Push"));
                colors.add(res.getColor(propColor(type)));
            }
        }

        PieDataSet dataSet = new PieDataSet(slices, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(showLabels);

        chart.setData(new PieData(dataSet));
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawEntryLabels(showLabels);
        chart.setTouchEnabled(showLabels);
        chart.setHoleColor(UtilityHelper.getPrimaryColorFromTheme(activity));
        chart.setCenterText(centerText != null ? centerText : String.format("%.1f", comparedValue));
        chart.setCenterTextColor(UtilityHelper.getColor1FromTheme(activity));
        chart.invalidate();
    }

    /**
     * One bar per game with its stat value, coloured by whether the game went over, under or on
     * the line. The line (comparedValue) and, when above 0, the projection are drawn across the
     * bars, the projection green when it is over the line and red when under. The value axis
     * starts at minValue. Labels, given or the game numbers, and the axes show only when
     * showLabels is set.
     */
    public static void createPropBarGraph(Activity activity, Resources res, CombinedChart chart, List<PropWagerChartDataJson> entries, List<String> labels,
                                          boolean showAxis, float comparedValue, float minValue, float projectedValue, boolean isProjectedOver,
                                          boolean showLabels, String title) {
        List<BarEntry> bars = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            bars.add(new BarEntry(i, entries.get(i).Count));
            colors.add(res.getColor(propColor(entries.get(i).ChartType)));
        }
        BarDataSet dataSet = new BarDataSet(bars, title != null ? title : "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(showLabels);

        CombinedData data = new CombinedData();
        data.setData(new BarData(dataSet));
        chart.setData(data);

        YAxis axis = chart.getAxisLeft();
        axis.removeAllLimitLines();
        axis.setAxisMinimum(minValue);
        axis.setEnabled(showAxis);
        LimitLine line = new LimitLine(comparedValue);
        line.setLineColor(UtilityHelper.getColor1FromTheme(activity));
        line.setLineWidth(1f);
        axis.addLimitLine(line);
        if (projectedValue > 0) {
            LimitLine projection = new LimitLine(projectedValue);
            projection.setLineColor(res.getColor(isProjectedOver ? R.color.fscLineStar_green : R.color.fscLineStar_red));
            projection.setLineWidth(1f);
            axis.addLimitLine(projection);
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(showLabels);
        if (labels != null)
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(showLabels);
        chart.invalidate();
    }

    /**
     * The player's ADP by day as a line, dated MM/dd along the bottom. invertAxis puts the best
     * (lowest) ADP at the top.
     */
    public static void createBBADPGraph(FragmentActivity activity, Resources res, CombinedChart chart, List<AdpMiniEntry> history, boolean invertAxis) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<Entry> points = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            AdpMiniEntry entry = history.get(i);
            points.add(new Entry(i, (float) entry.ADP));
            dates.add(entry.dateFromDay(year, entry.Date));
        }

        int accent = UtilityHelper.getAccentColorFromTheme(activity);
        int textColor = UtilityHelper.getColor2FromTheme(activity);
        LineDataSet dataSet = new LineDataSet(points, "ADP");
        dataSet.setColor(accent);
        dataSet.setCircleColor(accent);
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(false);

        CombinedData data = new CombinedData();
        data.setData(new LineData(dataSet));
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dates));
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(textColor);
        YAxis axis = chart.getAxisLeft();
        axis.setInverted(invertAxis);
        axis.setTextColor(textColor);
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.invalidate();
    }

    private static int propColor(int chartType) {
        return chartType == 1 ? R.color.fscLineStar_green : chartType == 2 ? R.color.fscLineStar_red : R.color.fscLineStar_gray6;
    }
}
