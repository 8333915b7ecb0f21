package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.data.info.LiveInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.CrossSaleOfferInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigLoadTask;
import com.dalmenia.betdroid_lib.initialize.loadtask.LiveAlertsInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.UserSettingsInfo;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.search.SearchManager;

import java.util.concurrent.TimeUnit;

/**
 * Builds the InfoData of each InfoType, each time with a new job.
 * <ul>
 * <li>external_config: the remote config (not the first run); first reload after 5 min, then every 5 min.</li>
 * <li>cross_sale_offer: the cross-sale offer from the site core; at once, then every 10 min.</li>
 * <li>post_login_pos_data: the POS data of the logged-in user; at once, then every minute.</li>
 * <li>favorites_list: the user settings with the favourites; at once, then every minute.</li>
 * <li>live_alerts: the live alert subscriptions; at once, then every minute.</li>
 * <li>live_pages: the live page data, also put into DataCache; at once, then every 10 s.</li>
 * </ul>
 */
public final class InfoDataFactory {

    private static final long CONFIG_INTERVAL = TimeUnit.MINUTES.toMillis(5);
    private static final long CROSS_SALE_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static final long USER_DATA_INTERVAL = TimeUnit.MINUTES.toMillis(1);
    private static final long LIVE_PAGES_INTERVAL = TimeUnit.SECONDS.toMillis(10);

    private InfoDataFactory() {
    }

    public static InfoData newInstance(InfoType type) {
        switch (type) {
            case external_config:
                return new InfoData(type, CONFIG_INTERVAL, CONFIG_INTERVAL, new DynaconConfigLoadTask(false));
            case cross_sale_offer:
                return new InfoData(type, 0, CROSS_SALE_INTERVAL, new CrossSaleOfferJob());
            case post_login_pos_data:
                return new InfoData(type, 0, USER_DATA_INTERVAL, new PostLoginPosDataJob());
            case favorites_list:
                return new InfoData(type, 0, USER_DATA_INTERVAL, new UserSettingsJob());
            case live_alerts:
                return new InfoData(type, 0, USER_DATA_INTERVAL, new LiveAlertsJob());
            case live_pages:
                return new InfoData(type, 0, LIVE_PAGES_INTERVAL, new LivePagesJob());
            default:
                throw new IllegalArgumentException("No data loader for " + type);
        }
    }

    private static class CrossSaleOfferJob extends BackgroundJob<CrossSaleOfferInfo> {
        @Override
        protected CrossSaleOfferInfo requestData() {
            return new CrossSaleOfferInfo(PosManager.instance().getCrossSaleOfferSiteCoreData());
        }
    }

    private static class PostLoginPosDataJob extends BackgroundJob<PosData> {
        @Override
        protected PosData requestData() {
            return PosManager.instance().getPostLoginPosData();
        }
    }

    private static class UserSettingsJob extends BackgroundJob<UserSettingsInfo> {
        @Override
        protected UserSettingsInfo requestData() {
            return new UserSettingsInfo(PosManager.instance().getUserSettings());
        }
    }

    private static class LiveAlertsJob extends BackgroundJob<LiveAlertsInfo> {
        @Override
        protected LiveAlertsInfo requestData() {
            return new LiveAlertsInfo(PosManager.instance().getLiveAlertListSubscriptions());
        }
    }

    /**
     * Loads the live page data (all sports, top results) and keeps it in DataCache.
     */
    static class LivePagesJob extends BackgroundJob<LiveInfo> {
        @Override
        protected LiveInfo requestData() {
            return new LiveInfo(SearchManager.instance().getLiveData(MarketFilter.TOP_RESULTS.getId()));
        }

        @Override
        protected void preparingData(LiveInfo data) {
            DataCache.getInstance().put(InfoType.live_pages, data);
        }
    }
}
