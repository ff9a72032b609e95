/*
 * Sends phone state broadcasts in the order the telephony system does and checks what
 * PhoneStateReceiver writes to the incomingCalls and outgoingCalls tables and which
 * RecorderService start or stop it requests. A fake contacts provider answers name lookups,
 * settings writes switch and filter values into settings_pref, and rows and startedRecorder read
 * back the outcome. PhoneStateReceiver and InCall keep the caller and screened number in static
 * fields between broadcasts, so setUp clears them before each test.
 */
package com.ixvovan.callrecorde;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.ParcelableCall;

import com.cyrovo.ui.CallDatabaseHelper;
import com.cyrovo.ui.CallFilterMode;
import com.cyrovo.ui.CallHistoryAdapter;
import com.cyrovo.ui.CallRecord;
import com.ixvovan.callrecorde.recording.InCall;
import com.ixvovan.callrecorde.recording.PhoneStateReceiver;
import com.ixvovan.callrecorde.services.RecorderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.ArrayList;

/** Phone state broadcasts, as the system sends them, through PhoneStateReceiver to the log and RecorderService. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Knows one contact, Ann, at 5550100. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns were asked for and gets a value only for a URI
            // ending in 5550100, so the lookup must request a single column; every other number
            // yields no row.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("5550100")) cursor.addRow(new Object[]{"Ann"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same run, so a number left from an earlier
        // call would otherwise reach the next test.
        PhoneStateReceiver.callerNumber = null;
        InCall.screenedNumber = null;
        // Registering under ContactsContract.AUTHORITY routes contact lookups made through the
        // resolver to Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    void send(String state, String number) {
        Intent intent = new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state);
        // A null number sends the state with no number extra at all, as for a call whose number is
        // unavailable.
        if (number != null) intent.putExtra(EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the ringing broadcast carries the number; off-hook and idle arrive without one, as the
     * system sends them.
     */
    void incoming(String number) {
        send(EXTRA_STATE_RINGING, number);
        send(EXTRA_STATE_OFFHOOK, null);
        send(EXTRA_STATE_IDLE, null);
    }

    void outgoing(String number) {
        send(EXTRA_STATE_OFFHOOK, number);
        send(EXTRA_STATE_IDLE, null);
    }

    long rows(String table) {
        SQLiteDatabase db = new CallDatabaseHelper(app).getReadableDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return rows;
    }

    Intent startedRecorder() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RecorderService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    void settings(String key, Object value) {
        // commit writes synchronously, so the next broadcast sees the value; any value that is not
        // a Boolean is cast to String.
        if (value instanceof Boolean) app.getSharedPreferences("settings_pref", 0).edit().putBoolean(key, (Boolean) value).commit();
        else app.getSharedPreferences("settings_pref", 0).edit().putString(key, (String) value).commit();
    }

    @Test
    public void incomingCallIsLoggedAndRecorded() {
        send(EXTRA_STATE_RINGING, "5550199");
        send(EXTRA_STATE_OFFHOOK, null);
        Intent recorder = startedRecorder();
        // For an unknown caller, the recorder is told the number and direction, and the log row
        // names it private number.
        assertEquals("5550199", recorder.getStringExtra("number"));
        assertEquals("incoming", recorder.getStringExtra("state"));
        Cursor row = new CallDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT name, phoneNumber FROM incomingCalls", null);
        assertTrue(row.moveToFirst());
        assertEquals("private number", row.getString(0));
        assertEquals("5550199", row.getString(1));
        // Exactly one incoming row and no outgoing one, so a call is not logged twice across
        // ringing and off-hook.
        assertEquals(1, row.getCount());
        assertEquals(0, rows("outgoingCalls"));
    }

    @Test
    public void outgoingCallIsLoggedWithTheContactName() {
        send(EXTRA_STATE_OFFHOOK, "5550100");
        Intent recorder = startedRecorder();
        assertEquals("outgoing", recorder.getStringExtra("state"));
        Cursor row = new CallDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT name FROM outgoingCalls", null);
        assertTrue(row.moveToFirst());
        assertEquals("Ann", row.getString(0));
        assertEquals(0, rows("incomingCalls"));
    }

    @Test
    public void idleStopsTheRecorderAndClearsRinging() {
        send(EXTRA_STATE_RINGING, "5550199");
        // Ringing sets a ringing flag in the default preferences; idle clears it, and the off-hook
        // that follows is then logged as an outgoing call.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ringing", false));
        send(EXTRA_STATE_IDLE, null);
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ringing", true));
        outgoing("5550199");
        assertEquals(1, rows("outgoingCalls"));
    }

    @Test
    public void screenedNumberStandsInForAMissingOne() {
        InCall screening = Robolectric.setupService(InCall.class);
        screening.onScreenCall(Call.Details.createFromParcelableCall(new ParcelableCall.ParcelableCallBuilder()
                .setId("1").setHandle(Uri.fromParts("tel", "5550142", null)).setChildCallIds(new ArrayList<>())
                .setConferenceableCallIds(new ArrayList<>()).createParcelableCall()));
        // The screening service sees the call's tel: handle before the phone rings, and the
        // checked response lets the call through.
        assertFalse(shadowOf(screening).getLastRespondToCallInput().get().getCallResponse().getDisallowCall());
        // The ringing broadcast carries no number, so the number kept from screening is what
        // reaches the recorder.
        send(EXTRA_STATE_RINGING, null);
        send(EXTRA_STATE_OFFHOOK, null);
        assertEquals("5550142", startedRecorder().getStringExtra("number"));
    }

    @Test
    public void recorderWritesTheFileThatTheListOpens() throws InterruptedException {
        for (String number : new String[]{"5550199", "5559876"}) {
            send(EXTRA_STATE_OFFHOOK, number);
            Thread.sleep(1100); // the service starts a second after the broadcast
            // The service is built from the same intent the receiver started, then created and
            // given one start command.
            ServiceController<RecorderService> service = Robolectric.buildService(RecorderService.class, startedRecorder()).create().startCommand(0, 1);
            ShadowMediaRecorder recorder = shadowOf(service.get().recorder);
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
            assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

            // Newest outgoing row first, so each pass reads the row its own call wrote.
            Cursor row = new CallDatabaseHelper(app).getReadableDatabase().rawQuery("SELECT date, time, name, phoneNumber FROM outgoingCalls ORDER BY id DESC", null);
            assertTrue(row.moveToFirst());
            assertEquals(number, row.getString(3));
            CallRecord record = new CallRecord(row.getString(0), row.getString(1), row.getString(2), row.getString(3));
            String path = recorder.getOutputPath();
            assertTrue(new java.io.File(path).getParentFile().isDirectory());
            // The adapter derives a path from the logged row's date, time, name and number;
            // matching the recorder's output means the history list opens the file that was
            // written.
            assertEquals(new CallHistoryAdapter(app, new ArrayList<>(), null).recordingPathOf(record), path);

            // Destroying the service releases the recorder and clears the field; the idle
            // broadcast then ends the call before the next number.
            service.destroy();
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
            assertNull(service.get().recorder);
            send(EXTRA_STATE_IDLE, null);
        }
    }

    @Test
    public void switchesTurnRecordingOff() {
        settings("prefsAllCalls", false);
        incoming("5550199");
        outgoing("5550199");
        settings("prefsAllCalls", true);
        settings("prefIncomingCalls", false);
        incoming("5550199");
        // With all calls off, nothing is logged; with only incoming off, outgoing calls still are;
        // turning outgoing off as well leaves the count at one.
        assertEquals(0, rows("incomingCalls") + rows("outgoingCalls"));
        outgoing("5550199");
        assertEquals(1, rows("outgoingCalls"));
        settings("prefsOutgoingCalls", false);
        outgoing("5550199");
        assertEquals(1, rows("outgoingCalls"));
    }

    @Test
    public void listedOnlyRecordsNumbersOnTheListWithoutSpaces() {
        settings(CallFilterMode.KEY, CallFilterMode.LISTED_ONLY);
        // The listed-only list is kept in USER under Set, apart from the never-record list in
        // USER2 under Setting.
        app.getSharedPreferences("USER", 0).edit().putString("Set", "[{\"number\":\"555 0199\"}]").commit();
        incoming("5550199");
        incoming("5550123");
        incoming("555 0199");
        // Only 5550199 is logged: the space in the saved entry is ignored when matching, while an
        // incoming number that itself contains a space matches nothing.
        assertEquals(1, rows("incomingCalls"));
        outgoing("5550199");
        outgoing("5550123");
        assertEquals(1, rows("outgoingCalls"));
    }

    @Test
    public void allExceptListedSkipsTheNeverRecordList() {
        settings(CallFilterMode.KEY, CallFilterMode.ALL_EXCEPT_LISTED);
        incoming("5550123"); // no list saved yet
        outgoing("5550123");
        assertEquals(2, rows("incomingCalls") + rows("outgoingCalls"));
        app.getSharedPreferences("USER2", 0).edit().putString("Setting", "[{\"number\":\"5550123\"}]").commit();
        incoming("5550123");
        incoming("5550199");
        // After 5550123 is saved as never-record, only 5550199 adds a row in each direction,
        // bringing each table to two.
        assertEquals(2, rows("incomingCalls"));
        outgoing("5550123");
        outgoing("5550199");
        assertEquals(2, rows("outgoingCalls"));
    }

    @Test
    public void unknownOnlySkipsContactsAndCallsWithNoNumber() {
        settings(CallFilterMode.KEY, CallFilterMode.UNKNOWN_ONLY);
        incoming("5550100");
        incoming(null);
        incoming("5550199");
        // Ann's number is a contact and the call without a number has nothing to check, so only
        // 5550199 is logged; outgoing calls follow the same rule.
        assertEquals(1, rows("incomingCalls"));
        outgoing("5550100");
        outgoing("5550199");
        assertEquals(1, rows("outgoingCalls"));
    }
}
