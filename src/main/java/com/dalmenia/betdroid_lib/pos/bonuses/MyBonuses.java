package com.dalmenia.betdroid_lib.pos.bonuses;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;
import com.dalmenia.betdroid_lib.pos.PosData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The number of bonus offers that wait for the user, as the periodic post-login data reports
 * it. Listeners hear of every change on the main thread.
 */
public class MyBonuses implements PostLoginPosDataObtainListener {

    /**
     * Relative URI of the bonus offers request in the post-login batch.
     */
    public static final String SVC_OFFERS = "Bonus.svc/Offers";
    /**
     * The array of offers in that answer.
     */
    public static final String OFFERS = "offers";

    public interface CountChangeListener {
        void onCountChanged(int count);
    }

    private final List<CountChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int count;

    public MyBonuses(BetdroidApplication application) {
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
        Integer newCount = data != null ? data.getMyBonusesCount() : null;
        int value = newCount != null ? newCount : 0;
        if (value != count) {
            count = value;
            for (CountChangeListener listener : listeners) {
                listener.onCountChanged(count);
            }
        }
    }

    /**
     * One offer of the bonus list, as far as the count needs it.
     */
    public static class Offer {

        public enum Status {
            ISSUED,
            ACTIVE,
            /**
             * Any status other than the ones above.
             */
            OTHER
        }

        private boolean tncAccepted;
        private Status status = Status.OTHER;

        public boolean isTncAccepted() {
            return tncAccepted;
        }

        public void setTncAccepted(boolean tncAccepted) {
            this.tncAccepted = tncAccepted;
        }

        public Status getStatus() {
            return status;
        }

        /**
         * The status arrives as text and is matched ignoring case, e.g. "Active" gives ACTIVE.
         */
        public void setStatus(String status) {
            this.status = Status.OTHER;
            for (Status value : Status.values()) {
                if (value.name().equalsIgnoreCase(status)) {
                    this.status = value;
                }
            }
        }
    }
}
