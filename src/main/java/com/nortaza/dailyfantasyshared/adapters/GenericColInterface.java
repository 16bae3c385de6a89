package com.nortaza.dailyfantasyshared.adapters;

/**
 * A row shown as up to four text columns.
 */
public abstract class GenericColInterface {

    public abstract String getItem1();

    public abstract String getItem2();

    public abstract String getItem3();

    public abstract String getItem4();
}
