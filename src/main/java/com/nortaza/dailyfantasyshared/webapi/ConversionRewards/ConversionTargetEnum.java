/*
 * Maps the server's numeric target codes 0, 1 and 2 to enum constants. fromInt scans values() in
 * order and returns the first constant whose code matches.
 */
package com.nortaza.dailyfantasyshared.webapi.ConversionRewards;

/**
 * Which users an incentive is offered to.
 */
public enum ConversionTargetEnum {
    All(0),
    NonPaidSubscribers(1),
    PaidSubscribersOnly(2);

    private final int numericType;

    ConversionTargetEnum(int numericType) {
        this.numericType = numericType;
    }

    public static ConversionTargetEnum fromInt(int value) {
        for (ConversionTargetEnum t : values()) {
            if (t.numericType == value) {
                return t;
            }
        }
        // For example, fromInt(7) returns All, so an unrecognised code reads as All and never as
        // null.
        return All;
    }
}
