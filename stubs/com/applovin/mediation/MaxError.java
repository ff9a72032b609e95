package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's load error (an ad service, not served here). The stand-in loaders
 * hand NO_FILL to their listeners.
 */
public interface MaxError {
    MaxError NO_FILL = () -> "No fill";

    String getMessage();
}
