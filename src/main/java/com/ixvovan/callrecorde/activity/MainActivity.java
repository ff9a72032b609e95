/*
 * Routes the launch: it reads the lock type from LockPrefs and starts the matching lock screen,
 * falling back to DrawerActivity when no type, or an unknown one, is stored.
 */
package com.ixvovan.callrecorde.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrovo.ui.LockPrefs;

/**
 * The start: opens the lock screen of the stored lock type, or the call list when none is set.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lockType = LockPrefs.getLockType(this);
        Class<?> next = DrawerActivity.class;
        if ("pattern".equals(lockType)) {
            next = PatternLockActivity1.class;
        } else if ("pin".equals(lockType)) {
            next = PinLockViewActivity1.class;
        }
        startActivity(new Intent(this, next));
        // finish removes this router from the back stack, so going back from the next screen does
        // not return here.
        finish();
    }
}
