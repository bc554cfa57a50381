/*
 * Plays one audio Uri at a time through a single player instance shared by the whole process.
 * startPlay first stops and releases any current player, which reports onStop to that player's
 * listener. It then prepares the new player asynchronously, and the player starts and reports
 * onStart once prepared. Completion releases the player and reports onComplete, while a playback
 * error or a setup exception goes through stopPlay. mediaPlayer, playListener and playingUri
 * describe the current file together, and release clears all three.
 */
package com.dalbevio.golte.starlife.util.view.record;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Plays one audio file at a time with MediaPlayer. Starting another file stops the current one
 * (its listener gets onStop).
 */
public class AudioPlayManager {
    private static final String TAG = "AudioPlayManager";

    private static AudioPlayManager instance;

    private MediaPlayer mediaPlayer;
    private IAudioPlayListener playListener;
    private Uri playingUri;

    private AudioPlayManager() {
    }

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    public void startPlay(Context context, Uri audioUri, IAudioPlayListener listener) {
        // A null context or Uri is ignored, and any current playback keeps running.
        if (context == null || audioUri == null) {
            return;
        }
        // The old listener receives onStop before the new file's listener is stored.
        stopPlay();
        playListener = listener;
        playingUri = audioUri;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(context.getApplicationContext(), audioUri);
            player.setOnPreparedListener(mp -> {
                // Callbacks from a player that has since been replaced are ignored by comparing it
                // with the current player.
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (playListener != null) {
                    playListener.onStart(playingUri);
                }
            });
            player.setOnCompletionListener(mp -> {
                if (mp != mediaPlayer) {
                    return;
                }
                // The listener and Uri are read before release clears the fields.
                IAudioPlayListener l = playListener;
                Uri uri = playingUri;
                release();
                if (l != null) {
                    l.onComplete(uri);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.d(TAG, "play error what=" + what + " extra=" + extra);
                stopPlay();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.d(TAG, "startPlay e:" + e.getMessage());
            stopPlay();
        }
    }

    /**
     * Stops the current file, if any, and reports onStop for it.
     */
    private void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        IAudioPlayListener l = playListener;
        Uri uri = playingUri;
        try {
            // A player in a bad state can throw here; the exception is caught and the player is
            // released either way.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "stopPlay e:" + e.getMessage());
        }
        release();
        if (l != null) {
            l.onStop(uri);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playListener = null;
        playingUri = null;
    }
}
