package com.nortaza.dailyfantasyshared.webapi.Props;

/**
 * Whether the projection called the side of the line right. None means not decided yet.
 */
public enum SportPropProjectionResultEnum {
    None,
    Correct,
    Wrong,
    Wash
}
