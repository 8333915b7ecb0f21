/*
 * Shows a full-screen help pager over the home screen and lets it close through one shared
 * listener. mCloseListener removes the fragment at once. The same listener is wired to the close
 * button, handed to the pager adapter, and registered as the HomeActivity back-press handler
 * between onAttach and onDetach. onCreateView builds the pager, keeps a radio-style indicator in
 * step with the selected page, and swallows touches so the screen below gets none of them.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.SmartHelpViewPagerAdapter;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerRadioGroup;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.UiHelper;

public class SmartHelpFragment extends Fragment {

    /**
     * Removal uses commitAllowingStateLoss so closing still works after the activity has saved its
     * state, and executePendingTransactions applies it right away, so the fragment is gone before
     * the click returns.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().remove(SmartHelpFragment.this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a HomeActivity host receives the back handler; other hosts get none from here.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setOnBackPressedListener(mCloseListener);
        }
    }

    @Override
    public void onDetach()  {
        super.onDetach();
        // Clearing the handler on detach stops the activity from calling into a fragment that is
        // no longer attached.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_smart_help, container, false);
        /** Prevent clicks to go through */
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ViewPagerRadioGroup pagerIndicator = (ViewPagerRadioGroup) view.findViewById(R.id.pager_indicator);
        pagerIndicator.setColor(getActivity().getResources().getColor(R.color.tutorial_radio_color));
        pagerIndicator.setColorActive(getActivity().getResources().getColor(R.color.tutorial_radio_color_active));

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);

        PagerAdapter adapter = getPagerAdapter();
        // The indicator is filled before the adapter is attached, so getCurrentItem is still the
        // pager's starting item, 0, and the first dot starts active.
        pagerIndicator.fillPagerIndicator(adapter.getCount(), pager.getCurrentItem());
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                UiHelper.hideKeyboard(SmartHelpFragment.this.getActivity());
                // Keeps the indicator in step with swipes; moving to the third page, for example,
                // checks radio button 2.
                pagerIndicator.setRadioButtonChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        TextView closeBtn = (TextView) view.findViewById(R.id.smart_help_close_button);
        closeBtn.setTypeface(FontIconSelector.getUsedTypeface(getContext()));

        // The string is a glyph code drawn by the icon typeface set on the line above, so the
        // button depends on that typeface being applied.
        closeBtn.setText("\ue95e");
        // Clicks take the same close path as the back key.
        InstrumentationCallbacks.setOnClickListenerCalled(closeBtn, mCloseListener);

        return view;
    }

    /**
     * Subclasses can override this to supply other pages; the default hands mCloseListener to the
     * adapter for its own use.
     */
    protected PagerAdapter getPagerAdapter() {
        return new SmartHelpViewPagerAdapter(mCloseListener);
    }
}
