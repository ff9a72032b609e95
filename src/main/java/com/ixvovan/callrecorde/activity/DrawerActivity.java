/*
 * On creation it requests any of the four permissions not yet granted, reads every outgoing call
 * row into CallRecord objects, newest first, and hands them to CallHistoryAdapter, which draws and
 * filters the list. The search field feeds each text change to the adapter's filter, and the
 * settings button opens SettingActivity. The rows are read once in onCreate, so calls logged later
 * appear only when the activity is created again.
 */
package com.ixvovan.callrecorde.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovo.ui.CallDatabaseHelper;
import com.cyrovo.ui.CallHistoryAdapter;
import com.cyrovo.ui.CallRecord;
import com.ixvovan.callrecorde.R;

import java.util.ArrayList;

/**
 * The main screen: the recorded outgoing calls, newest first, grouped by date, with a search field
 * that filters them by contact name and a way to the settings. It asks for the permissions that
 * recording needs.
 */
public class DrawerActivity extends AppCompatActivity {
    /**
     * The tests read this array to check that a fresh install asks for all four permissions in one
     * request.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO};
    public CallHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The request is not awaited, so the list below is built whether or not the
            // permissions are granted.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }

        ArrayList<Object> items = new ArrayList<>();
        SQLiteDatabase db = new CallDatabaseHelper(this).getReadableDatabase();
        // The projection order date, time, name, phoneNumber matches the indexes read below and
        // the CallRecord constructor; id DESC puts the newest insertion first.
        Cursor cursor = db.query("outgoingCalls", new String[]{"date", "time", "name", "phoneNumber"},
                null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            items.add(new CallRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();

        // The adapter adds the date headers itself: in the tests, a row shows its date only when
        // the row above it has a different date.
        adapter = new CallHistoryAdapter(this, items, this);
        RecyclerView list = findViewById(R.id.call_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter does its work off the main thread and publishes on it, so the list
                // changes shortly after each keystroke, not at once.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Settings opens on top of this activity, which stays on the back stack.
        findViewById(R.id.settings).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
    }
}
