/*
 * A callback set for the stages of drawing a pattern; only onComplete carries data, the drawn dots
 * in order.
 */
package com.cyrovo.ui;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * What PatternLockView tells of a pattern being drawn.
 */
public interface PatternListener {
    void onStarted();

    void onProgress();

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
