/*
 * A callback set for PIN entry; only onComplete carries the entered PIN.
 */
package com.cyrovo.ui;

/**
 * What PinLockView tells of the PIN being entered.
 */
public interface PinEntryListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange();
}
