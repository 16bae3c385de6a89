package com.nortaza.dailyfantasyshared.webapi;

/**
 * Membership state from the profile's SubStatus code. Active and Cancelled (until the end date)
 * count as subscribed.
 */
public enum SubscriptionStatus {
    None(0),
    Active(1),
    Cancelled(2);

    private final int value;

    SubscriptionStatus(int value) {
        this.value = value;
    }

    /**
     * An unknown code reads as None.
     */
    public static SubscriptionStatus fromInt(int x) {
        for (SubscriptionStatus s : values()) {
            if (s.value == x)
                return s;
        }
        return None;
    }
}
