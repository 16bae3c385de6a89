package com.nortaza.dailyfantasyshared;

/**
 * Comparison of a filter row. Gson stores the constant name; toString gives the symbol shown in
 * descriptions.
 */
public enum FilterOperationEnum {
    GreaterThan(">"),
    LessThan("<"),
    Equals("="),
    InList("in");

    private final String symbol;

    FilterOperationEnum(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
