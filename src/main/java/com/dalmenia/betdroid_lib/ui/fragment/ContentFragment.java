/*
 * Base for list fragments that fill the main content area of HomeActivity and keep the carousel in
 * step with what is shown. getType derives the carousel section from the root entry of the home
 * fragment manager's content stack. setCurrentCarouselItemActive uses that type to mark one
 * carousel item active when the fragment enters or is uncovered. List scroll state goes out to the
 * manager's stack on save and comes back from the breadcrumb data or the content description on
 * restore. Resume and pause are forwarded to the RTC object when the application has one.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;

public abstract class ContentFragment extends AbstractBwinListFragment {

    private CarouselProvider mCarouselProvider;

    public ContentFragment() {
        super();
        // The provider is fetched once per instance and shared by getType and
        // setCurrentCarouselItemActive.
        mCarouselProvider = CarouselProvider.instance();
    }

    @Override
    public CarouselType getType() {
        ContentDescription[] contentDescriptions = mHomeActivity.getHomeFManager().peekContentStackDescription();
        // Only the stack root decides the type; the stack must hold at least one description or
        // this line throws.
        ContentDescription rootContentDescription = contentDescriptions[0];

        CarouselType rootCarouselType = rootContentDescription.getCarouselType();
        // A TOP_SPORT root falls back to SPORTS when its sport id is null or the provider has no
        // top-sport entry for it; for example, sport id 4 with no provider entry gives SPORTS.
        if (rootCarouselType == CarouselType.TOP_SPORT) {
            Long sportId = ((ContentDescMS2BetSearch) rootContentDescription).getSportId();
            CarouselType type = (sportId != null && mCarouselProvider.hasTopSport(sportId)) ? CarouselType.TOP_SPORT : CarouselType.SPORTS;
            return type;
        }
        // A TOURNAMENT root likewise falls back to SPORTS when the provider does not know its
        // tournament key.
        if (rootCarouselType == CarouselType.TOURNAMENT) {
            String tournamentKey = ((ContentDescTournament) rootContentDescription).getTournamentData().getTournamentKey();
            CarouselType type = (mCarouselProvider.hasTournament(tournamentKey)) ? CarouselType.TOURNAMENT : CarouselType.SPORTS;
            return type;
        }

        return rootCarouselType;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (enter) {
            // On entry the manager receives this fragment's breadcrumbs and whether the animation
            // is R.anim.empty, and then the carousel is updated; exit animations skip both steps.
            mHomeActivity.getHomeFManager().onStartEnterFragment(mBreadCrumbData, nextAnim == R.anim.empty,
                    replaceAllBreadCrumb, -1);
            setCurrentCarouselItemActive();
        }
        return animation;
    }

    @Override
    public boolean isContent() {
        return true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Parcelable listViewState = null;
        // The last breadcrumb's saved list state wins; the content description is used only when
        // there are no breadcrumbs.
        if (mBreadCrumbData != null && mBreadCrumbData.length > 0) {
            listViewState = mBreadCrumbData[mBreadCrumbData.length - 1].getListViewState();
        } else if (getContentDescription() != null) {
            listViewState = getContentDescription().getListViewState();
        }
        if (listViewState != null) {
            getListView().onRestoreInstanceState(listViewState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mApplication.getRTC() != null) {
            mApplication.getRTC().onContentFragmentResume(mHomeActivity);
        }
    }

    @Override
    public void onUncover() {
        super.onUncover();
        setCurrentCarouselItemActive();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mApplication.getRTC() != null) {
            mApplication.getRTC().onContentFragmentPause(mHomeActivity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list position goes onto the manager's stack, not into outState.
        mHomeActivity.getHomeFManager().pushListViewPositionToStack(getListView().onSaveInstanceState());
    }

    private void setCurrentCarouselItemActive() {
        CarouselItem carouselItem;
        CarouselType currentType = getType();
        // The casts of mBreadCrumbData[0] need the first breadcrumb to be the same description
        // type as the stack root that getType inspected.
        if (currentType == CarouselType.TOP_SPORT) {
            ContentDescMS2BetSearch contentDescMS2BetSearch =
                    (ContentDescMS2BetSearch) mBreadCrumbData[0];
            carouselItem = mCarouselProvider.getTopSportItem(contentDescMS2BetSearch.getSportId());
        } else if (currentType == CarouselType.TOURNAMENT) {
            ContentDescTournament contentDescTournament =
                    (ContentDescTournament) mBreadCrumbData[0];
            carouselItem = mCarouselProvider.
                    getTournamentItem(contentDescTournament.getTournamentData().getTournamentKey());
        } else {
            // Any other type, including the SPORTS fallback, uses the provider's item for that
            // type.
            carouselItem = mCarouselProvider.getItemByType(currentType);
        }

        mCarouselProvider.setActiveCarouselItem(carouselItem);
    }
}
