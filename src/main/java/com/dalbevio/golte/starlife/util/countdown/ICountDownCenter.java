package com.dalbevio.golte.starlife.util.countdown;

import android.support.v7.widget.RecyclerView;

import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;

import java.util.Observer;

/**
 * 列表倒计时: one timer that tells the observing holders to refresh.
 */
public interface ICountDownCenter {

    void addObserver(Observer observer);

    void deleteObservers();

    boolean containHolder(BaseViewHolder holder);

    void startCountdown();

    void stopCountdown();

    void bindRecyclerView(RecyclerView recyclerView);
}
