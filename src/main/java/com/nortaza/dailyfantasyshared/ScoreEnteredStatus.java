package com.nortaza.dailyfantasyshared;

/**
 * Game scoring state as sent by the server (GameInfoJson status, SalaryInfo "SS").
 */
public enum ScoreEnteredStatus {
    None(0),
    InProgress(1),
    Final(2),
    Delayed(3),
    Postponed(4);

    private int value;

    ScoreEnteredStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes map to None.
     */
    public static ScoreEnteredStatus fromInteger(int x) {
        for (ScoreEnteredStatus s : values()) {
            if (s.value == x) {
                return s;
            }
        }
        return None;
    }
}
