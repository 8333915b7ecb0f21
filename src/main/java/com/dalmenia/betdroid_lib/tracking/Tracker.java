/*
 * Turns app events into tracking calls: screen openings, login, network replies, favourites
 * changes, settings toggles, slider and mini games, and deposits. Much of it is static methods
 * that forward a fixed or computed page or event name to the TrackerHandler singleton, and for
 * slider-game, mini-game and responsible-gaming pages to GTMTracker as well. HTTP replies enter
 * through handleHttpResponse, which picks the account or bets parser by URL prefix; those parsers
 * pull an error code, type or message out of the JSON body into a Bundle, shortening long strings
 * with cutString. Home-screen navigation shares state: handleBetSearchContentOverviewPage records
 * the last overview page name with its fragment's hash, and handlePageChangedOnHomeActivity
 * resends that name only when the same fragment is visible again. Handlers wrapped in try/catch
 * pass exceptions to handleInnerException; those without a try let them reach the caller.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.CasinoItem;
import com.dalmenia.betdroid_lib.carousel.item.SliderGameItem;
import com.dalmenia.betdroid_lib.carousel.item.TopSportCarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.TournamentCarouselItem;
import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.data.info.BetSearchItemsInfo;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.PosUrls;
import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.KYCData;
import com.dalmenia.betdroid_lib.pos.MyBetsDateFilter;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.slidergamelib.SliderGameActivity;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.io.Serializable;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used only through static methods, so its two mutable fields and the cached application context
 * are class-wide and shared by every caller and screen.
 */
public class Tracker
{
    /**
     * Hash of the fragment whose overview page name was last sent, paired with mLastOverviewPage;
     * it is -1 after an untracked list type and 0 before any overview page has been recorded.
     */
    private static int mLastOverviewPageId;
    /**
     * Last overview page name sent for that fragment, or null when there is nothing to resend;
     * handlePageChangedOnHomeActivity needs this to be non-null and the hash to match before
     * resending it.
     */
    private static String mLastOverviewPage;

    /**
     * Read once when the class is loaded, so BetdroidApplication.instance() must already return
     * the application at that point; methods with their own context parameter shadow this field
     * and use the parameter instead.
     */
    private static final Context context = BetdroidApplication.instance().getApplicationContext();
    /**
     * Kinds of Capptain content, each carrying the event name string held in eventName.
     */
    public enum CapptainContentType {
        NOTIFICAITON("PushMessageActioned"),
        ANNOUNCEMENT("AnnouncementActioned");

        public final String eventName;

        CapptainContentType(String eventName) {
            this.eventName = eventName;
        }
    }

    /**
     * Registers a receiver with the given application for the bet-placement-started and
     * bet-placement-finished broadcasts.
     */
    public static void init( Application application )
    {
        Broadcast.registerReceiver( application, new Broadcast.Receiver( Broadcast.Event.BET_PLACEMENT_STARTED, Broadcast.Event.BET_PLACEMENT_FINISHED )
        {
            @Override
            public void onActionDataReceive( @NonNull Broadcast.Event action, Serializable data )
            {
                // Broadcasts without a payload are dropped here, before the action is looked at.
                if ( data == null )
                {
                    return;
                }

                switch ( action )
                {
                    case BET_PLACEMENT_STARTED:
                    case BET_PLACEMENT_FINISHED:
                        break;
                }
            }
        } );
    }

