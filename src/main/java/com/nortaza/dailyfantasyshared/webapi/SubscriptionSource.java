package com.nortaza.dailyfantasyshared.webapi;

/**
 * Where a membership came from, from the profile's SubSource code.
 */
public enum SubscriptionSource {
    None(0),
    LegacyTokens(1),
    Android(2),
    Apple(3),
    Stripe(4),
    Admin(5),
    FreePeriod(6),
    AdViewed(7),
    PayPal(8);

    private final int value;

    SubscriptionSource(int value) {
        this.value = value;
    }

    /**
     * An unknown code reads as None.
     */
    public static SubscriptionSource fromInt(int x) {
        for (SubscriptionSource s : values()) {
            if (s.value == x)
                return s;
        }
        return None;
    }
}
