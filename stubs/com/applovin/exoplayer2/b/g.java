package com.applovin.exoplayer2.b;

/**
 * Stand-in for an internal class of AppLovin's bundled player (not served here). Its nested a
 * takes the exception that TaskRunnable hands on.
 */
public class g {
    public static class a {
        public Exception received;

        public static void d(a target, Exception exception) {
            target.received = exception;
        }
    }
}
