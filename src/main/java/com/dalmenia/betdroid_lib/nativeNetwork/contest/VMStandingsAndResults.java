/*
 * Groups contests with their pools for display. getRefernceModel parses a built-in JSON sample
 * into a GetStandingsList with Gson. getDisplayStandingsList takes any such model and matches each
 * pool to the contest whose Id equals the pool's ContestId. It returns one ContestPool per
 * contest, holding the contest name and its pools. The returned list is the instance's own
 * contestPool field, so a later call on the same instance empties and refills a list a caller may
 * still hold.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Contest;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ContestPool;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetStandingsList;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Pool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VMStandingsAndResults {
    private GetStandingsList results;

    /**
     * Each call to getDisplayStandingsList clears this list and then fills it again, so it holds
     * one entry per contest of the latest call.
     */
    List<ContestPool> contestPool = new ArrayList<>(); //This is a list of contest pool pairs for display

    //For reference
    private static String jsonResponse = "{\n" +
            "\t\"Contests\": [{\n" +
            "\t\t\"Id\": 4,\n" +
            "\t\t\"Name\": \"Free Contest\",\n" +
            "\t\t\"ContestType\": \"Sports\",\n" +
            "\t\t\"Status\": \"Active\",\n" +
            "\t\t\"AllowEposPicks\": false,\n" +
            "\t\t\"AllowAwPicks\": false\n" +
            "\t}, {\n" +
            "\t\t\"Id\": 9,\n" +
            "\t\t\"Name\": \"sample contest\",\n" +
            "\t\t\"ContestType\": \"Sports\",\n" +
            "\t\t\"Status\": \"Active\",\n" +
            "\t\t\"AllowEposPicks\": false,\n" +
            "\t\t\"AllowAwPicks\": false\n" +
            "\t}, {\n" +
            "\t\t\"Id\": 14,\n" +
            "\t\t\"Name\": \"Monarch\",\n" +
            "\t\t\"ContestType\": \"Sports\",\n" +
            "\t\t\"Status\": \"Active\",\n" +
            "\t\t\"AllowEposPicks\": false,\n" +
            "\t\t\"AllowAwPicks\": false\n" +
            "\t}, {\n" +
            "\t\t\"Id\": 20,\n" +
            "\t\t\"Name\": \"TESTCONTEST\",\n" +
            "\t\t\"ContestType\": \"Sports\",\n" +
            "\t\t\"Status\": \"Active\",\n" +
            "\t\t\"AllowEposPicks\": false,\n" +
            "\t\t\"AllowAwPicks\": false\n" +
            "\t}],\n" +
            "\t\"Pools\": [{\n" +
            "\t\t\"Id\": 3,\n" +
            "\t\t\"ContestId\": 4,\n" +
            "\t\t\"PoolDesc\": \"Pool1\",\n" +
            "\t\t\"StartLeg\": 1,\n" +
            "\t\t\"EndLeg\": 1,\n" +
            "\t\t\"PoolStatus\": \"Pending\",\n" +
            "\t\t\"PoolType\": \"HighPointRank\"\n" +
            "\t}, {\n" +
            "\t\t\"Id\": 10,\n" +
            "\t\t\"ContestId\": 9,\n" +
            "\t\t\"PoolDesc\": \"sample test pool\",\n" +
            "\t\t\"StartLeg\": 1,\n" +
            "\t\t\"EndLeg\": 2,\n" +
            "\t\t\"PoolStatus\": \"Published\",\n" +
            "\t\t\"PoolType\": \"PickAll\"\n" +
            "\t}, {\n" +
            "\t\t\"Id\": 14,\n" +
            "\t\t\"ContestId\": 14,\n" +
            "\t\t\"PoolDesc\": \"Mon\",\n" +
            "\t\t\"StartLeg\": 1,\n" +
            "\t\t\"EndLeg\": 1,\n" +
            "\t\t\"PoolStatus\": \"Official\",\n" +
            "\t\t\"PoolType\": \"HighPointRank\"\n" +
            "\t}, {\n" +
            "\t\t\"Id\": 19,\n" +
            "\t\t\"ContestId\": 20,\n" +
            "\t\t\"PoolDesc\": \"POOL1\",\n" +
            "\t\t\"StartLeg\": 1,\n" +
            "\t\t\"EndLeg\": 2,\n" +
            "\t\t\"PoolStatus\": \"Pending\",\n" +
            "\t\t\"PoolType\": \"HighPointRank\"\n" +
            "\t}]\n" +
            "}";

    public void GetStandingsList() {

    }

    /**
     * Parses jsonResponse anew on every call and returns a new model. The sample's four contests
     * (Ids 4, 9, 14, 20) each have exactly one pool pointing back through ContestId, so passing
     * the result to getDisplayStandingsList gives four entries with one pool each.
     */
    public GetStandingsList getRefernceModel() {

        Gson gson = new Gson();
        GetStandingsList list = gson.fromJson(jsonResponse, GetStandingsList.class);
        return list;
    }

    /**
     * Pairs by scanning every pool for every contest, so the cost grows with contests times pools.
     * Entries follow the order of the contests list, and pools keep their list order within each
     * group. A contest with no matching pool still gets an entry with an empty pool list, while a
     * pool whose ContestId matches no contest is left out.
     */
    public List<ContestPool> getDisplayStandingsList(GetStandingsList results) {

        List<Contest> contests = results.getContests();
        List<Pool> pools = results.getPools();
        // The same list object is reused and returned, so without this clear, entries from earlier
        // calls would pile up.
        contestPool.clear();
        for (Contest conest : contests) {
            // Each contest gets its own new list, so groups never share a pool list.
            List<Pool> poolList = new ArrayList<>();
            for (Pool pool : pools) {

                // With the reference data, contest Id 9 matches only the pool with Id 10, which
                // gives the entry ("sample contest", [pool 10]).
                if (conest.getId() == pool.getContestId()) {
                    poolList.add(pool);
                }
            }

            contestPool.add(new ContestPool(conest.getName(), poolList));
        }
        return contestPool;
    }
}
