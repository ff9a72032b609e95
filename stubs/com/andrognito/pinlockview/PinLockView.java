/*
 * Lays the keys out as rows of tagged Button views in a LinearLayout, where the library's view is
 * a RecyclerView. The delete key here has no long press, which in the library's view clears the
 * whole entry.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrovo.ui.PinEntryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PIN lock library's keypad (not served here): digit keys 1–9 and 0 and a delete
 * key (a word and the drawable set for it), in four rows. The listener hears onPinChange as digits change, onEmpty when the entry is
 * cleared and onComplete(pin) when the set number of digits is in; the attached IndicatorDots
 * show how many are entered.
 */
public class PinLockView extends LinearLayout {
    public IndicatorDots indicatorDots;
    public PinEntryListener listener;
    public int pinLength = 4;
    public String pin = "";
    public final List<Button> keys = new ArrayList<>();
    public final Button deleteKey;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        deleteKey = new Button(context);
        deleteKey.setText("Del");
        deleteKey.setTag("delete");
        deleteKey.setOnClickListener(v -> {
            if (!pin.isEmpty()) {
                pin = pin.substring(0, pin.length() - 1);
                changed();
            }
        });
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", null};
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            View key = deleteKey;
            if (labels[i] != null) {
                Button digit = new Button(context);
                String label = labels[i];
                digit.setText(label);
                digit.setTag(label);
                digit.setVisibility(label.isEmpty() ? INVISIBLE : VISIBLE);
                digit.setOnClickListener(v -> {
                    if (pin.length() < pinLength) {
                        pin += label;
                        changed();
                    }
                });
                keys.add(digit);
                key = digit;
            }
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPinLockListener(PinEntryListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public void setTextColor(int color) {
        for (Button key : keys) key.setTextColor(color);
    }

    public void setDeleteButtonDrawable(Drawable drawable) {
        deleteKey.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /** Clears the entry. */
    public void resetPinLockView() {
        pin = "";
        changed();
    }

    public void changed() {
        if (indicatorDots != null) indicatorDots.updateDot(pin.length(), pinLength);
        if (listener == null) return;
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else if (pin.length() == pinLength) {
            listener.onComplete(pin);
        } else {
            listener.onPinChange();
        }
    }
}
