/*
 * Lists the lineup-generation modes, each with a fixed integer code, and maps each mode to two
 * icons and to three levels of user-facing text. fromInteger turns a stored code back into a mode
 * and getValue gives the code, so the two round-trip for every constant. A code with no mode falls
 * back to Default. The four display methods are plain switches on this; every current constant has
 * a case in each, so their trailing fallbacks are reached only by a constant missing from that
 * switch. Codes are not consecutive: 1 and 11 have no mode, and UserSet sits apart at 100.
 */
package com.nortaza.dailyfantasyshared;

public enum LineupGenerationMethod {
    /**
     * Codes here must stay in step with the cases in fromInteger, since that switch, not the
     * constructor value, decides which mode a code decodes to.
     */
    Default(0),
    StarsAndScrubs(2),
    Predictable(3),
    HighCeiling(4),

    HighFloor(5),
    PPG(6),
    QuickPickRandom(7),
    DailyMatchup(8),
    NHLLineStack(9),
    DailyMatchup_MLB_WOBA(10),

    DailyMatchup_WeekAvg(12),
    Fansense(13),
    Tournament(14),

    DoubleUp(15),
    NBAUsage(16),
    PgaVegas(17),
    PgaIndicators(18),
    FantasyDataProjection(19),
    NFLTournamentMode(20),
    HighLeverage(21),
    HighSafety(22),

    /**
     * UserSet uses 100, well outside the 0-22 range of the built-in modes.
     */
    UserSet(100);


    /**
     * Stable code for the mode; unlike ordinal() it keeps its gaps (no 1 or 11) and does not
     * change if the constants are reordered.
     */
    private int value;


    LineupGenerationMethod(int value) {
        this.value = value;
    }

    /**
     * Returns the stored code, which fromInteger accepts back; e.g. HighSafety.getValue() is 22,
     * and fromInteger(22) is HighSafety.
     */
    public int getValue() {
        return value;
    }

    /**
     * Decodes by explicit case rather than by searching values(); e.g. fromInteger(11),
     * fromInteger(1) and fromInteger(-5) match no case and return Default.
     */
    public static LineupGenerationMethod fromInteger(int x) {
        switch(x) {
            case 0:
                return Default;
            case 2:
                return StarsAndScrubs;
            case 3:
                return Predictable;

            case 4:
                return HighCeiling;
            case 5:
                return HighFloor;
            case 6:
                return PPG;
            case 7:
                return QuickPickRandom;

            case 8:
                return DailyMatchup;
            case 9:
                return NHLLineStack;
            case 10:
                return DailyMatchup_MLB_WOBA;
            case 12:
                return DailyMatchup_WeekAvg;

            case 13:
                return Fansense;
            case 14:
                return Tournament;
            case 15:
                return DoubleUp;
            case 16:
                return NBAUsage;
            case 17:
                return PgaVegas;
            case 18:
                return PgaIndicators;
            case 19:
                return FantasyDataProjection;
            case 20:
                return NFLTournamentMode;
            case 21:
                return HighLeverage;
            case 22:
                return HighSafety;

            case 100:
                return UserSet;
        }

        // Unknown codes become Default rather than failing, so a caller cannot tell a stored 0
        // from an unrecognised code.
        return LineupGenerationMethod.Default;
    }

    /**
     * White icon variant. HighLeverage and HighSafety share the DoubleUp icon.
     */
    public int GetImageResourceIdWhite(){
        // Other modes also share drawables here: Tournament with DailyMatchup_WeekAvg, PgaVegas
        // with QuickPickRandom, StarsAndScrubs with FantasyDataProjection, and NHLLineStack with
        // the DoubleUp group.
        switch (this){
            case Default:
                return R.drawable.perfect_white;
            case Fansense:
                return R.drawable.love_white;
            case Tournament:
                return R.drawable.cake_white;
            case HighLeverage:
            case HighSafety:
            case DoubleUp:
                return R.drawable.v95_icon_alert_face_smile;
            case Predictable:
                return R.drawable.thumbup_white;
            case DailyMatchup:
            case DailyMatchup_MLB_WOBA:
                return R.drawable.staff_white;
            case PPG:
                return R.drawable.generate_ppg_white;
            case StarsAndScrubs:
                return R.drawable.star_white;
            case DailyMatchup_WeekAvg:
                return R.drawable.cake_white;
            case HighFloor:
                return R.drawable.generate_highfloor_white;
            case HighCeiling:
                // HighCeiling has no white-specific drawable; it returns the same resource as
                // GetImageResourceId.
                return R.drawable.v95_icon_alert_playerhot;
            case NBAUsage:
                return R.drawable.basketball_white;
            case PgaVegas:
                return R.drawable.casino_white;
            case PgaIndicators:
                return R.drawable.golf_white;
            case QuickPickRandom:
                return R.drawable.casino_white;
            case NHLLineStack:
                return R.drawable.v95_icon_alert_face_smile;
            case FantasyDataProjection:
                return R.drawable.star_white;
            case NFLTournamentMode:
                return R.drawable.football_white;
            case UserSet:
                // UserSet's white icon is a menu drawable, whereas GetImageResourceId gives it a
                // logo.
                return R.drawable.menu_mvp;
        }

        // 0 is never a valid Android resource id, so a caller can test for it; every current
        // constant returns earlier.
        return 0;
    }

