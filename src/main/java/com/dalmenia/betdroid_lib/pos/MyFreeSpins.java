package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The number of free spins the user holds, as the periodic post-login data reports it.
 * Listeners hear of every change on the main thread.
 */
public class MyFreeSpins implements PostLoginPosDataObtainListener {

    public interface CountChangeListener {
        void onFreeSpinsCountChanged(int count);
    }

    private final List<CountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int count;

    public MyFreeSpins() {
        PeriodicalUpdateTaskHelper.getInstance().addPostLoginPosDataObtainListener(this);
    }

    public int getCount() {
        return count;
    }

    public void addCountListener(CountChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCountListener(CountChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Null data, sent when the updates stop at logout, and a missing count both give 0.
     */
    @Override
    public void onDataLoaded(PosData data) {
        Integer newCount = data != null ? data.getMyFreeSpinsCount() : null;
        int value = newCount != null ? newCount : 0;
        if (value != count) {
            count = value;
            for (CountChangeListener listener : listeners) {
                listener.onFreeSpinsCountChanged(count);
            }
        }
    }
}
