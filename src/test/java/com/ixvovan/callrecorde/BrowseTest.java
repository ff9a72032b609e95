/*
 * Robolectric tests of the browsing flow: each test writes rows straight into the outgoingCalls
 * table, then opens DrawerActivity so its onCreate reads them, and drives the list, its row menu,
 * the player activity and sharing through views and shadows. The player test registers fake media
 * for the recording path in place of a real file, and the filter test drives CallHistoryAdapter's
 * filter directly, without an activity. Dates use z as a separator in the rows and appear with
 * underscores in the date headers.
 */
package com.ixvovan.callrecorde;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovo.ui.CallDatabaseHelper;
import com.cyrovo.ui.CallHistoryAdapter;
import com.cyrovo.ui.CallRecord;
import com.ixvovan.callrecorde.activity.DrawerActivity;
import com.ixvovan.callrecorde.activity.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The call list, its row menu, the player and sharing. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The test application, whose database and external files dir every test uses.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** Logs outgoing calls (name, number, time, date), oldest first, and opens the list. */
    DrawerActivity list(String[]... rows) {
        // Each array is name, phoneNumber, time and date; inserting them in order gives rising
        // ids, so the last array is shown first.
        SQLiteDatabase db = new CallDatabaseHelper(app).getWritableDatabase();
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("name", row[0]);
            values.put("phoneNumber", row[1]);
            values.put("time", row[2]);
            values.put("date", row[3]);
            db.insert("outgoingCalls", null, values);
        }
        db.close();
        // setup runs create through resume, so the list is built and attached before this returns.
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    static View row(DrawerActivity drawer, int position) {
        RecyclerView list = drawer.findViewById(R.id.call_list);
        // RecyclerView makes no view holders until it is measured and laid out; a height of 2000
        // pixels leaves room for every test row, so each position is found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // Null when the row lacks such a view, which is how a row without a date header shows.
        return text == null ? null : text.getText().toString();
    }

    /**
     * Two rows share the date 2z2z2026 and one has a null name, covering headers, grouping and an
     * unnamed caller.
     */
    static final String[] BOB = {"Bob", "5550101", "09:00:00 AM", "1z2z2026"};
    static final String[] NO_NAME = {null, "5550102", "10:00:00 AM", "2z2z2026"};
    static final String[] ANN = {"Ann", "5550100", "11:00:00 AM", "2z2z2026"};

    @Test
    public void listShowsDateHeadersNewestFirstAndFiltersByName() throws InterruptedException {
        DrawerActivity drawer = list(BOB, NO_NAME, ANN);
        // Robolectric grants no permissions by default, so all four are requested.
        assertEquals(DrawerActivity.PERMISSIONS.length, shadowOf(drawer).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("Ann", text(row(drawer, 0), R.id.name1));
        // The newest row starts a date group, and its header shows the date with z replaced by _.
        assertEquals("2_2_2026", text(row(drawer, 0), R.id.date1));
        // A null name shows as private number in red; it shares Ann's date, so it gets no header.
        assertEquals("private number", text(row(drawer, 1), R.id.name1));
        assertEquals(app.getColor(R.color.red), ((TextView) row(drawer, 1).findViewById(R.id.name1)).getCurrentTextColor());
        assertNull(text(row(drawer, 1), R.id.date1));
        assertEquals("1_2_2026", text(row(drawer, 2), R.id.date1));
        assertEquals("Bob", text(row(drawer, 2), R.id.name1));

        ((EditText) drawer.findViewById(R.id.search)).setText("bo");
        // The filter finishes off the main thread, so the loop waits up to 200 rounds of 10 ms,
        // running the main looper each time to deliver the result.
        for (int i = 0; i < 200 && drawer.adapter.getItemCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // bo matches Bob regardless of case, while the null name matches nothing.
        assertEquals("Bob", text(row(drawer, 0), R.id.name1));
    }

    @Test
    public void rowClickOpensThePlayer() {
        DrawerActivity drawer = list(ANN);
        // A click on the row's rel_rec view starts the player with the record's fields as extras.
        row(drawer, 0).findViewById(R.id.rel_rec).performClick();
        Intent player = shadowOf(drawer).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Ann", player.getStringExtra("contact_name"));
        assertEquals("5550100", player.getStringExtra("contact_number"));
        assertEquals("2z2z2026", player.getStringExtra("date"));
        assertEquals("11:00:00 AM", player.getStringExtra("time"));
        // The path drops the colons of 11:00:00 AM, giving REC_110000 AM.mp3 in the outgoing
        // folder for its date.
        assertTrue(player.getStringExtra("path").endsWith("/Call Recorder/outgoing/2z2z2026/REC_110000 AM.mp3"));
    }

    @Test
    public void rowMenuPlaysAndDeletes() throws Exception {
        DrawerActivity drawer = list(BOB, ANN);
        // Item 0 is Ann, the newest row; an empty file is created at her recording path so its
        // deletion can be seen.
        File recording = new File(drawer.adapter.recordingPathOf((CallRecord) drawer.adapter.items.get(0)));
        recording.delete();
        assertTrue(recording.createNewFile());

        row(drawer, 0).findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();
        // Play starts the player on the same path that delete will remove.
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.menu_play));
        assertEquals(recording.getPath(), shadowOf(drawer).getNextStartedActivity().getStringExtra("path"));

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        // Delete removes the file, the list item and the database row matched by Ann's date and
        // time, leaving only Bob's.
        assertFalse(recording.exists());
        assertEquals(1, drawer.adapter.getItemCount());
        assertEquals("Bob", text(row(drawer, 0), R.id.name1));
        SQLiteDatabase db = new CallDatabaseHelper(app).getReadableDatabase();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "outgoingCalls", "name = ?", new String[]{"Bob"}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "outgoingCalls"));
        db.close();
    }

    @Test
    public void playerPlaysSeeksAndShares() {
        // No file is written: ShadowMediaPlayer is told this path holds a 20000 ms track with no
        // preparation delay, so the player prepares it as if real.
        String path = new File(app.getExternalFilesDir(null), "Call Recorder/outgoing/2z2z2026/REC_110000 AM.mp3").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Intent intent = new Intent(app, MusicPlayerActivity.class).putExtra("path", path)
                .putExtra("contact_name", "Ann").putExtra("contact_number", "5550100");
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
        MusicPlayerActivity player = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", text(player.getWindow().getDecorView(), R.id.contact_name));
        assertEquals("5550100", text(player.getWindow().getDecorView(), R.id.contact_number));
        // 20000 ms shows as 0:20, minutes then two-digit seconds.
        assertEquals("0:20", player.duration_text.getText().toString());
        // Once the media is prepared, the loading shimmer and the ad loading text are hidden.
        assertEquals(View.GONE, player.shimmerView.getVisibility());
        assertEquals(View.GONE, player.adsLoadingText.getVisibility());

        player.playLayout.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.pauseLayout.getVisibility());
        // Forward jumps 5 s from 0, shown as 0:05.
        player.findViewById(R.id.forword).performClick();
        assertEquals("0:05", player.text_pos.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.backword).performClick();
        assertEquals(5000, player.mediaPlayer.getCurrentPosition());
        SeekBar seekBar = player.seekBar;
        // Calls the seek bar listener directly as a user change to 12000 ms; idling the looper
        // lets the player apply it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12000, player.mediaPlayer.getCurrentPosition());
        player.findViewById(R.id.backword).performClick();
        // From 12000, backward moves 5 s back to 7000, shown as 0:07.
        assertEquals("0:07", player.text_pos.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7000, player.mediaPlayer.getCurrentPosition());
        player.pauseLayout.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playLayout.getVisibility());

        // Sharing wraps an ACTION_SEND in a chooser; the stream is a content URI from the app's
        // file provider, not a file path.
        player.shareAudio(null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.ixvovan.callrecorde.provider", stream.getAuthority());
        player.playLayout.performClick();
        screen.pause();
        // Pausing the screen must take the position updater off the handler.
        assertFalse(player.handler.hasCallbacks(player.runnable));
        player.backTo(null);
        assertTrue(player.isFinishing());
        screen.stop().destroy();
        // Destroy releases the player, reaching END, and clears the ad loader's listener.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
        assertNull(player.nativeAdLoader.listener);
    }

    @Test
    public void filterRestoresIgnoresCaseAndNeverMatchesNoName() {
        ArrayList<Object> items = new ArrayList<>();
        for (String[] row : Arrays.asList(ANN, NO_NAME, BOB)) items.add(new CallRecord(row[3], row[2], row[0], row[1]));
        // The third argument is null: the filter needs no activity.
        CallHistoryAdapter adapter = new CallHistoryAdapter(app, items, null);
        CallHistoryAdapter.CallFilter filter = (CallHistoryAdapter.CallFilter) adapter.getFilter();
        // performFiltering and publishResults are called directly on this thread; ANN in capitals
        // still matches Ann.
        filter.publishResults("ANN", filter.performFiltering("ANN"));
        // publishResults changes the list passed in, so items itself now holds only Ann.
        assertEquals(Arrays.asList(items.get(0)), new ArrayList<>(items));
        // A lone space keeps the two named rows but not the unnamed one.
        filter.publishResults(" ", filter.performFiltering(" "));
        assertEquals(2, adapter.getItemCount());
        // Empty text restores all three rows, the unnamed one included, from the original list.
        filter.publishResults("", filter.performFiltering(""));
        assertEquals(3, adapter.getItemCount());
    }
}
