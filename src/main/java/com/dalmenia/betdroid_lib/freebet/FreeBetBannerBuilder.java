package com.dalmenia.betdroid_lib.freebet;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import java.util.Locale;

/**
 * Builds the banner that offers the user's free bets on the login screen. The banner carries the
 * id freebet_banner, so the screen can find and replace it, and a tap opens the free bets
 * overview.
 */
public final class FreeBetBannerBuilder {

    private FreeBetBannerBuilder() {
    }

    /**
     * The banner for a single free bet, naming its value, e.g. "5.00 EUR".
     */
    public static View newActivationOfferBanner(HomeActivity activity, FreeBet freeBet) {
        String value = String.format(Locale.US, "%.2f %s", freeBet.getAmount(), freeBet.getCurrency());
        return newBanner(activity, activity.getString(R.string.freebet_activation_offer_single, value));
    }

    /**
     * The banner for several free bets, naming how many there are.
     */
    public static View newMultipleFreebetsActivationOfferBanner(HomeActivity activity, int freebetsCount) {
        return newBanner(activity, activity.getString(R.string.freebet_activation_offer_multiple, freebetsCount));
    }

    private static View newBanner(final HomeActivity activity, String text) {
        TextView banner = new TextView(activity);
        banner.setId(R.id.freebet_banner);
        banner.setText(text);
        banner.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);
        banner.setBackgroundColor(ContextCompat.getColor(activity, R.color.freebet_badge_background));
        banner.setTextColor(ContextCompat.getColor(activity, R.color.freebet_badge_text));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.getHomeFManager().openMyFreebets();
            }
        });
        return banner;
    }
}
