/*
 * Records voice notes from the microphone, one at a time, through a single instance shared by the
 * whole process. startRecord prepares a MediaRecorder that writes AAC in an MPEG-4 container to a
 * file named by the current time. A tick on the main-thread handler then runs every 150 ms: it
 * reports the level in dB, shows a countdown in the last ten seconds, and finishes the note at the
 * maximum length. willCancelRecord and continueRecord only toggle the cancelling flag; stopRecord
 * then either discards the file or finishes it. finishRecord drops notes under one second and
 * otherwise passes the file and its length to the listener.
 */
package com.dalbevio.golte.starlife.util.view.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * Records one voice note at a time with MediaRecorder (AAC) into <save dir>/<time>.mp3 and drives
 * the tip views through the listener: recording, cancel (finger moved away), the last seconds
 * before the maximum length, too short (under one second), and the finished file with its length.
 */
public class AudioMP3RecordManager {
    private static final String TAG = "AudioMP3RecordManager";
    private static final int TICK_MS = 150;
    private static final int MIN_DURATION_MS = 1000;
    /**
     * The countdown appears once 10 or fewer whole seconds remain.
     */
    private static final int COUNTDOWN_SECONDS = 10;

    /**
     * Created by the first getInstance call; the context passed to any later call is ignored.
     */
    private static AudioMP3RecordManager instance;

    private final Context context;
    /**
     * The tick and the delayed hiding of the tip view all run through this handler, so removing
     * its callbacks stops them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String audioSavePath;
    private int maxVoiceDuration = 60;
    private IAudioRecordListener listener;

    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;
    private boolean recording;
    private boolean cancelling;
    /**
     * The countdown value last sent, so each second is reported only once; -1 at start matches no
     * real count.
     */
    private int lastCounter;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // Reaching the maximum length ends the note as a normal finish, not as a cancel.
            if (elapsed >= maxVoiceDuration * 1000L) {
                finishRecord();
                return;
            }
            if (listener != null) {
                int amplitude = 0;
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException e) {
                    Log.d(TAG, "amplitude e:" + e.getMessage());
                }
                // 20 * log10 of the peak amplitude: an amplitude of 1000 gives 60 and 32767 gives
                // about 90, while 0 or 1 give 0.
                listener.onAudioDBChanged(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
                // Rounds the remaining time up to whole seconds. For example, with a 60 s maximum
                // and 50.2 s elapsed, 9800 ms remain and (9800 + 999) / 1000 = 10.
                int counter = (int) ((maxVoiceDuration * 1000L - elapsed + 999) / 1000);
                // No countdown is sent while cancelling, so the cancel tip stays on screen during
                // that time.
                if (!cancelling && counter <= COUNTDOWN_SECONDS && counter != lastCounter) {
                    lastCounter = counter;
                    listener.setTimeoutTipView(counter);
                }
            }
            // The tick reposts itself; the chain ends once recording is false or finishRecord
            // removes it.
            handler.postDelayed(this, TICK_MS);
        }
    };

    private AudioMP3RecordManager(Context context) {
        // Holds the application context, because this instance outlives any single screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioMP3RecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioMP3RecordManager(context);
        }
        return instance;
    }

    public void setAudioSavePath(String audioSavePath) {
        this.audioSavePath = audioSavePath;
    }

    /**
     * In seconds; the recording stops and finishes by itself at this length.
     */
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        this.maxVoiceDuration = maxVoiceDuration;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        // Clears a destroyTipView still pending from a too-short note, so that it cannot hide the
        // tip of this new recording.
        handler.removeCallbacksAndMessages(null);
        // The screen drops the previous note here, before the new file exists.
        if (listener != null) {
            listener.initTipView();
        }
        // Without a save path, notes go to the app's cache directory.
        File dir = audioSavePath != null ? new File(audioSavePath) : context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        audioFile = new File(dir, System.currentTimeMillis() + ".mp3");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "startRecord e:" + e.getMessage());
            releaseRecorder();
            deleteAudioFile();
            if (listener != null) {
                listener.destroyTipView();
            }
            return;
        }
        // These flags are set only after start() succeeded, so every other method sees recording
        // as true only while the recorder is running.
        recording = true;
        cancelling = false;
        lastCounter = -1;
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.setRecordingTipView();
            listener.onStartRecord();
        }
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * Finger lifted: a pending cancel drops the recording, otherwise it is finished.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cancel path: the recorder is released and the file deleted, and onFinish is never
        // called.
        if (cancelling) {
            recording = false;
            handler.removeCallbacks(tick);
            releaseRecorder();
            deleteAudioFile();
            if (listener != null) {
                listener.destroyTipView();
            }
            return;
        }
        finishRecord();
    }

    public void willCancelRecord() {
        // A repeated call while already cancelling does not send the cancel tip again.
        if (recording && !cancelling) {
            cancelling = true;
            if (listener != null) {
                listener.setCancelTipView();
            }
        }
    }

    public void continueRecord() {
        if (recording && cancelling) {
            cancelling = false;
            if (listener != null) {
                listener.setRecordingTipView();
            }
        }
    }

    /**
     * Deletes the last recorded file.
     */
    public void deleteAudioFile() {
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete();
        }
        // audioFile is null afterwards, so a second delete does nothing.
        audioFile = null;
    }

    private void finishRecord() {
        // The flag is cleared and the tick removed first, so a tick already queued cannot call
        // finishRecord a second time.
        recording = false;
        handler.removeCallbacks(tick);
        // The length is measured before releaseRecorder stops the recorder.
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        releaseRecorder();
        if (elapsed < MIN_DURATION_MS) {
            deleteAudioFile();
            if (listener != null) {
                listener.setAudioShortTipView();
                final IAudioRecordListener l = listener;
                // The too-short tip stays for 500 ms and is then hidden through the listener
                // captured here, even if another listener is set in the meantime.
                handler.postDelayed(l::destroyTipView, 500);
            }
            return;
        }
        if (listener != null) {
            listener.destroyTipView();
            // Rounded to the nearest second and kept within 1..maxVoiceDuration: 1499 ms gives 1
            // and 1500 ms gives 2.
            int seconds = (int) Math.max(1, Math.min(maxVoiceDuration, Math.round(elapsed / 1000.0)));
            listener.onFinish(Uri.fromFile(audioFile), seconds);
        }
    }

    private void releaseRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet.
            Log.d(TAG, "stop e:" + e.getMessage());
        }
        recorder.release();
        // Nulling the recorder makes releaseRecorder a no-op on a repeat call, and the next
        // startRecord creates a fresh recorder.
        recorder = null;
    }
}
