/*
 * Generic interface extending zzfxa, whose implementers must define zzc taking a Runnable and
 * Executor.
 */
package com.google.android.gms.internal.ads;

interface zzfvg$zzh<V> extends com.google.android.gms.internal.ads.zzfxa<V> {
    @Override
    public abstract void zzc(java.lang.Runnable runnable, java.util.concurrent.Executor executor);
}
