/*
 * A prop availability status that has one constant, None, so far.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

public enum SportPropAvailabilityStatusEnum {
    None
}
