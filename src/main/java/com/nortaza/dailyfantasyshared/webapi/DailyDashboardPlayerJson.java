/*
 * Holds one player row of dashboard data, which Gson fills from JSON fields of the same names.
 * Small helpers turn the raw integer codes into display text and a starter-status enum.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

public class DailyDashboardPlayerJson {
    public String getPowerPlayerStatusStr() {
        // Line codes 1 to 5 map to "PP1" and 6 to 10 map to "PP2"; any other value, including 0,
        // yields an empty string.
        switch (PowerplayLineStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return "PP1";
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return "PP2";
        }

        return "";
    }

    public String getReadableSalary() {
        // Salaries of 1000 or more are shown in thousands with one decimal: 7500 becomes "$7.5k"
        // and 12345 becomes "$12.3k". Smaller ones print whole, so 950 becomes "$950". The decimal
        // separator follows the default locale.
        if (Salary >= 1000) {
            return String.format("$%.1fk", (float) Salary / 1000f);
        }

        return String.format("$%d", Salary);
    }

    public enum DailyStarterStatusEnum {
        None(0), Confirmed(1), Expected(2), StartedLast(3);

        private int type;

        DailyStarterStatusEnum(int forInt) {
            type = forInt;
        }

        public int getNumericType() {
            return type;
        }


        public static DailyStarterStatusEnum fromInt(int x) {
            // Only 1, 2 and 3 map to named statuses; 0 and any unknown code give None.
            switch (x) {
                case 1:
                    return Confirmed;
                case 2:
                    return Expected;
                case 3:
                    return StartedLast;
            }

            return None;
        }
    }

    public DailyStarterStatusEnum getStarterStatus() {
        return DailyStarterStatusEnum.fromInt(StarterStatus);
    }

    @SerializedName("PowerplayLineStatus")
    public int PowerplayLineStatus;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("StarterStatus")
    public int StarterStatus;

    @SerializedName("PlayerId")
    public int PlayerId;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Position")
    public int Position;

    @SerializedName("OpposingRank")
    public int OpposingRank;

    @SerializedName("TotalOpposingRank")
    public int TotalOpposingRank;

    @SerializedName("InjuryStatus")
    public int InjuryStatus;

    @SerializedName("StartingPosition")
    public String StartingPosition;

    @SerializedName("SiteProjection")
    public double SiteProjection;

    @SerializedName("Salary")
    public int Salary;

    @SerializedName("TeamId")
    public int TeamId;

    @SerializedName("GameId")
    public int GameId;

    @SerializedName("Stars")
    public int Stars;

    @SerializedName("StartingOrder")
    public int StartingOrder;

    @SerializedName("PlayerSalaryId")
    public int PlayerSalaryId;

    @SerializedName("Line")
    public int Line;

    @SerializedName("InjuryStatusAbbreviation")
    public String InjuryStatusAbbreviation;

    /**
     * Transient, so Gson neither reads nor writes it; it starts null and is only set from code.
     */
    public transient String BatStanceOrPitchingArm = null;
}
