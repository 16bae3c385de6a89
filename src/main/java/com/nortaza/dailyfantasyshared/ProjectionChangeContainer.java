package com.nortaza.dailyfantasyshared;

/**
 * Projection changes of a period as received from the server; SportPeriod only stores it.
 */
public class ProjectionChangeContainer {
}
