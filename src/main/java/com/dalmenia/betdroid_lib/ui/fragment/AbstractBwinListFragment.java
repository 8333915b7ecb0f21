package com.dalmenia.betdroid_lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;

/**
 * A navigable screen showing a list, described by its breadcrumb: the content descriptions from
 * the root of the content stack to the page shown. The list reports its scrolling to the home
 * activity, which moves the bottom navigation accordingly.
 */
public abstract class AbstractBwinListFragment extends AbstractNavigableFragment {

    /** Breadcrumb of the page, root first; the last entry describes this page. */
    protected ContentDescription[] mBreadCrumbData;
    /** True when the page replaces the whole breadcrumb shown by the navigation panel. */
    protected boolean replaceAllBreadCrumb;

    private ListView mListView;

    /**
     * Sets the page this fragment shows. Called before the fragment is added.
     */
    public void setBreadCrumbData(ContentDescription[] breadCrumbData, boolean replaceAll) {
        mBreadCrumbData = breadCrumbData;
        replaceAllBreadCrumb = replaceAll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            mListView = new ListView(inflater.getContext());
            mListView.setId(android.R.id.list);
            view = mListView;
        } else {
            mListView = (ListView) view.findViewById(android.R.id.list);
        }
        if (mHomeActivity != null) {
            mListView.setOnScrollListener(mHomeActivity.getListViewCallbackDispatcher());
            mListView.addFooterView(mHomeActivity.getListViewFooterContainer(), null, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        mListView = null;
        super.onDestroyView();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public ContentDescription getContentDescription() {
        return (mBreadCrumbData != null && mBreadCrumbData.length > 0) ? mBreadCrumbData[mBreadCrumbData.length - 1] : null;
    }

    public boolean isFavouritePage() {
        final ContentDescription description = getContentDescription();
        return description != null && description.getCarouselType() == CarouselType.FAVOURITES;
    }

    public boolean isBetSearchContentOverviewPage() {
        return getContentDescription() instanceof ContentDescMS2BetSearch;
    }
}