    /**
     * Regular icon for the mode, mostly v95 alert drawables; PPG, HighFloor, NBAUsage,
     * PgaIndicators, FantasyDataProjection, NFLTournamentMode and UserSet use other drawables
     * instead.
     */
    public int GetImageResourceId(){
        switch (this){
            case Default:
                return R.drawable.v95_icon_alert_perfect;
            case Fansense:
                return R.drawable.v95_icon_alert_love;
            case Tournament:
                return R.drawable.v95_icon_alert_cake_good;
            case HighLeverage:
            case HighSafety:
            case DoubleUp:
                // NHLLineStack, further down, maps to this same drawable.
                return R.drawable.v95_icon_alert_face_smile;
            case Predictable:
                return R.drawable.v95_icon_alert_thumbsup;
            case DailyMatchup:
            case DailyMatchup_MLB_WOBA:
                return R.drawable.v95_icon_alert_staff_good;
            case PPG:
                return R.drawable.generate_ppg;
            case StarsAndScrubs:
                return R.drawable.v95_icon_alert_star_good;
            case DailyMatchup_WeekAvg:
                return R.drawable.v95_icon_alert_cake_good;
            case HighFloor:
                return R.drawable.generate_highfloor;
            case HighCeiling:
                return R.drawable.v95_icon_alert_playerhot;
            case NBAUsage:
                return R.drawable.basketball;
            case PgaVegas:
                return R.drawable.v95_icon_alert_casino_good;
            case QuickPickRandom:
                return R.drawable.v95_icon_alert_casino_good;
            case NHLLineStack:
                return R.drawable.v95_icon_alert_face_smile;
            case PgaIndicators:
                return R.drawable.golf;
            case FantasyDataProjection:
                return R.drawable.star;
            case NFLTournamentMode:
                return R.drawable.football;
            case UserSet:
                return R.drawable.linestarlargelogo;
        }

        // Same 0 fallback as the white variant, not reached by any current constant.
        return 0;
    }

    /**
     * Long help text for the mode; some strings embed \r\n followed by a "* Good for ..." line,
     * which shows as a second line only where the view displays multi-line text.
     */
    public String GetDetailedDescription(){
        switch (this){
            case Default:
                return "Generates lineups with the highest number of projected points.\r\n* Good for double ups";

            case Fansense:
                return "Uses FanSense to help select players (love/hate), using the community insight on players - use with caution as this is extremely variable";

            case Tournament:
                return "Generates lineups with high ceilings which are good for tournament entries.";

            case HighLeverage:
                return "Optimizes lineups with the highest leverage players to follow low owned high scoring players. *Tournaments*";
            case HighSafety:
                return "Optimizes lineups with the highest owned players to follow the field. *Double-Ups*";

            case DoubleUp:
                return "Generates lineups with high floor and consistent players which are typically good for double ups";

            case Predictable:
                return "Places more value on players who have been predictable\r\n* Good for double ups";

            case DailyMatchup:
                return "Uses Daily Matchup data to favor the players with the best matchups based on split stats.";

            case DailyMatchup_MLB_WOBA:
                return "Daily Matchup wOBA more heavily weights the wOBA statistic to generate more consistent lineups.\r\n* Good for double ups";

            case PPG:
                return "Use PPG value from daily site as the projection.";

            case StarsAndScrubs:
                return "Generates lineups with as many high salary stars as possible.\r\n* Good for GPPs";

            case HighFloor:
                return "Generates lineups with players that generally don't score low.\r\n* Good for GPPs";

            case DailyMatchup_WeekAvg:
                return "Uses the last week FP average as the hitters projection, which will fill your lineups with the hottest hitters.";

            case HighCeiling:
                return "Generates lineups with players that have the ability to score big. This is a riskier option, but can pay off.\r\n* Good for GPPs";

            case NBAUsage:
                return "Generates lineups optimizing for the highest combined usage from players in the lineup.";

            case PgaVegas:
                return "Optimizes lineups solely based on vegas odds for each athlete has to win. *Double-Ups*";

            case QuickPickRandom:
                return "Roll with a random lineup. Projections don't matter, but we'll maximize salary usage.";

            case NHLLineStack:
                return "NHL LineStack will stack players on the same lines.";

            case PgaIndicators:
                return "Generates lineups optimizing for players with the highest course indicators.";

            case FantasyDataProjection:
                return "Use FantasyData as an alternate projection source.";
            case NFLTournamentMode:
                // The text notes that this mode already stacks, so it does not combine with
                // separate stacking.
                return "Generates lineups with a QB paired with 1-2 of their receiving options as well as 1-2 options " +
                        "from the opposing team for a game stack. Stacking will not work with this model, since it stacks already.";
            case UserSet:
                return "Use created set.";
        }

        // "Error" is returned only for a constant with no case above; none of the current ones
        // reach it.
        return "Error";
    }

