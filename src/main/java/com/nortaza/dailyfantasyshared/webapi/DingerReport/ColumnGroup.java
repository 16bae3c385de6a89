/*
 * Holds one column group of the dinger report and renders the same help text in two ways.
 * getInfoDescription builds plain text, and getInfoDescriptionSpannable appends styled spans to a
 * builder the caller passes in. Both write the title and the description, then one line per column
 * giving its header and description. The spannable version resolves theme attributes into colour
 * resource ids through colorResourceId.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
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

    /**
     * An empty list gives just "n: tool". For example, n "Power", tool "Pop" and one column with n
     * "ISO" and d "Iso power" give "Power: Pop\nISO - Iso power".
     */
    public String getInfoDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(n).append(": ").append(tool);
        for (ColumnItem c : list) {
            sb.append("\n").append(c.n).append(" - ").append(c.d);
        }
        return sb.toString();
    }

    /** The group's title, description and columns in the theme's colours, which read on its dialogs. */
    public void getInfoDescriptionSpannable(SpannableStringBuilder sb, Context context) {
        Resources res = context.getResources();
        int textId = UtilityHelper.getColor2ResourceId(context), columnId = colorResourceId(context, R.attr.color_y_text);
        // The title is scaled by 1.2 and drawn in the accent text colour. The description and the
        // column descriptions use the colour id from UtilityHelper.getColor2ResourceId.
        ViewHelper.appendSpannable(res, sb, n, 1.2f, colorResourceId(context, R.attr.color_accent_text));
        ViewHelper.appendSpannable(res, sb, "\n" + tool, textId);
        for (ColumnItem c : list) {
            ViewHelper.appendSpannable(res, sb, "\n" + c.n, columnId);
            ViewHelper.appendSpannable(res, sb, " - " + c.d, textId);
        }
    }

    /**
     * Resolves a theme attribute, following references, and returns the resource id behind it. The
     * result is 0 when the attribute is missing or resolves to a literal value rather than a
     * resource.
     */
    private static int colorResourceId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }
}
