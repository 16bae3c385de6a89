/*
 * Maps one batter row of the dinger report from JSON; each serialized name doubles as the column
 * field code that a ColumnItem refers to. Server fields come first. The transient fields after
 * them hold salary, name, team and derived values added on the device, along with per-row sort and
 * colour state. getVariableValueForStat maps a field code to its boxed value, and getDisplayString
 * formats that value. This lets the table read any column through one string key.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One batter of the dinger (home run) report. The serialized names are the column field codes.
 */
public class DingerItem {
    @SerializedName("PID")
    public int PlayerId;

    @SerializedName("PIID")
    public int PitcherId;

    @SerializedName("GID")
    public int GameId;

    // 1 = right, 2 = left, 3 = switch
    @SerializedName("Bats")
    public int Bats;

    @SerializedName("BO")
    public int BattingOrder;

    @SerializedName("PPA")
    public double PPA;

    @SerializedName("ISO")
    public double ISO;

    @SerializedName("SISO")
    public double SISO;

    @SerializedName("LP")
    public int LP;

    @SerializedName("HC")
    public double HC;

    @SerializedName("EV")
    public double EV;

    @SerializedName("AVP")
    public double AvgVegasProbToHitDinger;

    @SerializedName("DP")
    public double DingerProb;

    @SerializedName("DH")
    public int DH;

    @SerializedName("FLY")
    public int FLY;

    @SerializedName("PISO")
    public double PISO;

    @SerializedName("BPISO")
    public double BPISO;

    @SerializedName("BVPISO")
    public double BVPISO;

    @SerializedName("PRK")
    public int BallPark;

    @SerializedName("PRKR")
    public int BallPark_Runs;

    @SerializedName("WTR")
    public int Weather;

    @SerializedName("GSLD")
    public int GamesSinceLastDinger;

    @SerializedName("AGBD")
    public double AvgGamesBetweenDingers;

    @SerializedName("ASG")
    public double ASG;

    @SerializedName("CSG")
    public int CSG;

    @SerializedName("STK")
    public int STK;

    @SerializedName("SIZ")
    public int SIZ;

    // Filled on the client from the slate's salaries
    public transient SalaryInfo SalaryData;
    /**
     * Transient, like every field below it, so Gson skips all of them.
     */
    public transient SalaryInfo OppPitcher;
    public transient TeamSmallJson Team;
    public transient String BatterName;
    public transient String BatterInitials;
    public transient String OppPitcherName;
    public transient String OppPitcherInitials;
    public transient String POS;
    public transient int SAL;
    public transient double OddsDiff;
    public transient double VegValue;
    public transient double LSValue;
    public transient double OverDueCnt;

    /**
     * An Object, so it can hold the String, Integer or Double that getVariableValueForStat
     * returns.
     */
    public transient Object sortValue;
    /**
     * Colour for each field code; it starts empty.
     */
    public transient HashMap<String, RankColoringEnum> colors = new HashMap<>();

    /**
     * The value of a column field code: a String, an Integer or a Double.
     */
    public Object getVariableValueForStat(String field) {
        // A switch on a String throws NullPointerException when field is null. int fields come
        // back as Integer and double fields as Double. String fields give "" instead of null.
        switch (field) {
            case "BO": return BattingOrder;
            // The TeamUrl code yields the team abbreviation, or "" when Team or its abbreviation
            // is unset.
            case "TeamUrl": return Team != null && Team.Abbreviation != null ? Team.Abbreviation : "";
            case "BatterName": return BatterName != null ? BatterName : "";
            case "POS": return POS != null ? POS : "";
            case "SAL": return SAL;
            case "PPA": return PPA;
            case "ISO": return ISO;
            case "SISO": return SISO;
            case "LP": return LP;
            case "HC": return HC;
            case "EV": return EV;
            case "AVP": return AvgVegasProbToHitDinger;
            case "DP": return DingerProb;
            case "OddsDiff": return OddsDiff;
            case "VegValue": return VegValue;
            case "DH": return DH;
            case "OppPitcherName": return OppPitcherName != null ? OppPitcherName : "";
            case "FLY": return FLY;
            case "PISO": return PISO;
            case "BPISO": return BPISO;
            case "BVPISO": return BVPISO;
            case "PRK": return BallPark;
            case "PRKR": return BallPark_Runs;
            case "WTR": return Weather;
            case "GSLD": return GamesSinceLastDinger;
            case "AGBD": return AvgGamesBetweenDingers;
            case "OverDueCnt": return OverDueCnt;
            case "ASG": return ASG;
            case "CSG": return CSG;
            case "STK": return STK;
            case "SIZ": return SIZ;
            // An unknown code returns the Double 0, so getDisplayString shows it as "0.00".
            default: return 0d;
        }
    }

    public String getDisplayString(String field) {
        Object v = getVariableValueForStat(field);
        // Doubles get two decimals in the default locale, so 0.1234 shows as "0.12". Integers and
        // Strings use String.valueOf, so a batting order of 3 shows as "3".
        if (v instanceof Double) {
            return String.format("%.2f", (Double) v);
        }
        return String.valueOf(v);
    }
}
