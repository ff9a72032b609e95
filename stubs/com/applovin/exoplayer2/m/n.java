package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.e;

/**
 * Stand-in for an internal class of AppLovin's bundled player (not served here). Its nested a
 * takes the e that TaskRunnable hands on.
 */
public class n {
    public static class a {
        public e received;

        public static void d(a target, e value) {
            target.received = value;
        }
    }
}