    /**
     * Compact label; several differ from the constant name, e.g. DailyMatchup_WeekAvg gives
     * "HotHitters", Tournament gives "GPP" and NBAUsage gives "Usage".
     */
    public String GetShortDescription(){
        switch (this){
            case Default:
                return "Default";

            case Predictable:
                return "Predictable";

            case DailyMatchup_WeekAvg:
                return "HotHitters";

            case DailyMatchup:
                return "Daily Matchup";

            case Fansense:
                return "FanSense";

            case PPG:
                return "PPG";
            case StarsAndScrubs:
                return "Stars&Scrubs";
            case NBAUsage:
                return "Usage";
            case HighCeiling:
                return "High Ceiling";
            case DailyMatchup_MLB_WOBA:
                return "DM-wOBA";
            case HighFloor:
                return "High Floor";
            case PgaVegas:
                return "Vegas";
            case QuickPickRandom:
                return "Random";
            case DoubleUp:
                return "DoubleUps";

            case PgaIndicators:
                return "Course Ind";
            case FantasyDataProjection:
                return "Fantasy Data";
            case NFLTournamentMode:
                // Abbreviated further than GetDescription's "Football Tournament Mode" for the
                // same constant.
                return "FB TournMode";

            case Tournament:
                return "GPP";

            case HighLeverage:
                return "High Leverage";
            case HighSafety:
                return "High Safety";

            case NHLLineStack:
                return "Line Stack";

            case UserSet:
                return "Custom Set";
        }

        // Same "Error" fallback as the other text methods, unreached for the current constants.
        return "Error";
    }

    /**
     * Medium-length title between GetShortDescription and GetDetailedDescription; e.g. Default
     * reads "Highest Projected - Default" here but "Default" in the short form.
     */
    public String GetDescription(){
        switch (this){
            case Default:
                return "Highest Projected - Default";
            case Fansense:
                return "FanSense";
            case Tournament:
                return "Tournaments - GPP";

            case PPG:
                return "Points Per Game";
            case Predictable:
                return "Predictable & Consistent";
            case DailyMatchup:
                return "Daily Matchup";

            case DailyMatchup_MLB_WOBA:
                return "Daily Matchup - wOBA";
            case DoubleUp:
                return "Double Ups";

            case StarsAndScrubs:
                return "Stars and Scrubs";
            case DailyMatchup_WeekAvg:
                return "Hot Hitters";
            case HighFloor:
                return "High Floor";
            case HighCeiling:
                return "High Ceiling";
            case NBAUsage:
                return "Usage";
            case PgaVegas:
                return "Vegas Odds";

            case PgaIndicators:
                return "Course Indicators";

            case FantasyDataProjection:
                return "Fantasy Data";
            case NFLTournamentMode:
                return "Football Tournament Mode";
            case HighLeverage:
                return "High Leverage";
            case HighSafety:
                return "High Safety";

            case QuickPickRandom:
                // The only title here phrased as a prompt rather than a name.
                return "QuickPick: Feeling Lucky?!";
            case NHLLineStack:
                return "Line Stack";

            case UserSet:
                return "Custom Set";
        }

        return "Error";
    }
}
