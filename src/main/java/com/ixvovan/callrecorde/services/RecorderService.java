package com.ixvovan.callrecorde.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Records a call. PhoneStateReceiver starts it with the caller's "number" and the call's "state"
 * ("incoming" or "outgoing"); it goes foreground at once, then records into
 * <external files dir>/Call Recorder//<state>/<date>/REC_<time>.mp3, with date and time formed as
 * the receiver forms them for the call's row. Stopping the service stops the recording.
 */
public class RecorderService extends Service {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(1, notification);
        }
        if (recorder != null) {
            return START_NOT_STICKY;
        }

        Calendar calendar = Calendar.getInstance();
        String time = new SimpleDateFormat("KK:mm:ss a", Locale.getDefault()).format(calendar.getTime());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        String date;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            time = time.replace(":", "");
            date = day + "z" + month + "z" + year;
        } else {
            time = time.replace(":", "-");
            date = day + "_" + month + "_" + year;
        }
        recording = new File(getExternalFilesDir(null),
                "/Call Recorder//" + intent.getStringExtra("state") + "/" + date + "/REC_" + time + ".mp3");
        recording.getParentFile().mkdirs();

        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("RecorderService", "cannot record " + recording, e);
            recorder.release();
            recorder = null;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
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
        return null;
    }
}
