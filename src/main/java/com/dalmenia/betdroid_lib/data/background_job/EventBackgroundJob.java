/*
 * Job that loads one event through SearchManager, filtered to one market group and to the live or
 * non-live case, and wraps it in an EventInfo for BackgroundJob.doUpdate to store.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.data.info.EventInfo;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.common_lib.Logger;

public class EventBackgroundJob extends BackgroundJob<EventInfo> {
	private final String eventGlobalId;
	private final long marketGroupId;
	private final boolean isLive;

	public EventBackgroundJob(String eventGlobalId, long marketGroupId, boolean isLive) {
		this.eventGlobalId = eventGlobalId;
		this.marketGroupId = marketGroupId;
		this.isLive = isLive;
	}

	public long getMarketGroupId() {
		return marketGroupId;
	}

	@Override
	protected EventInfo requestData() {
		final Event event;
		// Runtime exceptions from this lookup propagate to doUpdate, which records them as the
		// job's error.
		event = SearchManager.instance().getEventByIdWithMarketGroupFilter(eventGlobalId, marketGroupId, isLive);
		Logger.i(Logger.Type.BCA, "EventDataAdapter.requestData " + eventGlobalId + " marketID: " + marketGroupId);
		return new EventInfo(event);
	}
}
