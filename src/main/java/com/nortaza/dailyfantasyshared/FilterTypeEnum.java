package com.nortaza.dailyfantasyshared;

/**
 * What a filter row compares; see FilterItemRowJson.
 */
public enum FilterTypeEnum {
    Normal,
    Advanced,
    AdvancedVsAdvanced,
    Props,
    PropsVsProps
}
