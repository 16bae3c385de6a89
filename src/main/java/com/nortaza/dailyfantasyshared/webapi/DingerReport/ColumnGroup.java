package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.List;

/**
 * A titled group of columns. tool is the group's description.
 */
public class ColumnGroup {
    public String n;
    public String tool;
    public List<ColumnItem> list;

    public ColumnGroup(String n, String tool, List<ColumnItem> list) {
        this.n = n;
        this.tool = tool;
        this.list = list;
    }

    public String getInfoDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(n).append(": ").append(tool);
        for (ColumnItem c : list) {
            sb.append("\n").append(c.n).append(" - ").append(c.d);
        }
        return sb.toString();
    }

    public void getInfoDescriptionSpannable(SpannableStringBuilder sb, Resources res) {
        ViewHelper.appendSpannable(res, sb, n, 1.2f, R.color.fscLineStar_blue);
        ViewHelper.appendSpannable(res, sb, "\n" + tool, R.color.fscLineStar_gray6);
        for (ColumnItem c : list) {
            ViewHelper.appendSpannable(res, sb, "\n" + c.n, R.color.fscLineStar_orange);
            ViewHelper.appendSpannable(res, sb, " - " + c.d, R.color.fscLineStar_gray6);
        }
    }
}
