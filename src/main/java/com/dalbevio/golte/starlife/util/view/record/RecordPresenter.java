/*
 * Presenter that drives voice recording and playback for a RecordContract.View through the
 * singleton AudioMP3RecordManager and AudioPlayManager. init() must run before the first
 * recording, because it gives the record manager three things: the save directory, the maximum
 * duration, and a listener that passes each callback straight to the view's tip and volume
 * methods. When a recording finishes and its file exists, the presenter rescans the cache
 * directory. It keeps the .mp3 files in mListData, sorted oldest to newest, and hands the newest
 * to the view. startPlayRecord plays that newest entry and reports start and stop to the view's
 * play animation.
 */
package com.dalbevio.golte.starlife.util.view.record;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordPresenter<T extends RecordContract.View> implements RecordContract.Presenter {

    private static final String AUDIO_DIR_NAME = "audio_cache";

    private T mView;

    private Context mContext;

    private File mAudioDir;

    private static final int MAX_VOICE_TIME = 60;

    private List<File> mListData = new ArrayList<>();

    public RecordPresenter(T view, Context context) {
        this.mView = view;
        this.mContext = context;

        // The directory is created here, once, so the record manager can write into it as soon as
        // init() passes along its absolute path.
        mAudioDir = new File(this.mContext.getExternalCacheDir(), AUDIO_DIR_NAME);
        if (!mAudioDir.exists()) {
            mAudioDir.mkdirs();
        }
    }

    @Override
    public void init() {
        initAudioManager();
    }

    @Override
    public void startRecord() {
        AudioMP3RecordManager.getInstance(mContext).startRecord();
    }

    @Override
    public void stopRecord() {
        AudioMP3RecordManager.getInstance(mContext).stopRecord();

    }

    @Override
    public void willCancelRecord() {
        AudioMP3RecordManager.getInstance(mContext).willCancelRecord();
    }

    @Override
    public void continueRecord() {
        AudioMP3RecordManager.getInstance(mContext).continueRecord();
    }

    @Override
    public void startPlayRecord() {
        // Playback always takes the last, newest entry, so mListData must be non-empty; that only
        // holds after at least one finished recording, and on an empty list get(-1) throws
        // IndexOutOfBoundsException. pos is captured so onStart can tell the view which row to
        // animate.
        final int pos = mListData.size() - 1;
        Uri uri = Uri.fromFile(mListData.get(pos));
        Log.d("P_startPlayRecord", uri.toString());
        AudioPlayManager.getInstance().startPlay(mContext, uri, new IAudioPlayListener() {
            @Override
            public void onStart(Uri playUri) {
                mView.startPlayAnim(pos);
            }

            @Override
            public void onStop(Uri playUri) {
                // A manual stop and natural completion both end the animation the same way.
                mView.stopPlayAnim();
            }

            @Override
            public void onComplete(Uri playUri) {
                mView.stopPlayAnim();
            }
        });
    }

    private void initAudioManager() {
        AudioMP3RecordManager.getInstance(mContext).setAudioSavePath(mAudioDir.getAbsolutePath());
        AudioMP3RecordManager.getInstance(mContext).setMaxVoiceDuration(MAX_VOICE_TIME);
        AudioMP3RecordManager.getInstance(mContext).setAudioRecordListener(new IAudioRecordListener() {

            @Override
            public void initTipView() {
                mView.showNormalTipView();
            }

            @Override
            public void setRecordingTipView() {
                mView.showRecordingTipView();
            }

            @Override
            public void setTimeoutTipView(int counter) {
                mView.showTimeOutTipView(counter);
            }

            @Override
            public void setAudioShortTipView() {
                mView.showRecordTooShortTipView();
            }

            @Override
            public void setCancelTipView() {
                mView.showCancelTipView();
            }

            @Override
            public void destroyTipView() {
                mView.hideTipView();
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                // The duration from the manager is passed through unchanged; the file check only
                // skips the list refresh when nothing exists at the reported path.
                File file = new File(audioPath.getPath());
                if (file.exists()) {
                    Log.d("", "finishRecord duration=" + duration);
                    loadAudioCacheData(duration);
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
                mView.updateCurrentVolume(db);
            }
        });
    }

    /**
     * Rebuilds the whole list from every .mp3 in the cache directory, not only the new recording,
     * then shows the last entry. The list is sorted by modification time, so "last" means the
     * newest file.
     */
    private void loadAudioCacheData(int duration) {
        if (!mAudioDir.exists()) {
            return;
        }
        mListData.clear();
        for (File file : mAudioDir.listFiles()) {
            if (file.getAbsolutePath().endsWith(".mp3")) {
                mListData.add(file);
            }
        }
        // The long timestamps are compared directly instead of subtracted, since a difference
        // would need a narrowing cast to int and could flip sign for far-apart times; files with
        // equal times keep their scan order because Collections.sort is stable.
        Collections.sort(mListData, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long x = a.lastModified();
                long y = b.lastModified();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        // With no .mp3 files present the view is left as it was.
        if (mListData == null || mListData.size() == 0) {
            return;
        }
        mView.showList(mListData.get(mListData.size() - 1), duration);
    }

}
