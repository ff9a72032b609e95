/*
 * Runs one of several deferred calls, chosen by kind, on the target and argument stored when it
 * was built. This lets a single Runnable type carry different callbacks to a handler or executor.
 */
package com.cyrovo.ui;

import android.app.job.JobParameters;
import android.graphics.Typeface;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Kind 0 hands the typeface to the font callback through
                // FontCallback.deliverTypeface.
                FontLoader.FontCallback.deliverTypeface((FontLoader.FontCallback) target, (Typeface) argument);
                break;
            }
            case 1: {
                com.applovin.exoplayer2.b.g.a.d((com.applovin.exoplayer2.b.g.a) target, (Exception) argument);
                break;
            }
            case 2: {
                com.applovin.exoplayer2.d.g.a.e((com.applovin.exoplayer2.d.g.a) target,
                        (com.applovin.exoplayer2.d.g) argument);
                break;
            }
            case 3: {
                com.applovin.exoplayer2.m.n.a.d((com.applovin.exoplayer2.m.n.a) target,
                        (com.applovin.exoplayer2.c.e) argument);
                break;
            }
            // Any kind outside 0 to 3 treats the target as a JobInfoSchedulerService and reports
            // the job finished without asking for it to be rescheduled.
            default: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) argument, false);
                break;
            }
        }
    }
}
