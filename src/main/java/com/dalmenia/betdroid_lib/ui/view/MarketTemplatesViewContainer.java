/*
 * Rebuilds a column of clickable text rows from a list of templates each time initializeMarkets is
 * called. The row whose template id equals selectedMarketId is bold. Each row's click passes the
 * sport id and that row's template to the listener.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.pos.MarketTemplate;

import java.util.List;

/**
 * Vertical list of the market templates of a sport; the selected template is shown in bold and a
 * tap on a template reports it to the listener.
 */
public class MarketTemplatesViewContainer extends LinearLayout {

    public interface Listener {
        void onMarketTemplateClick(int sportId, MarketTemplate marketTemplate);
    }

    public MarketTemplatesViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MarketTemplatesViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializeMarkets(final int sportId, List<MarketTemplate> templates, int selectedMarketId, final Listener listener) {
        // Views are removed before the null check, so a null list leaves the container empty
        // instead of keeping the old rows.
        removeAllViews();
        if (templates == null) {
            return;
        }
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (final MarketTemplate template : templates) {
            final TextView item = new TextView(getContext());
            item.setText(template.getName());
            item.setPadding(padding, padding, padding, padding);
            // Several templates sharing the selected id would all be bold; an id that matches none
            // leaves every row normal.
            item.setTypeface(null, template.getId() == selectedMarketId ? Typeface.BOLD : Typeface.NORMAL);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the rows stay clickable, but taps do nothing.
                    if (listener != null) {
                        listener.onMarketTemplateClick(sportId, template);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
