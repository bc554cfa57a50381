/*
 * Reports screen on, screen off and unlock to a single ScreenStateListener. begin stores the
 * listener, registers a broadcast receiver for the three system actions on the given context, then
 * reports the current state once through PowerManager. The registered flag makes
 * unregisterListener harmless to call when nothing is registered or twice in a row. The listener
 * itself is never cleared, so it stays set after unregistering.
 */
package com.dalbevio.golte.starlife.util.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 屏幕开关/解锁监听
 */
public class ScreenListener {

    /**
     * The receiver is registered and unregistered on this same context, so it must stay valid
     * between begin and unregisterListener.
     */
    private final Context mContext;
    private final ScreenBroadcastReceiver mScreenReceiver;
    /**
     * Null until begin; both getScreenState and the receiver do nothing while it is null.
     */
    private ScreenStateListener mScreenStateListener;
    private boolean registered;

    public ScreenListener(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * Registers for screen on/off and unlock, and reports the current screen state at once.
     */
    public void begin(ScreenStateListener listener) {
        mScreenStateListener = listener;
        registerListener();
        // Sends an initial event, so the caller does not have to wait for the next broadcast to
        // learn the state.
        getScreenState();
    }

    private void getScreenState() {
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (manager == null || mScreenStateListener == null) {
            return;
        }
        // isInteractive is true whenever the screen is on, locked or not, so a lit lock screen
        // reports onScreenOn.
        if (manager.isInteractive()) {
            mScreenStateListener.onScreenOn();
        } else {
            mScreenStateListener.onScreenOff();
        }
    }

    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Delivered after the user unlocks, separately from screen on.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
        registered = true;
    }

    public void unregisterListener() {
        if (registered) {
            mContext.unregisterReceiver(mScreenReceiver);
            registered = false;
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Covers begin(null), the only way the receiver can be registered without a listener.
            if (mScreenStateListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
