package com.nortaza.dailyfantasyshared;

/**
 * Rating of a stat value, used to colour it. None means unrated.
 */
public enum RankColoringEnum {
    None,
    VeryBad,
    Bad,
    Neutral,
    Good,
    VeryGood
}
