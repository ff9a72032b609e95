package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad (an ad service, not served here). No ad ever loads, so no
 * instance is made.
 */
public interface MaxAd {
}
