package com.dalmenia.betdroid_lib.freebet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's free bets as last fetched. It is updated and read on the main thread. The free bets
 * count as activated from the first update until the storage is cleared, for example at logout.
 */
public class FreebetStorage {

    private final List<FreeBet> freeBets = new ArrayList<>();
    private final List<FreebetStorageChangeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean freebetsActivated;

    /**
     * Replaces the stored free bets; a null list counts as empty.
     */
    public void update(List<FreeBet> newFreeBets) {
        freeBets.clear();
        if (newFreeBets != null) {
            freeBets.addAll(newFreeBets);
        }
        freebetsActivated = true;
        notifyListeners();
    }

    public void clear() {
        boolean changed = freebetsActivated || !freeBets.isEmpty();
        freeBets.clear();
        freebetsActivated = false;
        if (changed) {
            notifyListeners();
        }
    }

    public int getCount() {
        return freeBets.size();
    }

    public boolean isEmpty() {
        return freeBets.isEmpty();
    }

    public boolean isFreebetsActivated() {
        return freebetsActivated;
    }

    /**
     * An unmodifiable copy, in the order of the last update.
     */
    public List<FreeBet> toList() {
        return Collections.unmodifiableList(new ArrayList<>(freeBets));
    }

    public void addChangeListener(FreebetStorageChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(FreebetStorageChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (FreebetStorageChangeListener listener : listeners) {
            listener.onFreebetStorageChange();
        }
    }
}
