package com.applovin.exoplayer2.c;

/**
 * Stand-in for an internal value class of AppLovin's bundled player (not served here).
 */
public class e {
}
