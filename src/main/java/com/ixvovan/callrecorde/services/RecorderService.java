/*
 * Runs one recording per service instance. onStartCommand first posts the foreground notification;
 * then, unless already recording, it reads the newest row of the call's table, builds the file
 * path from that row's date and time, and starts a MediaRecorder on the microphone. The recorder
 * and recording fields are the state shared with onDestroy, which stops and releases the recorder
 * and deletes the file when stop fails. A repeated start while recording only posts the
 * notification again. If setup throws, recorder goes back to null, so onDestroy has nothing to
 * stop.
 */
package com.ixvovan.callrecorde.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.cyrovo.ui.CallDatabaseHelper;

import java.io.File;

/**
 * Records a call. PhoneStateReceiver starts it with the caller's "number" and the call's "state"
 * ("incoming" or "outgoing"); it goes foreground at once, then records into
 * <external files dir>/Call Recorder//<state>/<date>/REC_<time>.mp3, with the date and time of the
 * row that the receiver wrote for the call, formed as CallHistoryAdapter.recordingPathOf forms them.
 * Stopping the service stops the recording.
 */
public class RecorderService extends Service {
    /**
     * One channel serves every recording; creating a channel that already exists keeps its
     * settings, so each start can call it.
     */
    public static final String CHANNEL_ID = "recorder";
    public MediaRecorder recorder;
    public File recording;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Call recording", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_btn_speak_now)
                .setContentTitle("Recording call")
                .setContentText(intent.getStringExtra("number"))
                .build();
        // The microphone service type is passed only from R onward; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(1, notification);
        }
        // Checked after startForeground, so every start, a repeated one too, still posts the
        // notification, and the first recording's file is kept.
        if (recorder != null) {
            return START_NOT_STICKY;
        }

        // The receiver writes the call's row in the onReceive that starts this service, and this
        // runs after onReceive returns, so the newest row of the state's table is the call's.
        SQLiteDatabase db = new CallDatabaseHelper(this).getReadableDatabase();
        Cursor row = db.query("incoming".equals(intent.getStringExtra("state")) ? "incomingCalls" : "outgoingCalls",
                new String[]{"date", "time"}, null, null, null, null, "id DESC", "1");
        // Expects at least one row; with none, getString throws on the empty cursor.
        row.moveToFirst();
        String date = row.getString(0);
        String time = row.getString(1);
        row.close();
        db.close();
        // Colons are dropped from Q on and turned to dashes before it, e.g. 11:00:00 AM becomes
        // 110000 AM or 11-00-00 AM; recordingPathOf must form the same name, or the player finds
        // no file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            time = time.replace(":", "");
        } else {
            time = time.replace(":", "-");
        }
        // The leading slash and the double slash are collapsed by java.io.File, so the file lands
        // at Call Recorder/<state>/<date> under the external files dir.
        recording = new File(getExternalFilesDir(null),
                "/Call Recorder//" + intent.getStringExtra("state") + "/" + date + "/REC_" + time + ".mp3");
        // Creates the state and date folders on the day's first call; the result is not checked,
        // so a failure shows only when prepare throws.
        recording.getParentFile().mkdirs();

        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; a throw at any step lands in the catch.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("RecorderService", "cannot record " + recording, e);
            // release frees the native recorder, and null marks that nothing is recording, so a
            // later start tries again and onDestroy skips stop.
            recorder.release();
            recorder = null;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                // stop finishes the file; release below runs whether stop succeeded or threw.
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded; the file is then unusable
                recording.delete();
            }
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
