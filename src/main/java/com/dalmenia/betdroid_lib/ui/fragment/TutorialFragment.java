/*
 * Runs the app's tutorial as a retained dialog with a swipeable pager. onAttach picks the slides:
 * the default set on first start, otherwise the sets whose key matches the current app version.
 * The adapter's finish action records the version as shown, marks completion and dismisses.
 * onBackPressed lets the host step the pager back, and onDetach reports a completed tutorial to
 * InitializeManager.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.TutorialViewPagerAdapter;
import com.dalmenia.betdroid_lib.pos.TutorialData;
import com.dalmenia.betdroid_lib.pos.TutorialDataWrapper;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.view.pager.ViewPagerRadioGroup;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;

public class TutorialFragment extends AbstractDialogFragment {

    /**
     * Set only by the finish action; it gates both back navigation and the report in onDetach.
     */
    private boolean mCompleted;
    private ViewPager mPager;
    private ViewPagerRadioGroup mPagerIndicator;
    private ArrayList<TutorialData> mTutorialData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The list is recreated on each attach, so a retained instance that attaches again does
        // not collect duplicate slides.
        mTutorialData = new ArrayList<TutorialData>();

        // check if first start
        if (Prefs.getLastShownTutorialVersion(activity).equals("first_start")) {
            for (TutorialDataWrapper tutorialDataWrapper : BetdroidApplication.instance().getTutorialData()) {
                // add default tutorial
                if (tutorialDataWrapper.getKey().equalsIgnoreCase("default")) {
                    // Each wrapper keyed "default", in any letter case, is appended, so several
                    // such wrappers all contribute slides.
                    mTutorialData.addAll(tutorialDataWrapper.getTutorialDataList());
                }
            }
        } else {
            // if update - show upgrade tutorial
            int[] versionNameParts = ActivityHelper.getVersionNameSplitForDots(ActivityHelper.versionName(activity));
            for (TutorialDataWrapper tutorialDataWrapper : BetdroidApplication.instance().getTutorialData()) {
                // add the tutorial slides whose key matches the current version
                if (ActivityHelper.isArrayIdentical(versionNameParts, ActivityHelper.getVersionNameSplitForDots(tutorialDataWrapper.getKey()))) {
                    // Keys are matched by comparing their dot-split number arrays with the app
                    // version's through ActivityHelper; when no key matches, the list stays empty
                    // and the pager has no pages.
                    mTutorialData.addAll(tutorialDataWrapper.getTutorialDataList());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves mCompleted, while onAttach
        // still rebuilds the slide list.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_tutorial, container, false);

        mPager = (ViewPager) view.findViewById(R.id.pager);

        mPagerIndicator = (ViewPagerRadioGroup) view.findViewById(R.id.tutorial_pager_indicator);

        TutorialViewPagerAdapter adapter = new TutorialViewPagerAdapter(mTutorialData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the current version means the saved value is no longer "first_start", so
                // the next attach takes the version-matching branch.
                Prefs.setLastShownTutorialVersion(v.getContext(), ActivityHelper.versionName(v.getContext()));
                mCompleted = true;
                TutorialFragment.this.dismiss();
            }
        });

        mPagerIndicator.setColor(ContextCompat.getColor(getContext(), R.color.tutorial_radio_color));
        mPagerIndicator.setColorActive(ContextCompat.getColor(getContext(), R.color.tutorial_radio_color_active));

        // Filled before the adapter is set, so the current item is still the first page and the
        // first dot starts active.
        mPagerIndicator.fillPagerIndicator(adapter.getCount(), mPager.getCurrentItem());

        mPager.setAdapter(adapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                UiHelper.hideKeyboard(getActivity());
                // Keeps the indicator matching the page reached either by swipe or by
                // onBackPressed.
                mPagerIndicator.setRadioButtonChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    public boolean onBackPressed() {
        // Returns true when it used the press: from page 2 it moves to page 1; on page 0, or after
        // completion, it returns false so the caller handles the press.
        if (!mCompleted && mPager.getCurrentItem() > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        UiHelper.hideKeyboard(getActivity());

        // The cast requires a HomeActivity host; an open app menu is closed so it does not sit
        // over the tutorial.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity.isMenuShowing()) {
            activity.toggleAppMenu(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only a finished tutorial is reported; closing it any other way reports nothing.
        if (mCompleted) {
            InitializeManager.getInstance().onInitializeDialogClose(25);
        }
    }

}
