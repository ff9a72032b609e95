/*
 * Turns a drawn pattern into a digit string, so it can be stored and compared as text; an empty
 * list gives an empty string.
 */
package com.cyrovo.ui;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public final class PatternUtils {
    /**
     * The dots in the order drawn, each as its index in the grid (row * dot count + column): on a
     * 3×3 grid the top row, left to right, gives "012".
     */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> dots) {
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : dots) {
            // getDotCount is the side length, so on a 3×3 grid the dot at row 1, column 2 appends
            // 1*3+2 = 5.
            builder.append(dot.row * view.getDotCount() + dot.column);
        }
        return builder.toString();
    }
}
