package com.dalbevio.golte.starlife.util.view.record;

import android.net.Uri;

/**
 * Events of AudioMP3RecordManager, on the main thread.
 */
public interface IAudioRecordListener {

    void initTipView();

    void setRecordingTipView();

    /**
     * counter: seconds left before the maximum length is reached.
     */
    void setTimeoutTipView(int counter);

    void setAudioShortTipView();

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    /**
     * duration in seconds.
     */
    void onFinish(Uri audioPath, int duration);

    void onAudioDBChanged(int db);
}
