package com.dalmenia.betdroid_lib.ui;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractBwinListFragment;
import com.dalmenia.betdroid_lib.ui.fragment.FragmentFactory;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Keeps the content fragment of the home activity (the page under the application fragments) and
 * the history of the pages shown in it. Each history entry is the breadcrumb of a page, root
 * first.
 */
public class ContentFragmentManager {

    private static final String TAG_CONTENT = "current_content_fragment";
    private static final ContentDescription[] EMPTY = new ContentDescription[0];

    private final HomeActivity mHomeActivity;
    private final ViewGroup mOverlayContainer;
    private final Stack<ContentDescription[]> mStack = new Stack<>();
    private final Set<ContentDescriptionType> mDisabledContent = new HashSet<>();
    private int mContainerId = View.NO_ID;

    public ContentFragmentManager(HomeActivity homeActivity, ViewGroup overlayContainer) {
        mHomeActivity = homeActivity;
        mOverlayContainer = overlayContainer;
    }

    /**
     * Makes sure the container of the content fragment exists, drawn below all other lobby views.
     */
    public void updateContentFragmentContainer() {
        if (mContainerId != View.NO_ID && mOverlayContainer.findViewById(mContainerId) != null) {
            return;
        }
        final FrameLayout container = new FrameLayout(mHomeActivity);
        mContainerId = View.generateViewId();
        container.setId(mContainerId);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Under the carousel, like the application fragments; ignored by other parents.
        params.addRule(RelativeLayout.BELOW, R.id.carousel_divider);
        mOverlayContainer.addView(container, 0, params);
    }

    /**
     * @return the breadcrumb of the page shown, empty when none is shown
     */
    public ContentDescription[] getCurrentContentDescription() {
        return mStack.isEmpty() ? EMPTY : mStack.peek();
    }

    /**
     * Records the breadcrumb of the page that is entering; the same breadcrumb twice in a row is
     * kept once.
     */
    public void pushFragmentDescriptions(ContentDescription[] contentDescription) {
        if (contentDescription == null || contentDescription.length == 0) {
            return;
        }
        if (mStack.isEmpty() || !Arrays.equals(mStack.peek(), contentDescription)) {
            mStack.push(contentDescription);
        }
    }

    /**
     * Keeps the list position of the page shown, so it is restored when the page comes back.
     */
    public void pushListViewPositionToStack(Parcelable listViewState) {
        final ContentDescription[] current = getCurrentContentDescription();
        if (current.length > 0) {
            current[current.length - 1].setListViewState(listViewState);
        }
    }

    /**
     * Forgets the history; only the page shown stays.
     */
    public void clearContentFragmentsStack() {
        if (mStack.size() > 1) {
            final ContentDescription[] current = mStack.pop();
            mStack.clear();
            mStack.push(current);
        }
    }

    /**
     * Goes back to the previous page.
     *
     * @return true when there is no previous page, so the activity handles the back press itself
     */
    public boolean handleBackContentContainer(SlideDirection slideDirection) {
        if (mStack.size() < 2) {
            return true;
        }
        mStack.pop();
        // The previous entry is pushed again when its page enters.
        replaceBreadCrumbFragment(mStack.pop(), slideDirection, false);
        return false;
    }

    /**
     * Shows the page described by the last entry of the breadcrumb.
     *
     * @param forceUpdate the page replaces the whole breadcrumb of the navigation panel, and is
     *                    created again even when it is already shown
     */
    public void replaceBreadCrumbFragment(ContentDescription[] contentDescription, SlideDirection slideDirection, boolean forceUpdate) {
        if (contentDescription == null || contentDescription.length == 0 || mHomeActivity.isActivityDestroyed()) {
            return;
        }
        final ContentDescription page = contentDescription[contentDescription.length - 1];
        if (mDisabledContent.contains(page.type)) {
            return;
        }
        if (!forceUpdate && Arrays.equals(getCurrentContentDescription(), contentDescription)
                && mHomeActivity.getCurrentContentFragment() != null) {
            return;
        }
        updateContentFragmentContainer();

        final NavigableFragment fragment = FragmentFactory.instantiateFragmentNavigation(page);
        if (fragment instanceof AbstractBwinListFragment) {
            ((AbstractBwinListFragment) fragment).setBreadCrumbData(contentDescription, forceUpdate);
        }

        final FragmentTransaction transaction = mHomeActivity.getSupportFragmentManager().beginTransaction();
        switch (slideDirection) {
            case LEFT:
                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case DOWN:
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                // The empty animation tells the entering page to show the navigation panel
                // without animating it.
                transaction.setCustomAnimations(R.anim.empty, R.anim.empty);
                break;
        }
        transaction.replace(mContainerId, (Fragment) fragment, TAG_CONTENT);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes every page of the given type from the history. When the page shown is one of them,
     * the newest remaining page is shown instead.
     */
    public void disableContent(ContentDescriptionType type) {
        mDisabledContent.add(type);
        final ContentDescription[] shown = getCurrentContentDescription();
        final Iterator<ContentDescription[]> iterator = mStack.iterator();
        while (iterator.hasNext()) {
            final ContentDescription[] entry = iterator.next();
            if (entry[entry.length - 1].type == type) {
                iterator.remove();
            }
        }
        if (shown.length > 0 && shown[shown.length - 1].type == type && !mStack.isEmpty()) {
            replaceBreadCrumbFragment(mStack.pop(), SlideDirection.NONE, true);
        }
    }

    /**
     * Keeps the list position of the page shown before the activity pauses.
     */
    public void onPause() {
        final Fragment fragment = mHomeActivity.getCurrentContentFragment();
        if (fragment instanceof AbstractBwinListFragment && ((AbstractBwinListFragment) fragment).getListView() != null) {
            pushListViewPositionToStack(((AbstractBwinListFragment) fragment).getListView().onSaveInstanceState());
        }
    }
}
