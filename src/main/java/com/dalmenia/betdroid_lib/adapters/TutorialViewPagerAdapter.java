/*
 * Builds a ViewPager's tutorial pages on demand, one vertical column per TutorialData entry.
 * instantiateItem creates the page, adds it to the container and returns that same view as the
 * page key. isViewFromObject then matches by identity and destroyItem removes the view. Only the
 * final page gets the button wired to the finish listener.
 */
package com.dalmenia.betdroid_lib.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.pos.TutorialData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page per tutorial slide: its image, title and text. The last page also has a button that
 * calls the finish listener.
 */
public class TutorialViewPagerAdapter extends PagerAdapter {

    private final List<TutorialData> mPages;
    private final View.OnClickListener mFinishListener;

    public TutorialViewPagerAdapter(List<TutorialData> pages, View.OnClickListener finishListener) {
        mPages = pages;
        mFinishListener = finishListener;
    }

    @Override
    public int getCount() {
        // The count is the size of the given list, so an empty list gives no pages.
        return mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        TutorialData data = mPages.get(position);

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);

        // A null or empty image URL means no image view; the title and text still show.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            // Zero height with weight 1 lets the image take whatever height the title, text and
            // button leave.
            page.addView(image, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // Universal Image Loader must be initialised before its first use.
            BetdroidApplication.instance().initializeUilLibrary();
            ImageLoader.getInstance().displayImage(data.getImageUrl(), image);
        }

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(data.getTitle());
        page.addView(title);

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(data.getMainText());
        page.addView(text);

        // With three slides, only position 2 gets the finish button.
        if (position == getCount() - 1) {
            Button finish = new Button(context);
            finish.setText(android.R.string.ok);
            finish.setOnClickListener(mFinishListener);
            page.addView(finish);
        }

        // The page must be attached here, because the pager only keeps the returned key;
        // isViewFromObject and destroyItem rely on it being this view.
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
