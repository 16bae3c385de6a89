package com.nortaza.dailyfantasyshared;

/**
 * Screens and tools reachable from the bottom and side navigation. The numeric type identifies
 * an item (saved nav order); the order value is its place in the default order, 0 meaning not
 * ordered. Invalid is the "More" placeholder and the "no nav item" value.
 */
public enum NavItemEnum {
    Invalid(0, 0, "More", R.drawable.v95_menu_dots),
    Projections(1, 1, "Projections", R.drawable.v95_icon_hot_tab),
    Props(2, 2, "Props", R.drawable.v95_propcategory_outline),
    Chat(3, 3, "Chat", R.drawable.v95_icon_chat_simple),
    Lineups(4, 4, "Lineups", R.drawable.v95_icon_generated_lineups),
    Optimizer(5, 5, "Optimizer", R.drawable.v95_icon_app_tab),
    BestBall(6, 6, "Best Ball", R.drawable.v95_sport_football),
    StackFinder(7, 7, "Stack Finder", R.drawable.v95_icon_stackfinder),
    Ownership(8, 8, "Ownership", R.drawable.v95_icon_ownership),
    Matchups(9, 9, "Matchups", R.drawable.v95_icon_view_quick),
    DingerReport(10, 10, "Dinger Report", R.drawable.v95_sport_baseball),
    TeamDefenseReport(11, 11, "Team Defense", R.drawable.v95_icon_view_bottom),
    Snaps(12, 12, "Snaps", R.drawable.v95_sport_basketball),
    PlayerUpdates(13, 13, "News", R.drawable.v95_news),
    LiveScoring(14, 14, "Live Scoring", R.drawable.v95_icon_alert_playerhot),
    PerfectLineups(15, 15, "Perfect Lineups", R.drawable.v95_icon_alert_perfect),
    BBDepthCharts(16, 16, "Depth Charts", R.drawable.v95_icon_sort),
    BBADPMovers(17, 17, "ADP Movers", R.drawable.v95_arrow_up_filled),
    BBGamesHeatMap(18, 18, "Games Heat Map", R.drawable.v95_icon_fav),
    StartingLineups(19, 19, "Starting Lineups", R.drawable.v95_icon_alert_expected_starter),
    Redzone(20, 20, "Redzone", R.drawable.v95_icon_alert_playerhot),
    Games(21, 21, "Games", R.drawable.v95_icon_view_simple),
    SalaryComparison(22, 22, "Salary Comparison", R.drawable.v95_icon_merge);

    private final int numericType;
    private final int orderValue;
    private final String shortDesc;
    private final int imageResource;

    NavItemEnum(int numericType, int orderValue, String shortDesc, int imageResource) {
        this.numericType = numericType;
        this.orderValue = orderValue;
        this.shortDesc = shortDesc;
        this.imageResource = imageResource;
    }

    public int getNumericType() {
        return numericType;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public int getImageResource() {
        return imageResource;
    }

    /**
     * Badge count shown on the nav button; no item carries a count, so it is 0.
     */
    public int getDisplayedCount() {
        return 0;
    }
}
