/*
 * Fetches the user's free bets on a background thread; FreeBetUIManager subclasses it anonymously
 * to consume the list in onPostExecute.
 */
package com.dalmenia.betdroid_lib.freebet;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.NotLoggedInException;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.dalmenia.common_lib.Logger;

import java.util.ArrayList;
import java.util.List;

class FreebetUpdateTask extends AsyncTaskCoroutine<Void, List<FreeBet>>
{
    @Override
    protected List<FreeBet> doInBackground(Void... params)
    {
        BetdroidApplication application = BetdroidApplication.instance();

        ArrayList<FreeBet> freeBets = new ArrayList<FreeBet>();
        try
        {
            // getFreeBets fills the supplied list; on NotLoggedInException the error is logged and
            // the list is returned as filled so far, possibly empty, rather than null.
            PosManager.instance().getFreeBets(Session.instance().getPosSession(), application, freeBets);
        }
        catch (NotLoggedInException e)
        {
            Logger.e(getClass().getName(), e.toString());
        }

        return freeBets;
    }
}
