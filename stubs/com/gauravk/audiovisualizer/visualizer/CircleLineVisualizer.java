package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the audio visualizer library's circle view (a renderer, not served here): a plain
 * view that keeps the audio session it is given and forgets it on release.
 */
public class CircleLineVisualizer extends View {
    public int audioSessionId = -1;

    public CircleLineVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the id: unlike the library, no audio is captured and nothing is drawn.
     */
    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    /** Releases the session. */
    public void release() {
        audioSessionId = -1;
    }
}
