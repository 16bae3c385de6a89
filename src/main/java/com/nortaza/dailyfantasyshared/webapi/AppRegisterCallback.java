package com.nortaza.dailyfantasyshared.webapi;

/**
 * Result of a login, registration or password change; errorMessage is shown as is on failure.
 */
public interface AppRegisterCallback {
    void onRegisterComplete(Boolean success, String errorMessage);
}
