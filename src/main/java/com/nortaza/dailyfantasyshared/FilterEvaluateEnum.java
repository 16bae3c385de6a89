package com.nortaza.dailyfantasyshared;

/**
 * How the rows of a filter group combine. Gson stores the constant name.
 */
public enum FilterEvaluateEnum {
    And,
    Or;

    @Override
    public String toString() {
        return this == And ? "AND" : "OR";
    }
}
