package com.nortaza.dailyfantasyshared.webapi;

/**
 * The period's newsletter as the server sends it; the app only stores it on the period.
 */
public class NewsLetterJson {
}