    /**
     * Formats at most 750 characters of the exception's stack frames into a Bundle under
     * stack_trace; a failure while formatting goes to handleInnerException rather than to the
     * caller.
     */
    public static void handleLoginBPOSException( Exception exception )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "stack_trace", stackTraceOfException( exception, 750 ) );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Builds the same 750-character stack_trace Bundle as handleLoginBPOSException, with the same
     * catch.
     */
    public static void handleLoginHttpConnectionException( Exception exception )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "stack_trace", stackTraceOfException( exception, 750 ) );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleLoginException( Exception exception )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "stack_trace", stackTraceOfException( exception, 750 ) );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Puts the given type under login_error_response in a new Bundle; the context parameter
     * shadows the class-wide context field.
     */
    public static void handleLoginEmptyErrorMessageFromPOS( Context context, String type )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "login_error_response", type );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Joins the exception's frames one per line and stops once the text passes maxLength, cutting
     * it back to exactly maxLength. With maxLength 750 and frames of 100 characters, each adds 101
     * with its newline, so after the eighth frame the length is 808 and is cut to 750. The result
     * never exceeds maxLength, and an exception with no frames gives an empty string.
     */
    private static String stackTraceOfException( Exception exception, int maxLength )
    {
        StringBuilder stackTrace = new StringBuilder();
        for ( StackTraceElement stackTraceElement : exception.getStackTrace() )
        {
            stackTrace.append( stackTraceElement.toString() ).append( "\n" );
            // The check runs after appending, so the last frame kept may be cut off mid-line.
            if ( stackTrace.length() > maxLength )
            {
                stackTrace.setLength( maxLength );
                break;
            }
        }

        return stackTrace.toString();
    }

    /**
     * Collects the failing URL, exception details and HTTP status into a Bundle. The URL keeps its
     * first 255 characters, and the stack trace is capped at 450 characters rather than the 750
     * used by the login handlers.
     */
    public static void handleNetworkException( String url, Exception exception, int state )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "url", cutString( url, true ) );

            // Exception fields are added only when an exception is given, so a status-only failure
            // can be passed with a null exception.
            if ( exception != null )
            {
                bundle.putString( "exception_class", exception.getClass().getName() );
                bundle.putString( "exception_message", cutString( exception.getMessage(), true ) );
                bundle.putString( "stack_trace", stackTraceOfException( exception, 450 ) );
            }
            // A negative state leaves http_status_code out, so callers with no status pass a
            // negative value; 0 and above, such as 404, are stored.
            if ( state >= 0 )
            {
                bundle.putInt( "http_status_code", state );
            }


        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Sends the reply to the account parser when the URL starts with the account base URL, or to
     * the bets parser when it starts with the bets base URL. The account prefix is tested first,
     * so a URL matching both goes to the account parser, and a URL matching neither is not
     * tracked. Empty base URLs are skipped because every string starts with an empty prefix.
     */
    public static void handleHttpResponse( String url, HttpResponse httpResponse )
    {
        PosUrls posUrls = EnvironmentManager.getPosUrls( BetdroidApplication.instance() );
        if ( !TextUtils.isEmpty( posUrls.base_url_account ) && url.startsWith( posUrls.base_url_account ) )
        {
            handlePosResponse( url, httpResponse );
        }
        else if ( !TextUtils.isEmpty( posUrls.base_url_bets ) && url.startsWith( posUrls.base_url_bets ) )
        {
            handleBPosResponse( url, httpResponse );
        }
    }

    /**
     * Reads code and message from the account service's JSON body. Unless the reply is a plain
     * success, it builds a Bundle and picks a Capptain error name from the code.
     */
    public static void handlePosResponse( String url, HttpResponse httpResponse )
    {
        try
        {
            // Starting from no code and empty text means a blank or unparsable body leaves the
            // success check to the HTTP status alone.
            String message = "";
            int errorCode = 0;
            String body = httpResponse.getBodyAsString();

            if ( !StringHelper.isEmptyString( body ) )
            {
                try
                {
                    JSONObject objectError = new JSONObject( body );
                    errorCode = objectError.has( "code" ) ? objectError.getInt( "code" ) : 0;
                    // A body without a message key sets message to null rather than empty; the
                    // later checks test it with StringHelper.isEmptyString.
                    message = objectError.has( "message" ) ? objectError.getString( "message" ) : null;
                }
                catch ( JSONException e )
                {
                    // malformed body: keep the values read so far
                }
            }

            // Only a 200 status with code 0 and no message counts as success. For example, status
            // 200 with body {"code":600} continues, and a 500 with an empty body continues with
            // only http_status_code and url set.
            if ( httpResponse.getStatus() == HttpURLConnection.HTTP_OK && errorCode == 0 && StringHelper.isEmptyString( message ) )
            {
                return;
            }

            // From here the reply is an error case: the status is always stored, the code only
            // when nonzero and the text only when not empty.
            Bundle bundle = new Bundle();
            bundle.putInt( "http_status_code", httpResponse.getStatus() );

            if ( errorCode != 0 )
            {
                bundle.putInt( "error_code", errorCode );
            }

            if ( !StringHelper.isEmptyString( message ) )
            {
                bundle.putString( "text", message );
            }

            // The URL keeps its last 255 characters here, unlike handleNetworkException, which
            // keeps the first 255.
            bundle.putString( "url", cutString( url, false ) );


            // Maps the code to a Capptain error name: 600 gives pos_authentication_error, and any
            // other code, including 0, gives pos_error.
            getCapptainPosErrorMessage( errorCode );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Parses the bets service's JSON body for the first Error of the first Bet and hands type,
     * text, status and URL to generateBPOSErrorBundle. For a body like
     * {"Bet":[{"Error":[{"type":"T","translatedErrorMessage":"M"}]}]} the type is T and the text
     * is M; later bets and errors are not read.
     */
    public static void handleBPosResponse( String url, HttpResponse httpResponse )
    {
        try
        {
            // With these empty defaults, a body without Bet, an empty Bet or Error array, or a
            // missing key all reach generateBPOSErrorBundle with nothing to describe.
            String type = "";
            String text = "";
            int httpStatus = httpResponse.getStatus();
            String body = httpResponse.getBodyAsString();

            if ( !StringHelper.isEmptyString( body ) )
            {
                try
                {
                    JSONObject jsonBody = new JSONObject( body );
                    if ( jsonBody.has( "Bet" ) )
                    {
                        JSONArray betArray = jsonBody.getJSONArray( "Bet" );
                        if ( betArray.length() > 0 )
                        {
                            JSONObject betObject = betArray.getJSONObject( 0 );
                            if ( betObject.has( "Error" ) )
                            {
                                JSONArray errorArray = betObject.getJSONArray( "Error" );
                                if ( errorArray.length() > 0 )
                                {
                                    JSONObject errorObject = errorArray.getJSONObject( 0 );
                                    type = errorObject.has( "type" ) ? errorObject.getString( "type" ) : "";
                                    text = errorObject.has( "translatedErrorMessage" ) ? errorObject.getString( "translatedErrorMessage" ) : "";
                                }
                            }
                        }
                    }
                }
                catch ( JSONException e )
                {
                    // ignore "No value" exception
                }
            }

            generateBPOSErrorBundle( url, httpStatus, type, text );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Returns null when neither type nor text is present, so no Bundle is made for a reply without
     * an error description. Otherwise the Bundle holds the status, whichever of type and text
     * exist, and the URL cut to its last 255 characters.
     */
    private static Bundle generateBPOSErrorBundle( String url, int httpStatus, String type, String text )
    {
        boolean hasType = !StringHelper.isEmptyString( type );
        boolean hasText = !StringHelper.isEmptyString( text );
        if ( !hasType && !hasText )
        {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putInt( "http_status_code", httpStatus );

        if ( hasType )
        {
            bundle.putString( "type", type );
        }

        if ( hasText )
        {
            bundle.putString( "text", text );
        }

        bundle.putString( "url", cutString( url, false ) );
        return bundle;
    }

    /**
     * Limits str to 255 characters, keeping the start when begin is true and the end otherwise. A
     * 300-character string becomes characters 0 to 254 with begin true, or characters 45 to 299
     * with begin false; strings of 255 or fewer come back unchanged. A null str throws, and the
     * calling handlers catch it.
     */
    private static String cutString( String str, boolean begin )
    {
        String ret;
        if ( str.length() > 255 )
        {
            if ( begin )
            {
                ret = str.substring( 0, 255 );
            }
            else
            {
                ret = str.substring( str.length() - 255, str.length() );
            }
        }
        else
        {
            ret = str;
        }
        return ret;
    }

    /**
     * Does nothing for a null favourite. League favourites pass the league id as text plus the
     * league name, player or team favourites pass only the name, and any other favourite type is
     * ignored.
     */
    public static void handleAddToFavourites( Favourite favourite )
    {
        if ( favourite == null )
        {
            return;
        }

        try
        {
            if ( favourite.getType() == Favourite.Type.LEAGUE )
            {
                handleAddLeagueToFavourites( favourite.getLeague().getId().toString(), favourite.getLeague().getName() );
            }
            else if ( favourite.getType() == Favourite.Type.PLAYER_TEAM )
            {
                handleAddTeamToFavourites( favourite.getName() );
            }
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Mirrors handleAddToFavourites for removal, with the same null check and the same split by
     * type.
     */
    public static void handleRemoveFromFavourites( Favourite favourite )
    {
        if ( favourite == null )
        {
            return;
        }

        try
        {
            if ( favourite.getType() == Favourite.Type.LEAGUE )
            {
                handleRemoveLeagueFromFavourites( favourite.getLeague().getId().toString(), favourite.getLeague().getName() );
            }
            else if ( favourite.getType() == Favourite.Type.PLAYER_TEAM )
            {
                handleRemoveTeamFromFavourites( favourite.getName() );
            }
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Builds a Bundle of league id, league name and the current language prefix.
     */
    private static void handleAddLeagueToFavourites( String leagueId, String leagueName )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "league_id", leagueId );
            bundle.putString( "league_name", leagueName );
            bundle.putString( "language", BwinLanguage.getLanguagePrefix() );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    private static void handleRemoveLeagueFromFavourites( String leagueId, String leagueName )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "league_id", leagueId );
            bundle.putString( "league_name", leagueName );
            bundle.putString( "language", BwinLanguage.getLanguagePrefix() );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Team favourites carry only the name and the language prefix, since no id is passed in.
     */
    private static void handleAddTeamToFavourites( String teamName )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "team_name", teamName );
            bundle.putString( "language", BwinLanguage.getLanguagePrefix() );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    private static void handleRemoveTeamFromFavourites( String teamName )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "team_name", teamName );
            bundle.putString( "language", BwinLanguage.getLanguagePrefix() );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleMyBalanceUpdated( Balance balance )
    {

    }

    public static void handleLoginWorkflow( LoginResponse loginResult )
    {

    }

    /**
     * Sends a fixed page name with no try, so an exception from TrackerHandler reaches the caller,
     * unlike the handlers wrapped in try/catch.
     */
    public static void handleSportOverviewActivityStart( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "sport_overview_page" );
    }

    /**
     * Returns without an event when activity is null; the page name itself does not depend on the
     * flat flag or the ids.
     */
    public static void handleRegionOverviewActivityStart( Activity activity, boolean isFlat, long sportId, long regionId )
    {
        if ( activity == null )
        {
            return;
        }

        TrackerHandler.getInstance().sendBrowseEvent( "region_overview_page" );
    }

    /**
     * Same null guard as the region handler, and the page name is likewise fixed.
     */
    public static void handleLeagueOverviewActivityStart( Activity activity, boolean isFlat, long sportId, long regionId, String leagueName )
    {
        if ( activity == null )
        {
            return;
        }

        TrackerHandler.getInstance().sendBrowseEvent( "league_overview_page" );
    }

    public static void handleDepositLinkClick()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "deposit_withdraw_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleAccountInfoActivityStart( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "account_page" );
    }

    public static void handleMyBetsCardTap( Context context )
    {

    }

    public static void handleMyBetsCardLeagueTap( Context context )
    {

    }

    public static void handleMyBetsCardEventTap( Context context )
    {

    }

    public static void handleMyBetsCardFooterTap( Context context )
    {

    }

    public static void handleMyBetsOverviewCashoutTap( Context context )
    {

    }

    public static void handleMyBetsDetailsCashoutTap( Context context )
    {

    }

    public static void handleMyBetsLiveAlertsTap( Context context )
    {

    }

    public static void handleMyBetsCollapsedCardTap( Context context )
    {

    }

    /**
     * Packs the market group id and name with the language prefix; handleMarketListItemClick
     * builds the same Bundle.
     */
    public static void handleMarketTabClick( long marketGroupId, String marketGroupName )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putLong( "market_group_id", marketGroupId );
            bundle.putString( "market_group_name", marketGroupName );
            bundle.putString( "language", BwinLanguage.getLanguagePrefix() );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleMarketListItemClick( long marketGroupId, String marketGroupName )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putLong( "market_group_id", marketGroupId );
            bundle.putString( "market_group_name", marketGroupName );
            bundle.putString( "language", BwinLanguage.getLanguagePrefix() );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Maps a bets date filter to a text label: ALL is labelled last_90, and any constant not
     * listed falls through to undefined. A null filter throws when the switch reads it.
     */
    private static String getNameOfMyBetsDateFilter( MyBetsDateFilter filter )
    {
        switch ( filter )
        {
            case TODAY:
                return "today";
            case ALL:
                return "last_90";
            case YESTERDAY:
                return "yesterday";
            default:
                return "undefined";
        }
    }

    public static void handleFinderButtonClick( String searchText )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "search_text", searchText );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleVideoStart( Event event )
    {

    }

    public static void handleVideoOff( Event event, String url )
    {

    }

    public static void handleLiveAlertTap( Context context, String alertText, String eventId )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "message", alertText );
            bundle.putString( "eventId", eventId );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleCashOutTacAcceptTap( Context context )
    {

    }

    public static void handleCashOutTacRejectTap( Context context )
    {

    }

    public static void handleCashoutAcceptAnyPayouts( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "accepted", isChecked );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleCashoutNoPageCheckbox( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "no_page", isChecked );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleCashoutDetailsShow( Activity activity )
    {

    }

    public static void handleSuccessfulEarlyPayout( CashOutResponse result )
    {

    }

    /**
     * Sends the fixed event-details page name through handleEventDetailsPage, which catches any
     * failure, whatever event is shown.
     */
    public static void handleEventDetailsActivityStart( Activity activity, Event event )
    {
        handleEventDetailsPage();
    }

    private static void handleEventDetailsPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "event_details_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Calls the other tracker's registration hook first, with the cached application context, then
     * sends a registration event carrying loginId. If the first call throws, the second is skipped
     * and the exception goes to handleInnerException.
     */
    public static void handleSuccessfullRegistration( int loginId )
    {
        try
        {
            AppsFlyerTracker.handleSuccessfullRegistration( context );
            TrackerHandler.getInstance().sendRegistrationEvent( loginId );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Sends the same add-to-betslip event as handleAddToBetslip, so both entry points are recorded
     * the same way.
     */
    public static void handleAddToBetslipFromDeepLink( Result result )
    {
        try
        {
            TrackerHandler.getInstance().sendAddBetToBetSlipEvent( result );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleAddToBetslip( Result result )
    {
        try
        {
            TrackerHandler.getInstance().sendAddBetToBetSlipEvent( result );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }


    /**
     * Turns a carousel item into the page name sent by handleHomeTabSwitch. A null item and a
     * TOP_SPORT item both give null, which means nothing is sent.
     */
    private static String getHomeTabName( CarouselItem item )
    {
        String tabName = null;
        if ( item == null )
        {
            return tabName;
        }

        switch ( item.getType() )
        {
            case LOBBY:
                tabName = "lobby_page";
                break;
            case LIVE:
                tabName = "live_page";
                break;
            case SPORTS:
                tabName = "sports_page";
                break;
            case TODAY:
                tabName = "today_page";
                break;
            case FAVOURITES:
                tabName = "favourites_page";
                break;
            case TOURNAMENT:
                // A tournament with a name becomes tournament_<name>_page, so Euro Cup gives
                // tournament_euro_cup_page. Without a name it falls back to TOURNAMENT_<item
                // name>_page, as in the default branch.
                String tmpName = getTournamentName( item );
                if ( tmpName != null )
                {
                    tabName = "tournament_" + tmpName + "_page";
                }
                else
                {
                    tabName = new StringBuilder( item.getType().name() ).append( '_' ).append( item.getName() ).append( "_page" ).toString();
                }
                break;
            case CASINO:
                tabName = "casino_page";
                break;
            case SEARCH:
                tabName = "finder_page";
                break;
            case PROMOTIONS:
                tabName = "promotions_page";
                break;
            case TOP_SPORT:
                tabName = null;
                break;
            default:
                // Types not listed, such as SLIDER_GAME, get <TYPE>_<item name>_page, for example
                // SLIDER_GAME_Foo_page for an item named Foo; the type part stays in upper case.
                tabName = new StringBuilder( item.getType().name() ).append( '_' ).append( item.getName() ).append( "_page" ).toString();
                break;
        }

        return tabName;
    }

    /**
     * Casts without checking, so a TOURNAMENT item has to be a TournamentCarouselItem. Spaces
     * become underscores and the result is lower-cased with the default locale; a null name
     * returns null.
     */
    private static String getTournamentName( CarouselItem item )
    {
        String tournamentName = null;
        tournamentName = ((TournamentCarouselItem)item ).getTournamentName();

        if ( tournamentName == null )
        {
            return null;
        }

        tournamentName = tournamentName.replaceAll( " ", "_" );
        return tournamentName.toLowerCase();
    }

    /**
     * Sends a browse event for the tab's page name, skipping null items and types whose page name
     * is null.
     */
    public static void handleHomeTabSwitch( CarouselItem item )
    {
        if ( item == null )
        {
            return;
        }

        String tmp = getHomeTabName( item );
        if ( tmp == null )
        {
            return;
        }

        TrackerHandler.getInstance().sendBrowseEvent( tmp );
    }

    /**
     * On resume, an open slider game is tracked as a slider page with game id 0; otherwise
     * handlePageChangedOnHomeActivity works out the visible home page.
     */
    public static void handleCurrentPageOnResume( HomeActivity activity )
    {
        try
        {
            if ( activity.isSliderGameOpened() )
            {
                handleSliderGameActivityStart( activity, 0 );
            }
            else
            {
                handlePageChangedOnHomeActivity( activity );
            }
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Decides which page name to send when the visible home fragment changes. It does nothing
     * outside HomeActivity or while the slider game is open.
     */
    public static void handlePageChangedOnHomeActivity( Activity activity )
    {
        try
        {
            if ( !(activity instanceof HomeActivity) )
            {
                return;
            }

            if ( ((HomeActivity)activity).isSliderGameOpened() )
            {
                return;
            }

            // The lookup can throw; a failure leaves fragment null, and nothing is sent.
            NavigableFragment fragment = null;
            try {
                fragment = ((HomeActivity)activity ).getHomeFManager().getCurrentVisibleFragment();
            } catch (Exception e) {
                // no visible fragment available
            }
            if ( fragment != null )
            {
                if ( fragment instanceof ContentFragment )
                {
                    // Favourite content pages are skipped here and send nothing.
                    if ( ! ((ContentFragment)fragment ).isFavouritePage() )
                    {
                        if ( ((ContentFragment)fragment ).isBetSearchContentOverviewPage() )
                        {
                            // Overview pages resend the name recorded by
                            // handleBetSearchContentOverviewPage, but only for the same fragment
                            // by hash and only if a name was recorded. Without a match they send
                            // nothing, because their name depends on the list type handled there.
                            if ( fragment.hashCode() == mLastOverviewPageId && mLastOverviewPage != null )
                            {
                                TrackerHandler.getInstance().sendBrowseEvent( mLastOverviewPage );
                            }
                        }
                        else
                        {
                            // Other content pages are tracked as the carousel's active item.
                            handleHomeTabSwitch( CarouselProvider.instance().getActiveCarouselItem() );
                        }
                    }
                }
                else
                {
                    // Non-content fragments are tracked as the carousel item of the fragment's own
                    // type.
                    handleHomeTabSwitch( CarouselProvider.instance().getItemByType( fragment.getType() ) );
                }
            }
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Names and sends the overview page for a bet-search list and remembers it for later resends.
     * It acts only while the given fragment is the visible one in a HomeActivity with no slider
     * game open.
     */
    public static void handleBetSearchContentOverviewPage( Fragment fragment, BetSearchItemsInfo betSearchItemsInfo )
    {
        try
        {
            FragmentActivity activity = fragment.getActivity();
            if ( !(activity instanceof HomeActivity) )
            {
                return;
            }

            if ( ((HomeActivity)activity ).isSliderGameOpened() )
            {
                return;
            }

            NavigableFragment topFragment = null;

            try
            {
                topFragment = ((HomeActivity)activity ).getHomeFManager().getCurrentVisibleFragment();
            }
            catch ( Exception ignored )
            {
                // ignore problem
            }


            // This is an identity comparison. If the visible-fragment lookup failed, topFragment
            // is null and the method returns, so fragments that are not visible record no name.
            if ( fragment != topFragment )
            {
                return;
            }

            // The content description is cast to ContentDescMS2BetSearch, so any other description
            // type throws into the catch.
            ContentDescMS2BetSearch contentDescription = ( ContentDescMS2BetSearch )betSearchItemsInfo.getContentDescription();
            BetSearchListType currentGridListType = betSearchItemsInfo.getBetSearchListType();

            contentDescription.getSportId();
            Long regionId = contentDescription.getRegionId();
            Long leagueId = contentDescription.getLeagueId();

            String name = null;

            if ( currentGridListType == BetSearchListType.Sport )
            {
                name = "sport_overview_page";
            }
            else if ( currentGridListType == BetSearchListType.Regions )
            {
                name = "regions_overview_page";
            }
            else if ( currentGridListType == BetSearchListType.Leagues )
            {
                // A Leagues list counts as flat when a positive region is set without a positive
                // league. Region 12 with no league gives region_overview_page; region 12 with
                // league 7, or no region at all, gives events_overview_page.
                boolean isFlatList = ( ( regionId != null && regionId > 0 ) && ( leagueId == null || leagueId <= 0 ) );
                name = isFlatList ? "region_overview_page" : "events_overview_page";
            }
            else if ( currentGridListType == BetSearchListType.Events )
            {
                name = "events_overview_page";
            }
            else if ( currentGridListType == BetSearchListType.Tournaments )
            {
                name = "tournament_groups_overview_page";
            }

            // A known list type stores the fragment's hash with the name. Other types clear both
            // fields to -1 and null, so a later page change does not resend a stale name.
            if ( name != null )
            {
                TrackerHandler.getInstance().sendBrowseEvent( name );
                mLastOverviewPageId = topFragment.hashCode();
                mLastOverviewPage = name;
            }
            else
            {
                mLastOverviewPageId = -1;
                mLastOverviewPage = null;
            }
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleWorkflowTACPage()
    {
        TrackerHandler.getInstance().sendBrowseEvent( "workflow_tac_page" );
    }

    public static void handleLoginActivityStart( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "login_page" );
    }

    public static void handleRegisterActivityStart( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "registration_page" );
    }

    public static void handleLoginButtonClick( boolean staySignedIn )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "stay_signed", staySignedIn );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleStaySignedInCheckboxClick( View view, boolean staySignedIn )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "stay_signed", staySignedIn );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleLoginCompleteResponse( LoginResponse loginResponse, KYCData kycData )
    {

    }

    /**
     * Casts the application context to BetdroidApplication, so it must be that class. The login id
     * becomes the tracking id as a decimal string, such as 4711 to "4711", and the device token is
     * registered only while marketing notifications are enabled in Prefs.
     */
    public static void handleLoginComplete( Context context, int loginId )
    {
        BetdroidApplication appInstance = (BetdroidApplication)context.getApplicationContext();
        TrackerHandler.getInstance().setTrackingId( Integer.toString( loginId ) );

        if ( Prefs.isMarketingNotificationEnabled( context ) )
        {
            TrackerHandler.getInstance().registerDeviceWithToken( appInstance.getGcmDeviceToken() );
        }
    }

    public static void handleLoginError( LoginResponse loginResponse )
    {

    }

    public static void handleRegisterButtonClick()
    {

    }

    public static void handleRegisterButtonClickFromLoginActivity( View view )
    {

    }

    /**
     * Sends a fixed page name with no try/catch, as do the help page handlers after it up to
     * handleHelpBetsPage. The general remarks and special rules handlers below catch their
     * failures instead.
     */
    public static void handleHelpPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_page" );
    }

    public static void handleHelpGeneralPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_general_page" );
    }

    public static void handleHelpContactPage()
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_contact_page" );
    }

    public static void handleHelpProtectorPage()
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_protector_page" );
    }

    public static void handleHelpGeneralTermsConditionsPage()
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_general_terms_conditions" );
    }

    public static void handleHelpImprintPage()
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_imprint_page" );
    }

    public static void handleHelpRegistrationPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_registration_page" );
    }

    public static void handleHelpAccountPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_my_account_page" );
    }

    public static void handleHelpMyBetsPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_my_bets_page" );
    }

    public static void handleHelpOddsChangePage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_odds_change_page" );
    }

    public static void handleHelpDepositPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_deposit_page" );
    }

    public static void handleHelpRGPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_RG_page" );
    }

    public static void handleHelpAccountSettingsPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_account_settings_page" );
    }

    public static void handleHelpAboutPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_about_page" );
    }

    public static void handleHelpEarlyPayoutPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_early_payout_page" );
    }

    public static void handleHelpBetsPage( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_bets_page" );
    }

    public static void handleHelpSportsBettingGeneralRemarksPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "help_betting_general_remarks_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleHelpSpecialSportsRulesPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "help_special_sport_rules_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * The help_aams pages also send fixed names without try/catch, like the help handlers above.
     */
    public static void handleHelpIT_AamsGenerale( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_aams_generale_page" );
    }

    public static void handleHelpIT_AamsSicurezzaDelCliente( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_aams_sicurezza_del_cliente_page" );
    }

    public static void handleHelpIT_AamsSicurezzaDelGioco( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_aams_sicurezza_del_gioco_page" );
    }

    public static void handleHelpIT_AamsProtezioneDallaDipendenza( Activity activity )
    {
        TrackerHandler.getInstance().sendBrowseEvent( "help_aams_protezione_dalla_dipendenza_page" );
    }

    public static void handlePushNotificationActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "app_notification_activated", isChecked );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleEmailActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "email_activated", isChecked );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleSmsActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "sms_activated", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleHigherOddsActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "accept_higher_odds_activated", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleAnyOddsActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "accept_any_odds_activated", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleAnyPayoutsActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "accept_any_payouts_tap", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleShowConfirmationActivated( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "show_confirmation_page_activated", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleOddsTypeActivated( String oddsType )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putString( "odds_type", oddsType );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Records whether the upgrade was mandatory and whether it came from the menu, under
     * is_mandatory_upgrade and is_from_menu.
     */
    public static void handleUpgradeOkButtonClick( boolean isMandatory, boolean isMenuAvailable )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "is_mandatory_upgrade", isMandatory );
            bundle.putBoolean( "is_from_menu", isMenuAvailable );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleUpgradeCancelButtonClick( boolean isMandatory )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "is_mandatory_upgrade", isMandatory );

        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Forwards the same name and attributes to TrackerHandler and then to GTMTracker, using the
     * cached application context. If the first call throws, GTMTracker is not called.
     */
    public static void handleSliderGameEvent( String name, Bundle attributes )
    {
        try
        {
            TrackerHandler.getInstance().sendMiniGameEvent( name, attributes );

            GTMTracker.getInstance( context ).onMiniGameEvent( name, attributes );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Errors go only to GTMTracker, not to TrackerHandler.
     */
    public static void handleSliderGameError( String name, Bundle metadata )
    {
        try
        {
            GTMTracker.getInstance( context ).onMiniGameError( name, metadata );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleSliderGameActivation( boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "show_slidergame_activated", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Tracks the slider game's page as <tracker name>_page in both GTMTracker and TrackerHandler.
     * Activities other than SliderGameActivity, such as the HomeActivity passed from
     * handleCurrentPageOnResume, skip the open check and go straight to tracking.
     */
    public static void handleSliderGameActivityStart( Activity activity, int gameId )
    {
        // a slider game activity with a closed game has no page to track
        if ( activity instanceof SliderGameActivity && !( (SliderGameActivity)activity ).isSliderGameOpened() )
        {
            return;
        }

        try
        {
            String pageName = SliderGameManager.getGameTrackerName( gameId ) + "_page";
            GTMTracker.getInstance( context ).trackPageName( pageName );
            TrackerHandler.getInstance().sendBrowseEvent( pageName );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Passes the game id to GTMTracker without a try, so its exceptions reach the caller.
     */
    public static void handleSliderGameHandleOpened( int gameId )
    {
        GTMTracker.getInstance( context ).onSliderGameOpenedByHandler( gameId );
    }

    public static void handleSliderGameOpen( int gameId )
    {
        try
        {
            String eventName = "open_" + SliderGameManager.getGameTrackerName( gameId );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleSkipBetplacementConfirmationParameterChange( Context context, boolean isChecked )
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean( "skip_confirmation_on_bet_placement_activated", isChecked );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleSuccessfullDeposit( Context context, Uri uri )
    {
        try
        {
            // Only "deposit" or "first_deposit" events, compared without case, are sent, and only
            // the second sets isFirstDeposit. A missing event parameter is null and matches
            // neither; for example, ?event=FIRST_DEPOSIT&amount=20&currency=EUR is sent as a first
            // deposit.
            String event = uri.getQueryParameter( "event" );
            // Type and currency are passed on as read, so a missing parameter arrives as null;
            // amount goes through StringHelper.safeConvertToDouble.
            String type = uri.getQueryParameter( "type" );
            String currency = uri.getQueryParameter( "currency" );
            double amount = StringHelper.safeConvertToDouble( uri.getQueryParameter( "amount" ) );
            boolean isDeposit = "deposit".equalsIgnoreCase( event );
            boolean isFirstDeposit = "first_deposit".equalsIgnoreCase( event );

            if ( isDeposit || isFirstDeposit )
            {
                TrackerHandler.getInstance().sendSuccessfulDepositEvent( amount, currency, type, isFirstDeposit );
            }
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Sends a browse event and a GTMTracker page name only for game ids that gameTypeToPageName
     * knows; unknown ids send nothing.
     */
    public static void handleMiniGameOpen( int gameId )
    {
        String pageName = gameTypeToPageName( gameId );
        if ( pageName != null )
        {
            TrackerHandler.getInstance().sendBrowseEvent( pageName );
            GTMTracker.getInstance( context ).trackPageName( pageName );
        }
    }

    /**
     * Acts only for bottom bar positions 3 and 4. The item is cast to the class its type implies:
     * CasinoItem for CASINO and CUSTOM_CASINO_GAME, TopSportCarouselItem for TOP_SPORT and
     * SliderGameItem for SLIDER_GAME. There is no try, so a mismatch throws to the caller.
     */
    public static void handleBottomBarTap( CarouselItem item, int position )
    {
        if ( position == 3 || position == 4 )
        {
            switch ( item.getType() )
            {
                case CASINO:
                    String casinoBundle = ( (CasinoItem)item ).mValue;
                    break;

                case TOP_SPORT:
                    String sportId = String.valueOf( ( (TopSportCarouselItem)item ).getSportId() );
                    break;

                case CUSTOM_CASINO_GAME:
                    String customGameId = ( (CasinoItem)item ).mValue;
                    break;

                case SLIDER_GAME:
                    String miniGameId = String.valueOf( ( (SliderGameItem)item ).getGameId() );

                    break;

            }
        }
    }

    public static void handleRegulatoryPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "regulatory_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleWorkflowWebPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "workflow_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleCashoutTACActivityStart( Activity activity )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "cashout_tac_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Sets the logged-in tag on every call but the last login date only on login, so logging out
     * keeps the previous date.
     */
    public static void handleLoggedInStateChange( boolean logged )
    {
        TrackerHandler.getInstance().setHasLoggedInTag( logged );
        if ( logged )
        {
            TrackerHandler.getInstance().setLastLoginDateTag( TimeHelper.currentUnixTimeStamp() );
        }
    }

    /**
     * A null balance leaves the last session close balance tag unchanged.
     */
    public static void handleSessionCloseBalance( Balance balance )
    {
        if ( balance != null )
        {
            TrackerHandler.getInstance().setLastSessionCloseBalanceTag( balance.getAmount() );
        }
    }

    /**
     * Like many of the web and info page handlers that follow, this sends a fixed page name inside
     * try/catch, so a TrackerHandler failure stops at handleInnerException.
     */
    public static void handleMyBonusesWebActivityStart()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "my_bonuses_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleMyBonusHistoryWebActivityStart()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "my_bonus_history_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleVerifyMyAccountWebActivityStart()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "verify_my_account_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handlePromotionTap( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "promotion_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleMyAlertsPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "mylive_alerts_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleLeagueLiveAlertsPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "league_live_alerts_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleEventLiveAlertsPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "event_live_alerts_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Live alerts opened from My Bets get their own mybet_live_alerts_page name, separate from
     * event_live_alerts_page.
     */
    public static void handleEventLiveAlertsFromMyBetsPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "mybet_live_alerts_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleFreebetOverviewPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "freebets_overview_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleForgottenPasswordWeb()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "forgot_password_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleForgottenUserIdWeb()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "forgot_username_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleKYCPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "kyc_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleTaxationPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "taxation_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleCashOutTacHelpPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "cashout_tac_help_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleFreebetHelpPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "freebet_help_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleFreebetTacPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "freebet_tac_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleExtendedOfferPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "extended_offer_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleCrossSaleOfferPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "cross_sale_offer_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleNotAllowedCountryDialog()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "not_allowed_country_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleAppNotAllowedInCountryDialog()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "app_not_allowed_in_this_country_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleMandatoryUpdateDialog()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "mandatory_update_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleApplicationDisabledDialog()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "application_disabled_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleSelfExclusionPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "self_exclusion_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleTransactionHistoryPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "transaction_history_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handlePaymentHistoryPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "payment_history_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleDepositLimitsPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "deposit_limits_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleMyBetsPSQFPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "psqf_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleTeaserNativeLinkPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "teaser_native_link_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleEighteenPlusPage( Context context )
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "responsible_18plus_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleFreebetsActivation( Context context, boolean isChecked )
    {
    }

    public static void handleBlackListInfoPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "blacklisting_info_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    public static void handleBrowserDeepLinkPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "browser_deep_link_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Sends the responsible gaming page to TrackerHandler first and then as a page name to
     * GTMTracker; a TrackerHandler failure skips the GTMTracker call.
     */
    public static void handleResponsibleGamingPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "responsible_gaming_page" );
            String pageName = "responsible_gaming_page";
            GTMTracker.getInstance( context ).trackPageName( pageName );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Uses the same two-step sending as handleResponsibleGamingPage, for the limits page.
     */
    public static void handleResponsibleGamingLimits()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "responsible_gaming_limits_page" );

            String pageName = "responsible_gaming_limits_page";
            GTMTracker.getInstance( context ).trackPageName( pageName );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }

    }

    public static void handleLiveAlertCloseTap( Context context )
    {

    }

    public static void handleLiveAlertSettingsTap( Context context )
    {

    }

    public static void handleUkLicenseInfoWebPage()
    {
        try
        {
            TrackerHandler.getInstance().sendBrowseEvent( "uk_license_info_page" );
        }
        catch ( Exception e )
        {
            handleInnerException( e );
        }
    }

    /**
     * Unlike its neighbours, this handler has no try, so an exception from TrackerHandler reaches
     * the caller.
     */
    public static void handleVirtualTennisPage()
    {
        TrackerHandler.getInstance().sendBrowseEvent( "virtual_tennis_page" );
    }

    /**
     * Receives the exceptions caught across this class. Its body is empty, so they go no further
     * and tracking failures do not reach the calling screen.
     */
    private static void handleInnerException( Exception exception ) { }

    /**
     * Maps a game id to its page name; 20207 and 20208 share blackjack_page. Any id not listed
     * returns null, which handleMiniGameOpen treats as nothing to send.
     */
    private static String gameTypeToPageName( int gameType )
    {
        String pageName = null;
        switch ( gameType )
        {
            case 20108:
                pageName = "roulette_page";
                break;

            case 80346:
                pageName = "melon_madness_deluxe_page";
                break;

            case 20207:
            case 20208:
                pageName = "blackjack_page";
                break;

            case 20112:
                pageName = "euroroulette_page";
                break;

            case 20216:
                pageName = "perfect_blackjack_pro_page";
                break;

            case 20223:
                pageName = "perfect_blackjack_pro_page_es";
                break;

            case 80192:
                pageName = "live_immersive_roulette_page";
                break;
        }
        return pageName;
    }

    /**
     * Returns pos_error for any code except 600, including 0 for a reply that carried no code.
     */
    private static String getCapptainPosErrorMessage( int errorCode )
    {
        String message = "pos_error";

        switch ( errorCode )
        {
            // authentication error code of the POS
            case 600:
                message = "pos_authentication_error";
                break;
        }

        return message;
    }

}
