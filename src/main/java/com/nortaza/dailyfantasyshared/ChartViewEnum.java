package com.nortaza.dailyfantasyshared;

/**
 * Player chart style; the code is what PrefSingleton stores, 0 being the default.
 */
public enum ChartViewEnum {
    Normal(0),
    Legacy(1),
    Mins(2),
    MinsLegacy(3),
    Stats(4);

    private int value;

    ChartViewEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes map to Normal.
     */
    public static ChartViewEnum fromInteger(int x) {
        for (ChartViewEnum v : values()) {
            if (v.value == x) {
                return v;
            }
        }
        return Normal;
    }
}
