package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

/**
 * A hitter's daily matchup row. Bat is 1 right, 2 left, 3 switch. Split holds his stats against
 * the opposing pitcher's arm, BvP against that pitcher.
 */
public class BaseballDailyMatchupHitter extends BaseballDailyMatchupPlayerBase {
    @SerializedName("Bat")
    public int Bat;

    @SerializedName("Order")
    public int Order;

    @SerializedName("Position")
    public String Position;

    @SerializedName("OpposingPitcherId")
    public int OpposingPitcherId;

    @SerializedName("Split")
    public BaseballGenericStats Split;

    @SerializedName("BvP")
    public BaseballGenericStats BvP;

    public String getBatsName() {
        switch (Bat) {
            case 1:
                return "R";
            case 2:
                return "L";
            case 3:
                return "S";
            default:
                return "?";
        }
    }

    /**
     * The side he bats from against the pitcher; a switch hitter bats right against a left arm.
     */
    public String getBatsNameLong(BaseballDailyMatchupPitcher pitcher) {
        if (Bat == 3 && pitcher != null)
            return pitcher.Arm == 2 ? "RHB" : "LHB";
        switch (Bat) {
            case 1:
                return "RHB";
            case 2:
                return "LHB";
            case 3:
                return "Switch";
            default:
                return "?";
        }
    }
}
