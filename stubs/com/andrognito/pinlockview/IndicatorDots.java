/*
 * The indicator type set here never changes the drawing, unlike the library's view, where it
 * chooses how the dots are shown.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PIN lock library's indicator (not served here): one circle a PIN digit, filled
 * for each digit entered.
 */
public class IndicatorDots extends View {
    public int indicatorType;
    public int pinLength = 4;
    public int entered;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
    }

    /** Shows how many digits are entered. */
    public void updateDot(int entered, int pinLength) {
        this.entered = entered;
        this.pinLength = pinLength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) pinLength;
        float radius = Math.min(cell, getHeight()) / 4;
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < entered ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((i + 0.5f) * cell, getHeight() / 2f, radius, paint);
        }
    }
}
