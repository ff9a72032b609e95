package com.applovin.exoplayer2.d;

/**
 * Stand-in for an internal class of AppLovin's bundled player (not served here). Its nested a
 * takes the g that TaskRunnable hands on.
 */
public class g {
    public static class a {
        public g received;

        public static void e(a target, g value) {
            target.received = value;
        }
    }
}
