/*
 * Turns touches into a list of grid dots and reports them to PatternListener objects. The
 * library's view takes its dot count from settings and selects a dot only near its centre; this
 * grid is fixed at 3×3, and any point inside a cell selects that cell's dot.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyrovo.ui.PatternListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pattern lock library's view (not served here): a 3×3 grid of dots. A finger
 * drawn across the grid selects each dot whose cell it enters; the listener hears onStarted on
 * touch, onProgress as dots are added, onComplete(dots) on lift and onCleared when the next touch
 * clears the last pattern.
 */
public class PatternLockView extends View {
    public static final int DOT_COUNT = 3;

    /** One dot of the grid. */
    public static final class Dot {
        public final int row;
        public final int column;

        public Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public final List<PatternListener> listeners = new ArrayList<>();
    public final List<Dot> pattern = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternListener listener) {
        listeners.add(listener);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternListener listener : listeners) listener.onCleared();
                }
                for (PatternListener listener : listeners) listener.onStarted();
                select(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                select(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                select(event.getX(), event.getY());
                for (PatternListener listener : listeners) listener.onComplete(new ArrayList<>(pattern));
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Adds the dot of the cell under (x, y) unless it is already in the pattern. */
    public void select(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return;
        }
        int row = (int) (y * DOT_COUNT / getHeight());
        int column = (int) (x * DOT_COUNT / getWidth());
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return;
            }
        }
        pattern.add(new Dot(row, column));
        for (PatternListener listener : listeners) listener.onProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) DOT_COUNT;
        float cellHeight = getHeight() / (float) DOT_COUNT;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        paint.setColor(Color.rgb(0, 150, 136));
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = false;
                for (Dot dot : pattern) selected |= dot.row == row && dot.column == column;
                paint.setColor(selected ? Color.rgb(0, 150, 136) : Color.DKGRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }
}
