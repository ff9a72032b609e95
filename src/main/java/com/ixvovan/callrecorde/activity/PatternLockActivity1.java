/*
 * Either checks or sets up the pattern lock, depending on whether Paper holds a pattern under
 * "pattern_code". With a stored pattern it shows the unlock screen and opens DrawerActivity when
 * the drawn pattern's string matches it. Without one it shows the setup screen: the first drawing
 * is kept in pattern and later drawings are compared with it. A match is written to Paper, the
 * lock type is recorded as "pattern" and the drawer opens. The fields attempts and pattern carry
 * the first drawing across listener calls.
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
import androidx.cardview.widget.CardView;

import com.andrognito.patternlockview.PatternLockView;
import com.ixvovan.callrecorde.R;
import com.cyrovo.ui.LockPrefs;
import com.cyrovo.ui.PatternListener;
import com.cyrovo.ui.PatternUtils;

import io.paperdb.Paper;

import java.util.List;

public class PatternLockActivity1 extends AppCompatActivity {

    public PatternLockView patternLockView;
    /**
     * Starts at 0 and becomes 1 after the first setup drawing. It never goes higher, so every
     * later drawing is a confirmation.
     */
    public int attempts = 0;
    /**
     * Holds the string form of the latest unlock drawing, or of the first setup drawing that
     * confirmations must match.
     */
    public String pattern = "";

   
    public void moveBack(View view) {
        onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Paper must be initialized with a context before Paper.book() is read.
        Paper.init(this);
        String previous_pattern = Paper.book().read("pattern_code");

        // A missing key and the stored text "null" both count as no pattern and lead to setup.
        if (previous_pattern != null && !previous_pattern.equals("null")) {
            setContentView(R.layout.pattern_screen);

                FrameLayout adView1 = findViewById(R.id.adaptive_banner1);
                adView1.setVisibility(View.VISIBLE);
                patternLockView = findViewById(R.id.patter_unlock_view);


                patternLockView.addPatternLockListener(new PatternListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onComplete(List<PatternLockView.Dot> patternDots) {
                        pattern = PatternUtils.patternToString(patternLockView, patternDots);
                        // Patterns are compared as PatternUtils strings, so the same dots must be
                        // drawn in the same order. A wrong pattern only shows a toast, and there
                        // is no attempt limit.
                        if (pattern.equals(previous_pattern)) {
                            Toast.makeText(PatternLockActivity1.this, "Auth Successful", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(PatternLockActivity1.this, DrawerActivity.class));
                            // Finishing removes this lock screen, so going back from the drawer
                            // does not return to it.
                            finishAfterTransition();
                        } else {
                            Toast.makeText(PatternLockActivity1.this, "Auth Failed", Toast.LENGTH_SHORT).show();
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

        } else {
            setContentView(R.layout.activity_pattern);

                FrameLayout adView = findViewById(R.id.adaptive_banner);
                adView.setVisibility(View.VISIBLE);

                patternLockView = findViewById(R.id.patter_lock_view);
                patternLockView.addPatternLockListener(new PatternListener() {
                    @Override
                    public void onComplete(List<PatternLockView.Dot> patternDots) {
                        // First setup drawing: remember it and ask for a repeat.
                        if (attempts < 1) {
                            pattern = PatternUtils.patternToString(patternLockView, patternDots);
                            if (attempts == 0) {

                                Toast.makeText(PatternLockActivity1.this, "Draw Again", Toast.LENGTH_SHORT).show();

                            }
                            attempts++;
                        } else {
                            String secondPattern = PatternUtils.patternToString(patternLockView, patternDots);
                            // On a mismatch the first drawing is kept, so each retry is checked
                            // against it until one matches.
                            if (secondPattern.equals(pattern)) {
                                // The pattern is saved before the lock type is set and the drawer
                                // starts.
                                Paper.book().write("pattern_code", pattern);
                                Toast.makeText(PatternLockActivity1.this, "Pattern Saved", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(PatternLockActivity1.this, DrawerActivity.class);
                                LockPrefs.setLockType(PatternLockActivity1.this, "pattern");
                                startActivity(intent);

                                finishAfterTransition();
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

                // Only the setup screen has this back card; it leads to moveBack and the default
                // back behaviour.
                CardView card = findViewById(R.id.back);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveBack(v);
                    }
                });
        }
    }
}
