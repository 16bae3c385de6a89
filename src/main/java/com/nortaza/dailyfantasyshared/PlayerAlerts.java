package com.nortaza.dailyfantasyshared;

/**
 * Alert kinds of a player's notes (SalaryAlertItem) and of a game's weather flag
 * (GameInfoJson). The codes are the server's; NumberOne to NumberNine must stay consecutive,
 * since SalaryInfo derives the lineup number from the difference to NumberOne.
 */
public enum PlayerAlerts {
    None(0),
    Injured(1),
    VegasGood(2),
    VegasBad(3),
    CakeGood(4),
    CakeBad(5),
    WindHelping(6),
    WindHurting(7),
    PlayerIsHot(8),
    PlayerIsCold(9),
    PlayerMatchupIsGood(10),
    PlayerMatchupIsGreat(11),
    PlayerMatchupIsBad(12),
    PlayerMatchupIsHorribad(13),
    StarGood(14),
    StarBad(15),
    StaffGood(16),
    StaffBad(17),
    PlayerTired(18),
    ThumbUp(19),
    ThumbDown(20),
    Optimal(21),
    CrowdPositive(22),
    CrowdNegative(23),
    Loved(24),
    Hated(25),
    Chat(26),
    Starter(27),
    ExpectedStarter(28),
    WeatherAlert(29),
    SevereWeatherAlert(30),
    GamePostponed(31),
    NumberOne(41),
    NumberTwo(42),
    NumberThree(43),
    NumberFour(44),
    NumberFive(45),
    NumberSix(46),
    NumberSeven(47),
    NumberEight(48),
    NumberNine(49);

    private int value;

    PlayerAlerts(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes map to None.
     */
    public static PlayerAlerts fromInteger(int x) {
        for (PlayerAlerts a : values()) {
            if (a.value == x) {
                return a;
            }
        }
        return None;
    }

    /**
     * Icon of the alert; an injury alert uses the icon of the player's injury status. Returns 0
     * for alerts without an icon.
     */
    public int getImageResourceId(SalaryInfo.InjuryStatus injuryStatus) {
        switch (this) {
            case Injured:
                int injuryIcon = injuryStatus != null ? injuryStatus.getImageResourceId() : 0;
                return injuryIcon != 0 ? injuryIcon : R.drawable.v95_icon_alert_injured_out;
            case VegasGood:
            case VegasBad:
                return R.drawable.v95_icon_alert_casino_good;
            case CakeGood:
            case CakeBad:
                return R.drawable.v95_icon_alert_cake_good;
            case WindHelping:
            case WindHurting:
                return R.drawable.weather_wind;
            case PlayerIsHot:
            case PlayerIsCold:
            case PlayerTired:
                return R.drawable.v95_icon_alert_playerhot;
            case PlayerMatchupIsGood:
            case PlayerMatchupIsGreat:
            case PlayerMatchupIsBad:
            case PlayerMatchupIsHorribad:
                return R.drawable.v95_icon_alert_face_smile;
            case StarGood:
            case StarBad:
                return R.drawable.v95_icon_alert_star_good;
            case StaffGood:
            case StaffBad:
                return R.drawable.v95_icon_alert_staff_good;
            case ThumbUp:
            case ThumbDown:
            case CrowdPositive:
            case CrowdNegative:
                return R.drawable.v95_icon_alert_thumbsup;
            case Optimal:
                return R.drawable.v95_icon_alert_perfect;
            case Loved:
            case Hated:
                return R.drawable.v95_icon_alert_love;
            case Chat:
                return R.drawable.v95_icon_chat_simple;
            case Starter:
            case ExpectedStarter:
                return R.drawable.v95_icon_alert_expected_starter;
            case WeatherAlert:
                return R.drawable.weather_rain;
            case SevereWeatherAlert:
            case GamePostponed:
                return R.drawable.weather_stormy;
            default:
                return 0;
        }
    }
}
