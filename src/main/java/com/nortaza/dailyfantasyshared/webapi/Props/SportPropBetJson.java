package com.nortaza.dailyfantasyshared.webapi.Props;

/**
 * The side of a line the projection picks, with its odds and payout.
 */
public class SportPropBetJson {
    public double OU;
    public double Odds;
    public String OddsStr;
    public String OUStr;
    public String OUStrFull;
    public boolean IsProjectedOver;
    public double Payout;
}
