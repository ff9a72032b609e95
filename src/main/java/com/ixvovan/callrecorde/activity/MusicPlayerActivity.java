/*
 * Plays one recorded call named by intent extras, showing the contact's name and number, a seek
 * bar, elapsed and total time, a circle visualizer and a native ad. onCreate wires everything
 * together: the MediaPlayer gets the path and is prepared asynchronously, and once prepared it
 * sets the seek bar range and the duration label. The play button starts playback and a runnable
 * that copies the player position into the seek bar every 500 ms. The seek bar listener seeks the
 * player on user drags and refreshes the position label. Pause, onPause and completion put the
 * buttons back in the play state, and onDestroy frees the player and the ad.
 */
package com.ixvovan.callrecorde.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ixvovan.callrecorde.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gauravk.audiovisualizer.visualizer.CircleLineVisualizer;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class MusicPlayerActivity extends AppCompatActivity {

    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;
    public FrameLayout adLayout;
    public ShimmerFrameLayout shimmerView;

    public TextView adsLoadingText;
    public MediaPlayer mediaPlayer;
    public TextView text_pos, duration_text;
    public RelativeLayout playLayout, pauseLayout;
    public SeekBar seekBar;
    /**
     * Created while the activity is constructed on the main thread, so the position runnable and
     * its seek bar updates run on that thread.
     */
    public final Handler handler = new Handler();
    public Runnable runnable;
    public String name, number, path;
    public CircleLineVisualizer mVisualizer;

    /**
     * Splits milliseconds into hours, minutes and seconds. Only seconds are padded to two digits,
     * and hours appear only when nonzero. For example, 65000 gives "1:05". 3725000 gives 3725 s,
     * 62 min and 1 h, which reduce to "1:2:05".
     */
    public final String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;

        String sec = seconds < 10 ? "0" + seconds : seconds + "";
        String min = minutes + "";
        String hrs = hours > 0 ? hours + ":" : "";
        return hrs + min + ":" + sec;
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_music_player);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        text_pos = findViewById(R.id.tv_position);
        duration_text = findViewById(R.id.tv_duration);
        playLayout = findViewById(R.id.play);
        pauseLayout= findViewById(R.id.pause);
        seekBar = findViewById(R.id.seekBar);
        ImageView backwardButton = findViewById(R.id.backword);
        ImageView forwardButton = findViewById(R.id.forword);

        shimmerView = this.findViewById( R.id.shimmer_view_container );
        shimmerView.startShimmer();
        adsLoadingText = this.findViewById( R.id.ads_loading_txt );
        adLayout = this.findViewById( R.id.native_ad_layout );
        // The listener is attached before loadAd, so either the load or the failure callback can
        // hide the shimmer and the loading text.
        nativeAdLoader = new MaxNativeAdLoader( "YOUR_NATIVE_AD_UNIT_ID", this );
        nativeAdLoader.setNativeAdListener(nativeAdListener);
        nativeAdLoader.loadAd();

        Intent intent = getIntent();
        // Any of these extras may be absent; getStringExtra then returns null, and the matching
        // label shows no text.
        path = intent.getStringExtra("path");
        name = intent.getStringExtra("contact_name");
        number = intent.getStringExtra("contact_number");

        TextView title = findViewById(R.id.contact_name);
        title.setText(name);
        TextView desc = findViewById(R.id.contact_number);
        desc.setText(number);


        this.mediaPlayer = new MediaPlayer();


        // Without a path no data source is set, and the player stays idle.
        try {
            if (path != null) {
                mediaPlayer.setDataSource(MusicPlayerActivity.this, Uri.parse(path));
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }

        // Preparation runs in the background. If no data source was set, this call throws and the
        // exception is dropped, so onPrepared never fires and the seek bar keeps its default
        // maximum.
        try {
            this.mediaPlayer.prepareAsync();
        } catch (Exception ignored) {


        }

        // Registering after prepareAsync still works because MediaPlayer delivers onPrepared
        // through the main looper, which cannot run it until onCreate returns.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The seek bar range and the label both use milliseconds, so progress values map
                // straight to seekTo positions.
                seekBar.setMax(mediaPlayer.getDuration());
                duration_text.setText(formatTime(mediaPlayer.getDuration()));
            }
        });

        // Reposts itself every 500 ms until the pause handler or onPause removes it.
        runnable = new Runnable() {
            @Override
            public void run() {
                //Set progress of the seek bar
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        };

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playLayout.setVisibility(View.GONE);
                pauseLayout.setVisibility(View.VISIBLE);
                mediaPlayer.start();
                // A zero delay starts the position loop on the next main-thread pass. The play
                // button is hidden while playing, so the loop is started once per play.
                handler.postDelayed(runnable, 0);
            }
        });
        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
                handler.removeCallbacks(runnable);
            }
        });
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps back 5 s only when the result stays above zero. At 12000 ms it seeks to
                // 7000 and updates the label; at 3000 ms nothing happens.
                long currentPosition = mediaPlayer.getCurrentPosition();
                long back = currentPosition - 5000;
                if (back > 0) {
                    text_pos.setText(formatTime(back));
                    mediaPlayer.seekTo((int) back);
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentPosition = mediaPlayer.getCurrentPosition();
                // Jumps 5 s ahead only while that stays before the end. With a 60000 ms recording,
                // 54000 moves to 59000 and 56000 is ignored. Math.toIntExact throws if the sum
                // overflows an int.
                if (currentPosition + 5000 < mediaPlayer.getDuration()) {
                    long forward = currentPosition + 5000;
                    text_pos.setText(formatTime(forward));
                    mediaPlayer.seekTo(Math.toIntExact(forward));
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires both for drags and for the runnable's setProgress. Only drags seek,
                // so the periodic updates don't feed back into the player, while the label is
                // refreshed in both cases.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                text_pos.setText(formatTime(mediaPlayer.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Completion only resets the buttons; the runnable keeps reposting until pause or onPause
        // removes it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
            }
        });

        // Binding the visualizer to the player's audio session makes it draw this playback; a
        // session id of -1 leaves it unbound.
        mVisualizer = findViewById(R.id.blast);
        int session_id= mediaPlayer.getAudioSessionId();
        if(session_id != -1) {
            mVisualizer.setAudioSessionId(session_id);
        }


    }

    /**
     * Takes a View so it can serve as a click handler. It goes through onBackPressed so the
     * visualizer is released too.
     */
    public void backTo(View view) {
        onBackPressed();
    }

    /**
     * Finishes the screen first, then frees the visualizer if it was found.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (mVisualizer != null)
            mVisualizer.release();
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen pauses playback, stops the seek bar updates and resets the buttons,
        // so resuming needs a tap on play.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(runnable);
        playLayout.setVisibility(View.VISIBLE);
        pauseLayout.setVisibility(View.GONE);


    }

    @Override
    public final void onStop() {
        super.onStop();
        // The isPlaying check keeps pause from being called on a player that is not playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mVisualizer != null)
            mVisualizer.release();

    }

    /** Releases the player and the native ad with its loader. */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The loaded ad, if any, is destroyed before the loader. The player is released last and
        // cannot be used afterwards.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAdLoader.destroy();
        mediaPlayer.release();
    }

    /**
     * Wraps the recording file in a FileProvider URI whose authority is the package name plus
     * ".provider", grants read access to the receiving app and opens a chooser. A missing path
     * makes requireNonNull throw NullPointerException, and a provider that doesn't cover the file
     * makes getUriForFile throw.
     */
    public void shareAudio(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Automatically record any phone call you want and choose which calls you want to save, share or ignore.\n" +
                "Try this best way to record your phone calls.\n" +
                "\n" +
                "https://play.google.com/store/apps/details?id=com.example.callrecorder");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Call Recorder");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri =
                FileProvider.getUriForFile(MusicPlayerActivity.this, getApplicationContext().getPackageName() + ".provider",
                        new File(Objects.requireNonNull(path)));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Sound File"));

    }

    /**
     * A successful load replaces any earlier ad and shows the new one. A failure only hides the
     * loading placeholders, so the ad layout keeps its initial visibility.
     */
    MaxNativeAdListener nativeAdListener = new MaxNativeAdListener()
    {
        @Override
        public void onNativeAdLoaded( MaxNativeAdView nativeAdView, MaxAd ad )
        {
            // Cleanup any pre-existing native ad to prevent memory leaks.
            if ( nativeAd != null )
            {
                nativeAdLoader.destroy( nativeAd );
            }

            // Save ad for cleanup.
            nativeAd = ad;

            // Add ad view to view.
            adLayout.removeAllViews();
            adLayout.addView( nativeAdView );

            // Show the ad.
            adLayout.setVisibility( View.VISIBLE );

            shimmerView.stopShimmer();
            shimmerView.setVisibility( View.GONE );
            adsLoadingText.setVisibility( View.GONE );
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            shimmerView.stopShimmer();
            shimmerView.setVisibility( View.GONE );
            adsLoadingText.setVisibility( View.GONE );
        }

        @Override
        public void onNativeAdClicked( final MaxAd ad )
        {
        }
    };
}
