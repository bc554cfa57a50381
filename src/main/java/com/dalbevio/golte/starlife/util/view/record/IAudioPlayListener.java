package com.dalbevio.golte.starlife.util.view.record;

import android.net.Uri;

/**
 * Events of AudioPlayManager for one played file.
 */
public interface IAudioPlayListener {

    void onStart(Uri playUri);

    void onStop(Uri playUri);

    void onComplete(Uri playUri);
}
