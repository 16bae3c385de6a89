package com.nortaza.dailyfantasyshared.webapi;

/**
 * Server setup settings of the profile (SetupParams rows), by setting code.
 */
public enum DnnFscSettingsEnum {
    None(0),
    BlurChatForNonPremiumUsers(1),
    ShouldShowLineStarMVPPromo(2),
    Chat_AllowShowingVoterNames(3),
    UseHeadshots(4),
    LineStarRewardSiteUrl(5),
    LineStarStoreEnabled(6),
    LineStarStoreText(7),
    LineStarStoreUrl(8),
    ShouldShowFreeRollPromo(9),
    FreeRollPromoTitle(10),
    FreeRollPromoLink(11),
    ShouldShowContestPromo(12),
    ContestPromoTitle(13),
    ContestPromoLink(14),
    FantasyDraftPromoLink(15);

    private final int value;

    DnnFscSettingsEnum(int value) {
        this.value = value;
    }

    /**
     * An unknown code reads as None, which no caller asks for.
     */
    public static DnnFscSettingsEnum fromInt(int x) {
        for (DnnFscSettingsEnum s : values()) {
            if (s.value == x)
                return s;
        }
        return None;
    }
}
