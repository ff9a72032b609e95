/*
 * An immutable holder that DrawerActivity fills from a row of outgoingCalls; the row menu matches
 * on its date and time to find both the database row and the recording file.
 */
package com.cyrovo.ui;

/**
 * One logged call as the list shows it: the row's date and time, and the contact's name and number.
 */
public final class CallRecord {
    public final String date;
    public final String time;
    public final String contactName;
    public final String contactNumber;

    public CallRecord(String date, String time, String contactName, String contactNumber) {
        this.date = date;
        this.time = time;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }
}
