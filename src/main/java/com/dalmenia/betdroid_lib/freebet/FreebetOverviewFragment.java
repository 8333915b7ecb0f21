/*
 * Shows the stored free bets as one line of text each in a plain list adapter. onViewCreated
 * builds the adapter and fills it. onResume registers the fragment with FreebetStorage, tells the
 * free bet UI manager the overview is showing, and refills the list. onPause undoes both steps.
 * Each storage change in between rebuilds the list through showFreeBets.
 */
package com.dalmenia.betdroid_lib.freebet;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractBwinListFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the logged-in user's free bets with their value and expiry date. While it is shown, the
 * free bets are polled more often and the menu badge stays hidden.
 */
public class FreebetOverviewFragment extends AbstractBwinListFragment implements FreebetStorageChangeListener {

    private ArrayAdapter<String> mAdapter;

    @Override
    public CarouselType getType() {
        return CarouselType.FREEBET_OVERVIEW;
    }

    @Override
    public boolean isLoggedInRequired() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts empty; showFreeBets fills it.
        mAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        getListView().setAdapter(mAdapter);
        showFreeBets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The storage may be null. The listener is added here and removed in onPause, so the list
        // is only refreshed while the fragment is resumed.
        if (mApplication.getFreebetStorage() != null) {
            mApplication.getFreebetStorage().addChangeListener(this);
        }
        // onResumeOverview is paired with onPauseOverview in onPause.
        if (mHomeActivity != null) {
            mHomeActivity.getFreeBetUIManager().onResumeOverview();
        }
        // Storage changes made while the fragment was paused were not delivered, so the list is
        // rebuilt here.
        showFreeBets();
    }

    @Override
    public void onPause() {
        if (mApplication.getFreebetStorage() != null) {
            mApplication.getFreebetStorage().removeChangeListener(this);
        }
        if (mHomeActivity != null) {
            mHomeActivity.getFreeBetUIManager().onPauseOverview();
        }
        super.onPause();
    }

    @Override
    public void onFreebetStorageChange() {
        showFreeBets();
    }

    private void showFreeBets() {
        FreebetStorage storage = mApplication.getFreebetStorage();
        // Returns before the view exists (adapter null), once the fragment is detached (no
        // context), or when there is no storage; the list then keeps its old lines.
        if (mAdapter == null || getContext() == null || storage == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        // This date format follows the device's locale and date settings.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
        for (FreeBet freeBet : storage.toList()) {
            // Locale.US always gives a dot as the decimal sign. For example, amount 5 and currency
            // EUR give "5.00 EUR".
            String value = String.format(Locale.US, "%.2f %s", freeBet.getAmount(), freeBet.getCurrency());
            String expiry = dateFormat.format(new Date(freeBet.getExpirationDate()));
            lines.add(getString(R.string.freebet_overview_item, value, expiry));
        }
        // All lines are built first, then swapped in at once.
        mAdapter.clear();
        mAdapter.addAll(lines);
    }
}
