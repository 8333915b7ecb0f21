package com.dalmenia.betdroid_lib.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalmenia.betdroid_lib.R;

/**
 * Pages of the smart help overlay. Each page shows its help text; the last one has a button that
 * closes the overlay through the close listener. The help texts are string resources of the app
 * (PAGE_TEXTS).
 */
public class SmartHelpViewPagerAdapter extends PagerAdapter {

    private static final int[] PAGE_TEXTS = {R.string.string_empty};

    private final View.OnClickListener mCloseListener;

    public SmartHelpViewPagerAdapter(View.OnClickListener closeListener) {
        mCloseListener = closeListener;
    }

    @Override
    public int getCount() {
        return PAGE_TEXTS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(PAGE_TEXTS[position]);
        page.addView(text);

        if (position == getCount() - 1) {
            Button close = new Button(context);
            close.setText(android.R.string.ok);
            close.setOnClickListener(mCloseListener);
            page.addView(close);
        }

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
