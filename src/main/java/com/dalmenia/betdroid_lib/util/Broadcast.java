package com.dalmenia.betdroid_lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * In-process app events over LocalBroadcastManager. Each {@link Event} has its own action and
 * its own extra key for the data it carries.
 */
public final class Broadcast {

    private static final String ACTION_PREFIX = "com.dalmenia.betdroid_lib.broadcast.";

    public enum Event {
        /** Carries the new balance as CharSequence[]{amount, currency}. */
        MY_BALANCE_UPDATED("user_balance_value_and_currency"),
        /** Carries where the bet slip count change animation starts (a parceled FlyAnimationInfo). */
        BETSLIP_COUNT_CHANGED("fly_animation_info"),
        BET_PLACEMENT_STARTED("bet_placement_data"),
        BET_PLACEMENT_FINISHED("bet_placement_data");

        private final String mDataKey;

        Event(String dataKey) {
            mDataKey = dataKey;
        }

        public String getAction() {
            return ACTION_PREFIX + name();
        }

        public String getDataKey() {
            return mDataKey;
        }

        static Event fromAction(String action) {
            for (Event event : values()) {
                if (event.getAction().equals(action)) {
                    return event;
                }
            }
            return null;
        }
    }

    /**
     * Receives the events given to its constructor once registered with
     * {@link #registerReceiver}. The data of an event goes to the Parcelable variant when it is
     * Parcelable, otherwise to the Serializable variant (null when the event carries none);
     * override the one(s) the receiver needs.
     */
    public abstract static class Receiver extends BroadcastReceiver {

        private final Event[] mEvents;

        public Receiver(Event... events) {
            mEvents = events;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Event event = Event.fromAction(intent.getAction());
            if (event == null) {
                return;
            }
            Object data = intent.getExtras() != null ? intent.getExtras().get(event.getDataKey()) : null;
            if (data instanceof Parcelable) {
                onActionDataReceive(event, (Parcelable) data);
            } else {
                onActionDataReceive(event, data instanceof Serializable ? (Serializable) data : null);
            }
        }

        public void onActionDataReceive(@NonNull Event event, @Nullable Parcelable data) {
        }

        public void onActionDataReceive(@NonNull Event event, @Nullable Serializable data) {
        }
    }

    private Broadcast() {
    }

    public static void registerReceiver(Context context, Receiver receiver) {
        registerReceiverFor(context, receiver, receiver.mEvents);
    }

    /**
     * Registers a plain receiver for the events; it gets the Intent, with the data under the
     * event's data key.
     */
    public static void registerReceiverFor(Context context, BroadcastReceiver receiver, Event... events) {
        IntentFilter filter = new IntentFilter();
        for (Event event : events) {
            filter.addAction(event.getAction());
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, Event event, CharSequence[] data) {
        Intent intent = new Intent(event.getAction());
        intent.putExtra(event.getDataKey(), data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
