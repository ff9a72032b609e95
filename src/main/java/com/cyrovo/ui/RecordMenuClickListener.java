/*
 * Binds one list position to the popup menu of its row. On each click it reads the record at that
 * position from the adapter's items, then either plays it or deletes it from the database, from
 * storage and from the list.
 */
package com.cyrovo.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixvovan.callrecorde.R;

import java.io.File;

/**
 * Handles the row menu: "Play" opens the player for the row; "Delete" removes the row's database
 * row, its recording file and the row itself from the list.
 */
public final class RecordMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final CallHistoryAdapter adapter;
    public final int position;

    public RecordMenuClickListener(CallHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The position is fixed when the listener is made, so the list must still hold the same
        // record there when the menu item is clicked.
        CallRecord record = (CallRecord) adapter.items.get(position);
        if (item.getItemId() == R.id.menu_play) {
            adapter.openPlayer(record);
            return true;
        }
        if (item.getItemId() == R.id.menu_delete) {
            // Only outgoingCalls is searched, as the list shows only outgoing calls; every row
            // with this date and time is removed, not just one.
            SQLiteDatabase db = new CallDatabaseHelper(adapter.context).getWritableDatabase();
            // The date and time name the recording, as they name its file.
            db.delete("outgoingCalls", "date = ? AND time = ?", new String[]{record.date, record.time});
            db.close();
            // The path comes from the same adapter method the player uses; File.delete returns
            // false and changes nothing when the file is missing.
            new File(adapter.recordingPathOf(record)).delete();
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
            return true;
        }
        // Any other item returns false, so the click is not consumed here.
        return false;
    }
}
