/*
 * Describes an advanced stat filter by its Id and column.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterItemAdvancedStatJson {
    @SerializedName("Id")
    public String Id;
    @SerializedName("Col")
    public String Col;

    public FilterItemAdvancedStatJson()
    {
    }

    public String getDescription(List<PeriodMatchupDataJson> matchupData)
    {
        // With no Id the text is empty. Otherwise the first matchup entry whose Id equals this Id,
        // ignoring case, supplies the name, and Col follows after a dash: Id abc matching an entry
        // named Points, with Col L5, gives Points - L5.
        if (this.Id!=null) {
            String title = "" + this.Id;
            if (matchupData!=null)
            {
                for(int i=0;i<matchupData.size();i++)
                {
                    PeriodMatchupDataJson m = matchupData.get(i);
                    if (m.Id!=null && m.Id.equalsIgnoreCase(this.Id)) {
                        title = m.Name;
                        break;
                    }
                }
            }
            if (this.Col!=null)
                return title + String.format(" - %s", this.Col);
            else
                return title;
        }
        else
            return "";
    }


}
