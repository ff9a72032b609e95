/*
 * Sets a new pattern lock. The first drawing is remembered and each later drawing must match it. A
 * match overwrites the pattern in Paper under patternKey, records the lock type "pattern" and
 * opens SettingActivity. Back, whether from the system or from moveback1, opens DrawerActivity and
 * closes this screen.
 */
package com.ixvovan.callrecorde.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.ixvovan.callrecorde.R;
import com.cyrovo.ui.LockPrefs;
import com.cyrovo.ui.PatternListener;
import com.cyrovo.ui.PatternUtils;

import io.paperdb.Paper;

import java.util.List;

@SuppressLint("WrongConstant")
public class PatternLockActivity2 extends AppCompatActivity {

    public PatternLockView patternLockView;
    public int attempts = 0;
    public String pattern = "";
    /**
     * Same key that PatternLockActivity1 reads and writes, so a pattern saved here is the one that
     * screen checks.
     */
    public String patternKey = "pattern_code";


    public void moveback1(View view) {
        onBackPressed();
    }

    /**
     * Replaces the default back action: back lands on the drawer instead of the previous screen.
     */
    @Override
    public final void onBackPressed() {
        startActivity(new Intent(this, DrawerActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern2);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout ads2 = findViewById(R.id.adaptive_banner);
            ads2.setVisibility(View.VISIBLE);
            Paper.init(this);
            String previous_pattern = Paper.book().read(patternKey);

        patternLockView = findViewById(R.id.patter_lock_view);
        patternLockView.addPatternLockListener(new PatternListener() {
            @Override
            public void onComplete(List<PatternLockView.Dot> patternDots) {

                // attempts moves from 0 to 1 on the first drawing and stays there, so every later
                // drawing is a confirmation.
                if (attempts < 1) {
                    pattern = PatternUtils.patternToString(patternLockView, patternDots);
                    if (attempts == 0) {
                        Toast.makeText(PatternLockActivity2.this, "Draw Again", Toast.LENGTH_SHORT).show();
                    }
                    attempts++;
                } else {
                    String secondPattern = PatternUtils.patternToString(patternLockView, patternDots);
                    // On a mismatch the first drawing is kept, and retries are checked against it.
                    if (secondPattern.equals(pattern)) {

                        // Overwrites any earlier pattern under the same key.
                        Paper.book().write(patternKey,pattern);
                        Toast.makeText(PatternLockActivity2.this, "Pattern Saved", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PatternLockActivity2.this, SettingActivity.class);
                        LockPrefs.setLockType(PatternLockActivity2.this, "pattern");
                        startActivity(intent);
                        finishAndRemoveTask();

                    } else {
                        Toast.makeText(getApplicationContext(), "Not Match, Draw Again", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onCleared() {

            }
        });
    }



}
