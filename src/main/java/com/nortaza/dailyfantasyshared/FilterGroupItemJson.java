/*
 * Holds filter rows joined by one operator, decides whether a salary entry passes them, and builds
 * readable text from the rows. Gson maps the JSON keys list, op, cnt and TimeCreated onto the
 * fields.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupItemJson {
    @SerializedName("list")
    public List<FilterItemRowJson> mFilterRows;
    @SerializedName("op")
    public FilterEvaluateEnum Operator;
    @SerializedName("cnt")
    public int Count;
    @SerializedName("TimeCreated")
    public double TimeCreated;

    // TODO: Do we still need selector?
    public boolean Selector;

    public FilterGroupItemJson() {
        Operator = FilterEvaluateEnum.And;
        mFilterRows = new ArrayList<>();
        Selector = false;
    }

    public boolean checkSalaryPasses(SalaryInfo info, SportPropWagerJson slate, SportPeriod period) {
        int passCnt = 0;
        int failCnt = 0;
        for (FilterItemRowJson r : mFilterRows) {
            if (r.checkSalaryPasses(info, slate, period))
                ++passCnt;
            else
                ++failCnt;
        }

        // Every row above is evaluated with no early exit. And passes only with zero failures, and
        // Or needs at least one pass. So an empty group passes under And but fails under Or, and
        // any other operator lets the entry through.
        if (this.Operator == FilterEvaluateEnum.And)
            return failCnt == 0;
        else if (this.Operator == FilterEvaluateEnum.Or)
            return passCnt > 0;

        return true;
    }

    public String getDescription(List<PeriodMatchupDataJson> matchupData)
    {
        // Between rows come a newline, the operator text and another newline: rows A and B under
        // And give A, newline, And, newline, B.
        String title = "";
        for(int j=0;j<mFilterRows.size();j++) {
            if (j> 0)
                title = title + "\n";

            title = title + mFilterRows.get(j).getDescription(matchupData);
            if (j!=mFilterRows.size()-1)
                title = title + String.format("\n%s", this.Operator.toString());

        }
        return title;
    }
}
