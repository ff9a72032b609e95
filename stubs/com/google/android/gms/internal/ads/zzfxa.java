package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal listenable-future interface of Google Mobile Ads (not served here).
 */
public interface zzfxa<V> {
    void zzc(Runnable runnable, java.util.concurrent.Executor executor);
}
