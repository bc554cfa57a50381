package com.dalbevio.golte.starlife.util.view.record;

import java.io.File;

/**
 * Voice-note recording: the screen (View) and RecordPresenter (Presenter).
 */
public interface RecordContract {

    interface View {
        void showNormalTipView();

        void showRecordingTipView();

        /**
         * counter: seconds left before the recording stops by itself.
         */
        void showTimeOutTipView(int counter);

        void showRecordTooShortTipView();

        void showCancelTipView();

        void hideTipView();

        void updateCurrentVolume(int db);

        void showList(File audio, int duration);

        void startPlayAnim(int position);

        void stopPlayAnim();
    }

    interface Presenter {
        void init();

        void startRecord();

        void stopRecord();

        void willCancelRecord();

        void continueRecord();

        void startPlayRecord();
    }
}
