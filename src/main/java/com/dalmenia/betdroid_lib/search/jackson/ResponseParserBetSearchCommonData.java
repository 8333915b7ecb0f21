package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the ms2 answers (/events/ms2common, /events/ms2live):
 * <pre>
 * { "events": [ ... as in ResponseParserEvents ... ],
 *   "market_templates": [ { "id", "name" } ],
 *   "counts": { "all": 1200, "live": 80, "coupons": 5, "today": 300, ... } }
 * </pre>
 * Events are tagged with the content type. With a market filter other than top results, only
 * the games of that market template are kept. The live flag marks every event live; the today
 * flag keeps only events that start on the current local day.
 */
public class ResponseParserBetSearchCommonData extends TreeResponseParser {

    private final BetSearchContentType mContentType;
    private final int mMarketFilterId;
    private boolean mToday;
    private boolean mLive;
    private final BetSearchResponseData mResponseData = new BetSearchResponseData();

    public ResponseParserBetSearchCommonData(BetSearchContentType contentType, int marketFilterId) {
        mContentType = contentType;
        mMarketFilterId = marketFilterId;
    }

    public void setToday(boolean today) {
        mToday = today;
    }

    public void setLive(boolean live) {
        mLive = live;
    }

    @Override
    protected void parseRoot(JsonNode root) {
        int marketTemplateId = (mMarketFilterId == MarketFilter.TOP_RESULTS.getId()) ? 0 : mMarketFilterId;
        List<Event> events = new ArrayList<Event>();
        for (Event event : ResponseParserEvents.readEvents(root.path("events"), false, marketTemplateId)) {
            if (mToday && (event.getStartTime() == null
                    || !TimeHelper.isToday(new Date(event.getStartTime().toMillis(true))))) {
                continue;
            }
            if (mLive) {
                event.setLive(true);
            }
            if (mContentType != null) {
                event.setContentType(mContentType);
            }
            events.add(event);
        }
        mResponseData.setEvents(events);
        mResponseData.setMarketTemplates(ResponseParserEvents.readMarketTemplates(root.path("market_templates")));

        Map<String, Integer> counters = new HashMap<String, Integer>();
        JsonNode counts = root.path("counts");
        for (Iterator<Map.Entry<String, JsonNode>> it = counts.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            counters.put(entry.getKey(), entry.getValue().asInt());
        }
        mResponseData.setFilters(new BetSearchData.GroupCounters(counters));
    }

    /**
     * The data read so far; before a successful parse its lists are empty and it has no counters.
     */
    public BetSearchResponseData getBetSearchDataResponse() {
        return mResponseData;
    }
}
