/*
 * Sets or checks a four-digit PIN, chosen by the "pinlocker" flag in the "pinlocker" preferences.
 * When the flag is false, the first complete entry is remembered in firstPin. A second matching
 * entry is then saved as "pin_code" in "MyPreferences", the flag is set, the lock type becomes
 * "pin" and DrawerActivity opens. When the flag is true, each entry is compared with the stored
 * "pin_code", and a match opens the drawer. PinListener handles every entry through the activity's
 * editor, title and views, and most steps run after Handler delays.
 */
package com.ixvovan.callrecorde.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.ixvovan.callrecorde.R;
import com.cyrovo.ui.LockPrefs;
import com.cyrovo.ui.PinEntryListener;

public class PinLockViewActivity1 extends AppCompatActivity {

    public PinLockView pinLockView;
    public IndicatorDots indicatorDots;
    /**
     * One listener instance, so the repeated setPinLockListener calls in onCreate keep the same
     * object registered.
     */
    public final PinListener pinListener = new PinListener();
    public TextView titleText;
    /**
     * Null until the first setup entry is accepted; after that each entry is compared with it.
     */
    public String firstPin;
    /**
     * "MyPreferences" holds "pin_code" and "Attempts". The editor is created once and reused for
     * every write, including the clear during setup.
     */
    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    @SuppressLint("WrongConstant")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin_lock_view);

            FrameLayout adView = findViewById(R.id.adaptive_banner);
            adView.setVisibility(View.VISIBLE);

            titleText = findViewById(R.id.tv);
            pinLockView = findViewById(R.id.pin_lock_view);
            pinLockView.setPinLockListener(pinListener);
            preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
            editor = preferences.edit();
            // indicatorDots is still null here. The call made after the lookup is the one
            // that attaches the view.
            pinLockView.attachIndicatorDots(indicatorDots);
            pinLockView.setPinLockListener(pinListener);
            indicatorDots = findViewById(R.id.indicator_dots);
            // Matches the length check in PinListener.onComplete.
            pinLockView.setPinLength(4);
            pinLockView.setTextColor(ContextCompat.getColor(this, R.color.black));
            indicatorDots.setIndicatorType(2);
            // attach the indicator dots to the pin view
            pinLockView.attachIndicatorDots(indicatorDots);
            pinLockView.setPinLockListener(pinListener);

            pinLockView.setDeleteButtonDrawable(ContextCompat.getDrawable(this, R.drawable.cancel_black));
            // The back card leads to onBackClick and then to the default back behaviour.
            CardView card = findViewById(R.id.back);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);

                }
            });
    }

    public void onBackClick(View v) {
            onBackPressed();
    }
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inner class so it can use the activity's fields; outerActivity() names the same enclosing
     * instance.
     */
    public final class PinListener implements PinEntryListener {

        @SuppressLint("WrongConstant")
        @Override
        public final void onComplete(String pin) {

            // Shorter entries are ignored; with the length set to 4, only full PINs get past this
            // check.
            if (pin.length() == 4) {
                // The view is disabled at once and cleared after 700 ms, so the finished entry
                // stays visible briefly.
                pinLockView.setActivated(false);
                pinLockView.setClickable(false);
                pinLockView.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pinLockView.resetPinLockView();
                    }
                }, 700);

                // Defaults to the empty string, which a four-digit entry never equals, so in check
                // mode a missing stored PIN rejects every entry.
                String previous_pin = preferences.getString("pin_code", "");
                SharedPreferences sharedPreferences = getSharedPreferences("pinlocker", MODE_PRIVATE);
                boolean pinlocker = sharedPreferences.getBoolean("pinlocker", false);
                // false selects setup and true selects checking.
                if (!pinlocker) {

                    if (firstPin == null) {
                        // After 900 ms the old preferences are wiped and firstPin is recorded. The
                        // view is cleared again 700 ms later, which is 1600 ms after the entry.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // clear the editor to ensure other pin is erased, hence we have only one pin at a time.
                                outerActivity().editor.clear().commit();

                                firstPin = pin;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pinLockView.resetPinLockView();
                                    }
                                }, 700);

                                Toast.makeText(outerActivity(), "Confirm your pin", Toast.LENGTH_SHORT).show();
                                outerActivity().titleText.setText("Re Enter your PIN");

                            }
                        }, 900);
                    } else {
                        // On a match the view resets at 700 ms and the PIN is saved at 900 ms.
                        if (firstPin.equals(pin)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pinLockView.resetPinLockView();
                                }
                            }, 700);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // commit() writes synchronously, so the PIN is stored before
                                    // the drawer starts. With "shareIntes" false or absent the
                                    // lock flag is set; otherwise the same steps clear it.
                                    if (!getSharedPreferences("settings_pref", MODE_PRIVATE).getBoolean("shareIntes", false)) {
                                        outerActivity().editor.putString("pin_code", pin);
                                        // commit applies every pending change on the editor, so
                                        // this call stores both the new "pin_code" and the removal
                                        // of "Attempts".
                                        outerActivity().editor.remove("Attempts").commit();
                                        outerActivity().editor.commit();
                                        Toast.makeText(outerActivity(), "Successfully Set", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(outerActivity(), DrawerActivity.class);
                                        LockPrefs.setLockType(outerActivity(), "pin");
                                        outerActivity().startActivity(intent);
                                        outerActivity().finish();
                                        // apply updates the in-memory preferences at once, so a
                                        // later start of this screen reads true and checks the PIN
                                        // instead of setting it.
                                        outerActivity().getSharedPreferences("pinlocker", MODE_PRIVATE).edit().putBoolean("pinlocker", true).apply();
                                        LockPrefs.setLockFlag(outerActivity(), true);
                                    } else {
                                        outerActivity().editor.putString("pin_code", pin);
                                        outerActivity().editor.remove("Attempts").commit();
                                        outerActivity().editor.commit();
                                        Toast.makeText(outerActivity(), "Successfully Set", Toast.LENGTH_SHORT).show();
                                        Intent intent1 = new Intent(outerActivity(), DrawerActivity.class);
                                        LockPrefs.setLockType(outerActivity(), "pin");
                                        outerActivity().startActivity(intent1);
                                        outerActivity().finish();
                                        outerActivity().getSharedPreferences("pinlocker", MODE_PRIVATE).edit().putBoolean("pinlocker", true).apply();
                                        LockPrefs.setLockFlag(outerActivity(), false);

                                    }
                                }
                            }, 900);
                        } else {
                            // firstPin is kept, so the next entry is again compared with the first
                            // one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pinLockView.resetPinLockView();

                                }
                            }, 700);
                            Toast.makeText(outerActivity(), "Wrong Password", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Check mode: the entry must equal the stored "pin_code" exactly.
                    if (previous_pin.equals(pin)) {
                        Toast.makeText(outerActivity(), "Password Matched", Toast.LENGTH_SHORT).show();
                        // A correct PIN clears the stored "Attempts" entry before the drawer
                        // opens.
                        outerActivity().editor.remove("Attempts").commit();
                        startActivity(new Intent(PinLockViewActivity1.this, DrawerActivity.class));
                        finish();

                    } else {
                        // Wrong entries are cleared after 900 ms, and nothing here counts them.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                pinLockView.resetPinLockView();
                            }
                        }, 900);
                        Toast.makeText(outerActivity(), "Password Wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public final void onEmpty() {
        }

        @Override
        public final void onPinChange() {

        }

        /**
         * Returns the enclosing activity, the same object as PinLockViewActivity1.this.
         */
        final PinLockViewActivity1 outerActivity() {
            return PinLockViewActivity1.this;
        }
    }
}
