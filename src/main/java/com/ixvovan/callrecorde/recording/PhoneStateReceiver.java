package com.ixvovan.callrecorde.recording;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixvovan.callrecorde.services.RecorderService;
import com.google.gson.Gson;
import com.cyrovo.ui.CallDatabaseHelper;
import com.cyrovo.ui.CallFilterMode;
import com.cyrovo.ui.CallListTypeToken;
import com.cyrovo.ui.ListedNumber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Handles phone state broadcasts. RINGING sets a flag, OFFHOOK starts the recording and logs the
 * call, and IDLE stops RecorderService and clears the flag.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Shared across broadcasts: the callerNumber stored on RINGING is read again at the OFFHOOK of
     * the same call and by the log methods.
     */
    public static String callerNumber, contactName;



    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("action", intent.getAction());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Feature switches live in "settings_pref", separate from the default preferences that
        // hold the "ringing" flag.
        SharedPreferences SPshare = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
        // Master switch. When it is off, every state is ignored, including IDLE, so
        // RecorderService is not stopped from here.
        Boolean isChecked = SPshare.getBoolean("prefsAllCalls", true);

        if (isChecked) {
            try {
                // Any exception below, including a missing extras bundle, is caught and logged at
                // the end of this method.
                String state = intent.getExtras().getString("state");

                // A broadcast with no state extra is only logged.
                if (state == null) {
                    Log.d("action", "state null");
                } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Lets the next OFFHOOK tell an incoming call from an outgoing one. IDLE
                    // clears it.
                    sharedPreferences.edit().putBoolean("ringing", true).apply();

                    callerNumber = intent.getExtras().getString(
                            TelephonyManager.EXTRA_INCOMING_NUMBER);


                    // When the broadcast carries no number, fall back to the one stored by
                    // InCall's screening callback, if there is one.
                    if (callerNumber == null || callerNumber.isEmpty()) {
                        if (InCall.screenedNumber != null) {
                            callerNumber = InCall.screenedNumber;
                        }

                    }


                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                    // a call that rang before going off hook is an incoming call
                    boolean ringingState = sharedPreferences.getBoolean("ringing", false);

                    if (ringingState) {

                        SharedPreferences getprefs = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
                        // Incoming recording switch. It counts as on when it has never been set.
                        Boolean check = getprefs.getBoolean("prefIncomingCalls", true);

                        if (check) {
                            // Listed-only mode: only numbers found in the stored list are logged
                            // and recorded.
                            if (CallFilterMode.recordsListedOnly(context)){

                                // A null number cannot match the list, so the call is skipped in
                                // this mode.
                                if (callerNumber != null) {
                                    final SharedPreferences prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
                                    // The list is stored as JSON under "Set" in the "USER"
                                    // preferences.
                                    final String json = prefs.getString("Set", "[]");
                                    final List<ListedNumber> listItemList = new Gson().fromJson(json, new CallListTypeToken().getType());

                                    if (containsNumber(listItemList,callerNumber)) {
                                        // write number to DB
                                        logIncomingCall(context);
                                        return;
                                    }
                                }


                            }
                            else if (CallFilterMode.recordsAllExceptListed(context)) {

                                // do not record any number which is in the black list

                                recordIncomingUnlessListed(context,callerNumber);

                            } else {
                                // In unknown-only mode, callers who match a contact are skipped.
                                // In any other mode the call falls through to logging.
                                if (CallFilterMode.recordsUnknownOnly(context)) {

                                    // With no number there is nothing to look up, so the call is
                                    // neither logged nor recorded.
                                    if (callerNumber == null || callerNumber.length() == 0) {
                                        //Do Nothing;
                                        return;
                                    }

                                    String[] projection = new String[]{
                                            ContactsContract.Contacts.DISPLAY_NAME
                                    };

                                    // PhoneLookup matches the number against the contacts. Any
                                    // display name means a known caller.
                                    Cursor contactLookup = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                            Uri.encode(callerNumber)), projection, null, null, null);


                                    if (contactLookup != null) {
                                        String Name = "";
                                        if (contactLookup.moveToFirst()) {
                                            Name = contactLookup.getString(0);
                                        }
                                        contactLookup.close();

                                        // A null name and an empty name both count as no contact.
                                        if (Name == null || Name.equals("")) {
                                            contactName = "";
                                        } else {
                                            contactName = Name;
                                        }
                                    } else {
                                        contactName = "";
                                    }
                                    // A known contact is not recorded in unknown-only mode.
                                    if (contactName.length() != 0){
                                        return;
                                    }
                                }

                                // Reached for unmatched numbers in unknown-only mode, and for
                                // every call in any other mode.
                                logIncomingCall(context);
                            }
                        }

                    } else {
                        // No RINGING came before this OFFHOOK, so the call is treated as outgoing.
                        SharedPreferences Outgoingprefs = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
                        Boolean ischecked = Outgoingprefs.getBoolean("prefsOutgoingCalls", true);
                        if (ischecked) {

                            // The number is read from the same extra as for incoming calls, with
                            // the same InCall fallback.
                            callerNumber = intent.getExtras().getString(
                                    TelephonyManager.EXTRA_INCOMING_NUMBER);


                            if (callerNumber == null || callerNumber.isEmpty()) {
                                if (InCall.screenedNumber != null) {
                                    callerNumber = InCall.screenedNumber;
                                }
                            }

                            String Name = "";
                            String[] projection = new String[]{
                                    ContactsContract.Contacts.DISPLAY_NAME
                            };
                            // Sets contactName here, because the unknown-only branch below decides
                            // on it.
                            Cursor contactLookup = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(callerNumber)), projection, null, null, null);


                            if (contactLookup != null) {
                                if (contactLookup.moveToFirst()) {
                                    Name = contactLookup.getString(0);
                                }
                                contactLookup.close();

                                if (Name == null || Name.equals("")) {
                                    contactName = "";
                                } else {
                                    contactName = Name;
                                }
                            } else {
                                contactName = "";
                            }

                            // Listed-only mode for outgoing calls reads the same "USER"/"Set"
                            // store as incoming calls.
                            if (CallFilterMode.recordsListedOnly(context)) {
                                // check only white listed numbers

                                if (callerNumber != null) {
                                    final SharedPreferences prefs = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
                                    final String json = prefs.getString("Set", "[]");
                                    final List<ListedNumber> listItemList = new Gson().fromJson(json, new CallListTypeToken().getType());

                                    if (containsNumber(listItemList,callerNumber)) {
                                        // write number to DB
                                        logOutgoingCall(context);
                                        return;
                                    }
                                }

                            } else if (CallFilterMode.recordsAllExceptListed(context)) {

                                // do not record any number which is in the black list

                                recordOutgoingUnlessListed(context,callerNumber);

                            } else {
                                if (CallFilterMode.recordsUnknownOnly(context)) {

                                    // A known contact's outgoing call is neither logged nor
                                    // recorded in unknown-only mode.
                                    if (!contactName.isEmpty()){
                                        return;
                                    }
                                }

                                logOutgoingCall(context);
                            }
                        }
                    }


                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Log.d("action", "popup view is null");

                    // The call has ended: stop recording and clear the flag, so that an OFFHOOK
                    // with no RINGING before it counts as outgoing.
                    context.stopService(new Intent(context, RecorderService.class));
                    sharedPreferences.edit().putBoolean("ringing", false).apply();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("action", "exception: " + e);
            }

        }
    }

    /**
     * The black list comes from "Setting" in the "USER2" preferences, a different store from the
     * listed-only list under "USER"/"Set".
     */
    public final void recordIncomingUnlessListed(Context context,String callerNumber) {
                        /* 
                        Used when the filter is set to black list.
                        A number will be logged unless it is a black list number
                        */
        if (callerNumber == null) {
            // no number to check against the list
            logIncomingCall(context);

        } else {
            // valid number; check if its listed

            // get black list
            final SharedPreferences prefs = context.getSharedPreferences("USER2", Context.MODE_PRIVATE);
            final String json = prefs.getString("Setting", "[]");
            final List<ListedNumber> listItemList = new Gson().fromJson(json, new IncomingSettingListType().getType());

            if (!containsNumber(listItemList,callerNumber)) {
                // number not in black list. write number to DB
                logIncomingCall(context);

            }

        }
    }

    /**
     * Outgoing counterpart of recordIncomingUnlessListed. It reads the same "USER2"/"Setting"
     * store.
     */
    public final void recordOutgoingUnlessListed(Context context,String callerNumber) {
                        /* 
                        Used when the filter is set to black list.
                        A number will be logged unless it is a black list number
                        */
        if (callerNumber == null) {
            // no number to check against the list
            logOutgoingCall(context);

        } else {
            // valid number; check if its listed

            // get black list
            final SharedPreferences prefs = context.getSharedPreferences("USER2", Context.MODE_PRIVATE);
            final String json = prefs.getString("Setting", "[]");
            final List<ListedNumber> listItemList = new Gson().fromJson(json, new OutgoingSettingListType().getType());

            if (!containsNumber(listItemList,callerNumber)) {
                // number not in black list. write number to DB
                logOutgoingCall(context);

            }

        }
    }

    /**
     * Looks for an exact match after removing spaces from the stored entries only. For example,
     * the entry "555 0100" matches the caller "5550100", but a caller given as "555 0100" matches
     * nothing. Returns on the first hit, and an empty list gives false.
     */
    public final boolean containsNumber(List<ListedNumber> list,String callerNumber){

        for (int i = 0; i<list.size(); i++){
            // array return number with spaces and so we must
            // format it and check if it matches callers number
            String formatedNumber;
            if (list.get(i).number.contains(" ")) {
                formatedNumber = list.get(i).number.replace(" ", "");
            } else {
                formatedNumber = list.get(i).number;
            }

            if (callerNumber.equals(formatedNumber)){

                return true;
            }
        }
        return false;
    }

    /**
     * Starts RecorderService with the number and the "incoming" state, then writes one row to
     * incomingCalls. A call with no number or no matching contact is stored under the name
     * "private number".
     */
    public final void logIncomingCall(Context context){
        Intent c = new Intent(context, RecorderService.class);
        c.putExtra("number", callerNumber);
        c.putExtra("state", "incoming");
        // From Android O, a service started in the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(c);
        }else{
            context.startService(c);
        }

        // With no number, no contact lookup is possible, so the row keeps the null or empty
        // number.
        if(callerNumber == null || callerNumber.equals("")){

            String callerTrueNumber = callerNumber;
            Calendar calendar = Calendar.getInstance();
            // KK is the hour from 0 to 11, so five past noon is written as "00:05:00" with the
            // locale's PM marker.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault());
            String time = simpleDateFormat.format(calendar.getTime());

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so +1 gives 1 to 12. Day 5 of month 3 gives "5z3z"
            // plus the year, with no zero padding.
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String currentDate;

            // Rows written on Q and later use "z" as the date separator, and earlier ones use "_",
            // so one column holds both forms.
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                currentDate = (day + "z" + month + "z" + year);
            }
            else {
                currentDate = (day + "_" + month + "_" + year);
            }

            CallDatabaseHelper theDB = new CallDatabaseHelper(context);
            SQLiteDatabase db = theDB.getWritableDatabase();
            ContentValues cv = new ContentValues();
            String name = "private number";

            cv.put("name", name);
            cv.put("phoneNumber", callerTrueNumber);
            cv.put("time",time);
            cv.put("date",currentDate);
            // insert the call log entry
            db.insert("incomingCalls", null, cv);
            // Each insert opens its own helper and database and closes it straight away.
            db.close();

            return;
        }

        String Name = "";
        String[] projection = new String[] {
                ContactsContract.Contacts.DISPLAY_NAME
        };
        Cursor contactLookup = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(callerNumber)), projection, null, null, null);

        // A null cursor or no match leaves the name empty, and the row is then stored as "private
        // number".
        if (contactLookup != null){
            if (contactLookup.moveToFirst()){
                Name = contactLookup.getString(0);
            }
            contactLookup.close();
        }

        if(Name==null || Name.equals("")){
            contactName="";
        }
        else{
            contactName=Name;
        }

        String callerTrueName = "";
        String callerTrueNumber;

        // No matching contact: stored as "private number", but with the real number.
        if(contactName.equals("")){
            callerTrueName = "private number";
            callerTrueNumber = callerNumber;
            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault());
            String time = simpleDateFormat.format(calendar1.getTime());

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String currentDate;

            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                currentDate = (day + "z" + month + "z" + year);
            }
            else{
                currentDate = (day + "_" + month + "_" + year);
            }

            CallDatabaseHelper theDB = new CallDatabaseHelper(context);
            SQLiteDatabase db = theDB.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("name", callerTrueName);
            cv.put("phoneNumber", callerTrueNumber);
            cv.put("time",time);
            cv.put("date",currentDate);
            // insert the call log entry
            db.insert("incomingCalls", null, cv);
            db.close();
        }
        else{
            callerTrueName = contactName;
            callerTrueNumber = callerNumber;
            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault());
            String time = simpleDateFormat.format(calendar2.getTime());

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String currentDate;

            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                currentDate = (day + "z" + month + "z" + year);
            }
            else{
                currentDate = (day + "_" + month + "_" + year);
            }

            CallDatabaseHelper theDB = new CallDatabaseHelper(context);
            SQLiteDatabase db = theDB.getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("name", callerTrueName);
            cv.put("phoneNumber", callerTrueNumber);
            cv.put("time",time);
            cv.put("date",currentDate);
            // insert the call log entry
            db.insert("incomingCalls", null, cv);
            db.close();
        }
    }

    /**
     * Outgoing counterpart of logIncomingCall. It takes the same steps with the "outgoing" state
     * and the outgoingCalls table.
     */
    public final void logOutgoingCall(Context context){
        Intent c = new Intent(context, RecorderService.class);
        c.putExtra("number", callerNumber);
        c.putExtra("state", "outgoing");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(c);
        }else{
            context.startService(c);
        }

        // With no number, no contact lookup is possible, so the row keeps the null or empty
        // number.
        if(callerNumber == null || callerNumber.equals("")){

            String callerTrueNumber = callerNumber;
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault());
            String time = simpleDateFormat.format(calendar.getTime());

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String currentDate;

            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                currentDate = (day + "z" + month + "z" + year);
            }
            else {
                currentDate = (day + "_" + month + "_" + year);
            }

            CallDatabaseHelper theDB = new CallDatabaseHelper(context);
            SQLiteDatabase db = theDB.getWritableDatabase();
            ContentValues cv = new ContentValues();
            String name = "private number";

            cv.put("name", name);
            cv.put("phoneNumber", callerTrueNumber);
            cv.put("time",time);
            cv.put("date",currentDate);
            // insert the call log entry
            db.insert("outgoingCalls", null, cv);
            db.close();

            return;
        }

        String Name = "";
        String[] projection = new String[] {
                ContactsContract.Contacts.DISPLAY_NAME
        };
        Cursor contactLookup = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(callerNumber)), projection, null, null, null);

        // A null cursor or no match leaves the name empty, and the row is then stored as "private
        // number".
        if (contactLookup != null){
            if (contactLookup.moveToFirst()){
                Name = contactLookup.getString(0);
            }
            contactLookup.close();
        }

        if(Name==null || Name.equals("")){
            contactName="";
        }
        else{
            contactName=Name;
        }

        String callerTrueName = "";
        String callerTrueNumber;

        if(contactName.equals("")){
            callerTrueName = "private number";
            callerTrueNumber = callerNumber;
            Calendar calendar1 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault());
            String time = simpleDateFormat.format(calendar1.getTime());

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String currentDate;

            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                currentDate = (day + "z" + month + "z" + year);
            }
            else{
                currentDate = (day + "_" + month + "_" + year);
            }

            CallDatabaseHelper theDB = new CallDatabaseHelper(context);
            SQLiteDatabase db = theDB.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("name", callerTrueName);
            cv.put("phoneNumber", callerTrueNumber);
            cv.put("time",time);
            cv.put("date",currentDate);
            // insert the call log entry
            db.insert("outgoingCalls", null, cv);
            db.close();
        }
        else{
            callerTrueName = contactName;
            callerTrueNumber = callerNumber;
            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault());
            String time = simpleDateFormat.format(calendar2.getTime());

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH)+1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            String currentDate;

            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                currentDate = (day + "z" + month + "z" + year);
            }
            else{
                currentDate = (day + "_" + month + "_" + year);
            }

            CallDatabaseHelper theDB = new CallDatabaseHelper(context);
            SQLiteDatabase db = theDB.getWritableDatabase();
            ContentValues cv = new ContentValues();

            cv.put("name", callerTrueName);
            cv.put("phoneNumber", callerTrueNumber);
            cv.put("time",time);
            cv.put("date",currentDate);
            // insert the call log entry
            db.insert("outgoingCalls", null, cv);
            db.close();
        }
    }
}
