/*
 * Holds a named set of filter groups for one sport and tests a salary entry against them, passing
 * only when each group passes. Groups are identified by their TimeCreated value: remove, toggle
 * and contains compare it with ==, while add appends without checking. Fields without
 * SerializedName still pass through Gson under their own names.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupSetJson {
    @SerializedName("groups")
    public List<FilterGroupItemJson> mFilterGroups;
    public boolean Selector;
    public boolean Import;
    @SerializedName("name")
    public String Name;
    @SerializedName("sport")
    public SportType Sport;
    @SerializedName("TimeCreated")
    public double TimeCreated;
    @SerializedName("CanMod")
    public int CanMod;
    public String mStringRepresentation;

    public FilterGroupSetJson() {
        mFilterGroups = new ArrayList<>();
        Selector = false;
        Import = false;
        mStringRepresentation = null;

    }

    public String getName()
    {
        // A null or empty Name falls back to the fixed label.
        if (this.Name!=null && this.Name.length()>0)
            return this.Name;
        return "Compound Filter";
    }

    public boolean checkSalaryPasses(SalaryInfo info, SportPropWagerJson slate, SportPeriod period) {
        // Groups compound with AND; each group applies its own Operator to its rows

        boolean andPass = true;
        for(FilterGroupItemJson f : mFilterGroups) {
            // After the first failing group the loop stops, so later groups are not evaluated; an
            // empty list passes.
            if (!andPass)  // Short circuit evaluation
                break;

            andPass = f.checkSalaryPasses(info,slate,period);
        }

        return andPass;
    }



    public void removeMatchupFilterGroup(FilterGroupItemJson item, boolean singleTap) {
        if (mFilterGroups!=null)
        {
            FilterGroupItemJson remList = null;
            for(FilterGroupItemJson t: mFilterGroups) {
                // Exact double comparison on TimeCreated; only the first group with a matching
                // value is removed, even if others share it.
                if (t.TimeCreated==item.TimeCreated) {
                    remList = t;
                    break;
                }
            }
            if (remList!=null) {
                mFilterGroups.remove(remList);
            }
        }
    }

    public void addMatchupFilterGroup(FilterGroupItemJson item, boolean singleTap) {
        mFilterGroups.add(item);
    }

    public void toggleMatchupFilterGroup(FilterGroupItemJson item, boolean singleTap) {
        if (mFilterGroups!=null)
        {
            for(FilterGroupItemJson t: mFilterGroups) {
                if (t.TimeCreated==item.TimeCreated) {
                    // A match removes that group and returns; with no match the item is appended
                    // at the end.
                    removeMatchupFilterGroup(item,singleTap);
                    return;
                }
            }
        }
        this.addMatchupFilterGroup(item,singleTap);
    }

    public boolean containsFilterGroup(FilterGroupItemJson item, boolean singleTap)
    {
        if (mFilterGroups!=null)
        {
            for(FilterGroupItemJson t: mFilterGroups) {
                if (t.TimeCreated==item.TimeCreated) {
                    return true;
                }
            }
        }
        return false;
    }
}
