/*
 * Fetches the standings of one contest pool through NetWorkService and flattens them into a list
 * of PoolResultsItem rows. Each ranked entry becomes a row flagged when it belongs to the
 * logged-in player, and a place with a positive MoreCount adds one summary row after its entries.
 * The last GetStandings response is kept, and getPoolStatus turns its pool status into a display
 * label, so getPoolStatus needs a successful GetStandings call first. A built-in JSON literal with
 * the same shape can be parsed into a GetStandings by refernceModel.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetStandings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Place;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PoolResultsEntry;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PoolResultsItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ContestPoolViewModel {

    /**
     * Holds a Pool object and a Places array, where each place carries its place number, its
     * Entries and a MoreCount. Traced through handleResponse it would give 20 rows: places 1, 9
     * and 17 each have five entries plus a summary row (MoreCount 3, 1 and 15), and places 15 and
     * 16 have one entry each with MoreCount 0, so no summary row.
     */
    private static String jsonResponse = "{\n" +
            "\t\"Pool\": {\n" +
            "\t\t\"Id\": 14,\n" +
            "\t\t\"ContestId\": 14,\n" +
            "\t\t\"PoolDesc\": \"Mon\",\n" +
            "\t\t\"StartLeg\": 1,\n" +
            "\t\t\"EndLeg\": 1,\n" +
            "\t\t\"PoolStatus\": \"Official\",\n" +
            "\t\t\"PoolType\": \"HighPointRank\"\n" +
            "\t},\n" +
            "\t\"Places\": [{\n" +
            "\t\t\"Place\": 1,\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"EntryId\": 36,\n" +
            "\t\t\t\"EntryDesc\": \"4444444444-1\",\n" +
            "\t\t\t\"IdPlayer\": 465,\n" +
            "\t\t\t\"Place\": 1,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 2,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 22.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 49,\n" +
            "\t\t\t\"EntryDesc\": \"65029-1\",\n" +
            "\t\t\t\"IdPlayer\": 471,\n" +
            "\t\t\t\"Place\": 1,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 2,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 22.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 53,\n" +
            "\t\t\t\"EntryDesc\": \"65029-5\",\n" +
            "\t\t\t\"IdPlayer\": 471,\n" +
            "\t\t\t\"Place\": 1,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 2,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 22.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 57,\n" +
            "\t\t\t\"EntryDesc\": \"995571-1\",\n" +
            "\t\t\t\"IdPlayer\": 462,\n" +
            "\t\t\t\"Place\": 1,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 2,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 22.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 58,\n" +
            "\t\t\t\"EntryDesc\": \"929566-1\",\n" +
            "\t\t\t\"IdPlayer\": 487,\n" +
            "\t\t\t\"Place\": 1,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 2,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 22.0000\n" +
            "\t\t}],\n" +
            "\t\t\"MoreCount\": 3\n" +
            "\t}, {\n" +
            "\t\t\"Place\": 9,\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"EntryId\": 39,\n" +
            "\t\t\t\"EntryDesc\": \"44124-1\",\n" +
            "\t\t\t\"IdPlayer\": 466,\n" +
            "\t\t\t\"Place\": 9,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 1,\n" +
            "\t\t\t\"LossCount\": 1,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 20.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 63,\n" +
            "\t\t\t\"EntryDesc\": \"95710-1\",\n" +
            "\t\t\t\"IdPlayer\": 491,\n" +
            "\t\t\t\"Place\": 9,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 1,\n" +
            "\t\t\t\"LossCount\": 1,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 20.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 64,\n" +
            "\t\t\t\"EntryDesc\": \"95710-2\",\n" +
            "\t\t\t\"IdPlayer\": 491,\n" +
            "\t\t\t\"Place\": 9,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 1,\n" +
            "\t\t\t\"LossCount\": 1,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 20.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 65,\n" +
            "\t\t\t\"EntryDesc\": \"95710-3\",\n" +
            "\t\t\t\"IdPlayer\": 491,\n" +
            "\t\t\t\"Place\": 9,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 1,\n" +
            "\t\t\t\"LossCount\": 1,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 20.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 68,\n" +
            "\t\t\t\"EntryDesc\": \"970626-1\",\n" +
            "\t\t\t\"IdPlayer\": 501,\n" +
            "\t\t\t\"Place\": 9,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 1,\n" +
            "\t\t\t\"LossCount\": 1,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 20.0000\n" +
            "\t\t}],\n" +
            "\t\t\"MoreCount\": 1\n" +
            "\t}, {\n" +
            "\t\t\"Place\": 15,\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"EntryId\": 48,\n" +
            "\t\t\t\"EntryDesc\": \"87275-5\",\n" +
            "\t\t\t\"IdPlayer\": 470,\n" +
            "\t\t\t\"Place\": 15,\n" +
            "\t\t\t\"TieFlag\": false,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 2,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 1,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 18.0000\n" +
            "\t\t}],\n" +
            "\t\t\"MoreCount\": 0\n" +
            "\t}, {\n" +
            "\t\t\"Place\": 16,\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"EntryId\": 67,\n" +
            "\t\t\t\"EntryDesc\": \"95710-5\",\n" +
            "\t\t\t\"IdPlayer\": 491,\n" +
            "\t\t\t\"Place\": 16,\n" +
            "\t\t\t\"TieFlag\": false,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 3,\n" +
            "\t\t\t\"WinCount\": 3,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 0,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 9.0000\n" +
            "\t\t}],\n" +
            "\t\t\"MoreCount\": 0\n" +
            "\t}, {\n" +
            "\t\t\"Place\": 17,\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"EntryId\": 37,\n" +
            "\t\t\t\"EntryDesc\": \"4444444444-2\",\n" +
            "\t\t\t\"IdPlayer\": 465,\n" +
            "\t\t\t\"Place\": 17,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 0,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 0,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 0.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 38,\n" +
            "\t\t\t\"EntryDesc\": \"4444444444-3\",\n" +
            "\t\t\t\"IdPlayer\": 465,\n" +
            "\t\t\t\"Place\": 17,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 0,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 0,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 0.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 40,\n" +
            "\t\t\t\"EntryDesc\": \"44124-2\",\n" +
            "\t\t\t\"IdPlayer\": 466,\n" +
            "\t\t\t\"Place\": 17,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 0,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 0,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 0.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 41,\n" +
            "\t\t\t\"EntryDesc\": \"44124-3\",\n" +
            "\t\t\t\"IdPlayer\": 466,\n" +
            "\t\t\t\"Place\": 17,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 0,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 0,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 0.0000\n" +
            "\t\t}, {\n" +
            "\t\t\t\"EntryId\": 42,\n" +
            "\t\t\t\"EntryDesc\": \"44124-4\",\n" +
            "\t\t\t\"IdPlayer\": 466,\n" +
            "\t\t\t\"Place\": 17,\n" +
            "\t\t\t\"TieFlag\": true,\n" +
            "\t\t\t\"TieBreakerScore\": null,\n" +
            "\t\t\t\"SelCount\": 0,\n" +
            "\t\t\t\"WinCount\": 0,\n" +
            "\t\t\t\"LossCount\": 0,\n" +
            "\t\t\t\"TieCount\": 0,\n" +
            "\t\t\t\"CancelCount\": 0,\n" +
            "\t\t\t\"MandCount\": 0,\n" +
            "\t\t\t\"Points\": 0.0000\n" +
            "\t\t}],\n" +
            "\t\t\"MoreCount\": 15\n" +
            "\t}]\n" +
            "}";

    // Parses the embedded sample standings JSON
    private GetStandings refernceModel() {
        // Builds a new Gson and a new GetStandings on every call; nothing is cached, and any
        // syntax error in the literal would surface here as a Gson parse exception.
        return new Gson().fromJson(jsonResponse, GetStandings.class);
    }

    /**
     * This one list instance is returned by getPoolResultsItems and is cleared and refilled by
     * handleResponse, so a view holding it sees the new rows once a fetch succeeds, unless
     * setPoolResultsItems has swapped in another list.
     */
    List<PoolResultsItem> poolResultsItems = new ArrayList<>();
    private long contestPoolId;
    /**
     * Stays null until the first successful response, and getPoolStatus dereferences it without a
     * check.
     */
    private GetStandings getStandings;

    public ContestPoolViewModel(long contestPoolId) {
        this.contestPoolId = contestPoolId;
    }

    public List<PoolResultsItem> getPoolResultsItems() {
        return poolResultsItems;
    }

    public void setPoolResultsItems(List<PoolResultsItem> poolResultsItems) {
        this.poolResultsItems = poolResultsItems;
    }

    /**
     * Wraps the caller's callback so the rows are rebuilt before the caller hears of success. The
     * caller's onSuccess therefore sees an up-to-date poolResultsItems along with the raw
     * Response.
     */
    public void GetStandings(NetWorkCallBacks netWorkCallBacks) {
        JsonObject jsonObject = new JsonObject();
        // The request body is a single-property JSON object, for example {"ContestPoolId": 14}
        // when the view model was built with id 14.
        jsonObject.addProperty("ContestPoolId", contestPoolId);
        NetWorkService.getInstance(BetdroidApplication.instance()).GetStandings(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    // The body is cast without a type check, so the service must return
                    // GetStandings for this call; the result is also kept for getPoolStatus.
                    getStandings = (GetStandings) response.body();
                    handleResponse(getStandings);
                    netWorkCallBacks.onSuccess(response);
                } else {
                    // An HTTP reply outside the success range is reported as a failure with an
                    // empty string rather than the response, so callers cannot tell its status
                    // code from this path.
                    netWorkCallBacks.onFailure("");
                }
            }

            @Override
            public void onFailure(Object object) {
                // Transport-level failures pass the service's object through unchanged.
                netWorkCallBacks.onFailure(object);
            }

        });
    }

    private void handleResponse(GetStandings getStandings) {
        // Clearing first keeps repeated fetches from piling duplicate rows onto the same list.
        poolResultsItems.clear();
        if (getStandings.getPlaces().size() > 0) {
            for (Place place : getStandings.getPlaces()) {
                if (place.getEntries().size() > 0) {
                    for (PoolResultsEntry poolResultsEntry : place.getEntries()) {
                        // Relies on SingleInitConfig already holding a login response with a
                        // player; the boxed player id is unboxed with intValue and compared to the
                        // entry's IdPlayer, so several rows can be flagged when one player owns
                        // several entries.
                        boolean isLoggedInplayer = poolResultsEntry.getIdPlayer()
                                == SingleInitConfig.instance().getPlayerLoginResponse().getPlayer().getId().intValue();
                        poolResultsItems.add(new PoolResultsItem(poolResultsEntry, isLoggedInplayer));
                    }
                    // The summary row is added only inside the non-empty-entries branch, so a
                    // place with no entries adds nothing even if its MoreCount is positive.
                    // Example: place 17 with five entries and MoreCount 15 yields five entry rows
                    // then one row built from (17, 15).
                    if (place.getMoreCount() > 0) {
                        poolResultsItems.add(new PoolResultsItem(place.getPlace(), place.getMoreCount()));
                    }
                }
            }
        }
    }

    public String getPoolStatus() {
        // valueOf matches the enum constant name exactly, case included, and throws
        // IllegalArgumentException for any other string. Official maps to "Official", Published to
        // "Unofficial", and Pending, Graded and TieBreakerRequired to "In progress".
        switch (ContestPoolStatus.valueOf(getStandings.getPool().getPoolStatus())) {
            case Official:
                return "Official";
            case Published:
                return "Unofficial";
            case Pending:
            case Graded:
            case TieBreakerRequired:
                return "In progress";
        }
        // Needed because the switch has no default; it covers any enum constant not named in the
        // cases above.
        return "In progress";
    }
}
