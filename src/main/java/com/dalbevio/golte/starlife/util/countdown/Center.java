/*
 * Drives a repeating timer on the main looper and, on each tick, tells its observers which list
 * positions are visible, so only on-screen holders need to refresh. startCountdown schedules the
 * tick runnable, which reports positions and reposts itself while running is true; stopCountdown
 * clears the flag and removes the pending post. The holders list mirrors the Observable's own
 * observer set so containHolder can answer membership, which means every observer change must go
 * through the overrides here. Each tick reads the bound list afresh, so bindRecyclerView can be
 * called at any time.
 */
package com.dalbevio.golte.starlife.util.countdown;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 倒计时中心: every interval, observers get a PostionFL with the first and last visible positions
 * of the bound list (on the main thread).
 */
public class Center extends Observable implements ICountDownCenter {

    private final long interval;
    private final boolean tickAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Observer> holders = new ArrayList<>();
    private RecyclerView recyclerView;
    private boolean running;

    /**
     * Each run schedules the next one an interval after it finishes. For example, with interval
     * 1000 and tickAtStart false, ticks come at about 1000, 2000 and 3000 ms, and any handler
     * delay adds up.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            notifyPositions();
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    /**
     * @param interval    tick interval in milliseconds
     * @param tickAtStart true: the first tick comes at once, false: after one interval
     */
    public Center(long interval, boolean tickAtStart) {
        this.interval = interval;
        this.tickAtStart = tickAtStart;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        if (o != null && !holders.contains(o)) {
            holders.add(o);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
        holders.remove(o);
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        holders.clear();
    }

    @Override
    public synchronized boolean containHolder(BaseViewHolder holder) {
        return holders.contains(holder);
    }

    /**
     * Starts the timer once; later calls while it runs do nothing.
     */
    @Override
    public void startCountdown() {
        if (running) {
            return;
        }
        running = true;
        // A zero delay still runs the first tick on a later main-loop pass, not inside this call.
        handler.postDelayed(tick, tickAtStart ? 0 : interval);
    }

    @Override
    public void stopCountdown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void notifyPositions() {
        PostionFL postion = new PostionFL();
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            postion.frist = manager.findFirstVisibleItemPosition();
            postion.last = manager.findLastVisibleItemPosition();
        } else {
            // Without a bound list or a LinearLayoutManager the range 0..Integer.MAX_VALUE is
            // sent, so every position counts as visible.
            postion.frist = 0;
            postion.last = Integer.MAX_VALUE;
        }
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag again after notifying.
        setChanged();
        notifyObservers(postion);
    }

    public static class PostionFL {
        public int frist;
        public int last;
    }
}
