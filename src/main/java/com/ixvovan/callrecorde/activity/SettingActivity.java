/*
 * Binds each control to a stored value on creation: it reads the current value into the control,
 * then attaches a listener that writes every change back at once, so there is no save step. The
 * three switches and the filter mode go to settings_pref; the two number lists each go to their
 * own preferences file as Gson JSON. The pattern and PIN buttons open the screens that set a lock.
 */
package com.ixvovan.callrecorde.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrovo.ui.CallFilterMode;
import com.cyrovo.ui.CallListTypeToken;
import com.cyrovo.ui.ListedNumber;
import com.google.gson.Gson;
import com.ixvovan.callrecorde.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings that PhoneStateReceiver reads: the recording switches, the filter mode, the
 * listed-only and never-record number lists (one number a line, stored as JSON), and the way to set
 * a pattern or a PIN. Each control writes its value when it changes.
 */
public class SettingActivity extends AppCompatActivity {
    /**
     * MODE_IDS and MODES are parallel arrays: the radio button at index i stands for the mode at
     * the same index, so both must keep the same length and order.
     */
    public static final int[] MODE_IDS = {R.id.filter_all, R.id.filter_unknown, R.id.filter_listed, R.id.filter_except_listed};
    public static final String[] MODES = {CallFilterMode.ALL, CallFilterMode.UNKNOWN_ONLY,
            CallFilterMode.LISTED_ONLY, CallFilterMode.ALL_EXCEPT_LISTED};
    /**
     * Set in onCreate before any bind call, since the bind helpers and their listeners write
     * through it.
     */
    public SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settings = getSharedPreferences("settings_pref", MODE_PRIVATE);

        bindSwitch(R.id.all_calls, "prefsAllCalls");
        bindSwitch(R.id.incoming_calls, "prefIncomingCalls");
        bindSwitch(R.id.outgoing_calls, "prefsOutgoingCalls");

        RadioGroup modes = findViewById(R.id.filter_mode);
        String mode = CallFilterMode.get(this);
        for (int i = 0; i < MODES.length; i++) {
            // An unset mode reads as ALL and checks the first button; a stored value matching no
            // mode leaves every button unchecked.
            if (MODES[i].equals(mode)) modes.check(MODE_IDS[i]);
        }
        // The listener is attached after the stored mode is checked, so restoring it does not
        // write it back; an id outside MODE_IDS writes nothing.
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < MODE_IDS.length; i++) {
                if (MODE_IDS[i] == checkedId) settings.edit().putString(CallFilterMode.KEY, MODES[i]).apply();
            }
        });

        // USER/Set is the listed-only list and USER2/Setting the never-record list, matching what
        // CallFilterMode describes.
        bindList(R.id.listed_numbers, "USER", "Set");
        bindList(R.id.never_numbers, "USER2", "Setting");

        findViewById(R.id.set_pattern).setOnClickListener(v -> startActivity(new Intent(this, PatternLockActivity2.class)));
        findViewById(R.id.set_pin).setOnClickListener(v -> startActivity(new Intent(this, PinLockViewActivity1.class)));
    }

    /** A switch that is on unless its key is stored false, as the receiver reads it. */
    public void bindSwitch(int id, String key) {
        CompoundButton button = findViewById(id);
        // A missing key reads true, so on first launch all three switches show on.
        button.setChecked(settings.getBoolean(key, true));
        button.setOnCheckedChangeListener((b, checked) -> settings.edit().putBoolean(key, checked).apply());
    }

    /** A field of numbers, one a line, stored as a JSON array of ListedNumber under file/key. */
    public void bindList(int id, String file, String key) {
        SharedPreferences prefs = getSharedPreferences(file, MODE_PRIVATE);
        // A missing key reads as "[]", an empty list; CallListTypeToken supplies the
        // List<ListedNumber> type Gson needs, because the element type is erased at run time.
        List<ListedNumber> stored = new Gson().fromJson(prefs.getString(key, "[]"), new CallListTypeToken().getType());
        StringBuilder text = new StringBuilder();
        for (ListedNumber listed : stored) text.append(listed.number).append('\n');
        EditText field = findViewById(id);
        // trim drops the newline after the last number, e.g. stored 111 and 222 give the text
        // "111\n222".
        field.setText(text.toString().trim());
        // The watcher is added after setText, so filling the field from storage does not store it
        // again.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole list is rebuilt on every edit: blank lines are skipped and each line
                // trimmed, so " 111 \n\n222" stores two numbers, 111 and 222.
                List<ListedNumber> numbers = new ArrayList<>();
                for (String line : s.toString().split("\n")) {
                    if (!line.trim().isEmpty()) numbers.add(new ListedNumber(line.trim()));
                }
                // A fresh Gson writes each ListedNumber as an object with a number field; apply
                // writes in the background.
                prefs.edit().putString(key, new Gson().toJson(numbers)).apply();
            }
        });
    }
}
