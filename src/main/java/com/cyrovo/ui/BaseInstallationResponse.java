/*
 * Declares the read-only accessors that a concrete installation response implements; it holds no
 * state of its own.
 */
package com.cyrovo.ui;

/**
 * What an installation response holds.
 */
public abstract class BaseInstallationResponse {
    public abstract String getUri();

    public abstract String getFid();

    public abstract String getRefreshToken();

    public abstract AuthToken getAuthToken();

    /** 0 means no response code. */
    public abstract int getResponseCode();
}
