/*
 * Fetches a URL on a background thread and reports the outcome to a listener, handing over a
 * response object that Gson parses from a built-in JSON string. execute queues the work, and
 * processRequest does the rest. processRequest opens the connection with 20-second timeouts,
 * reports it to the instrumentation callbacks, reads the status and the whole body, and then
 * disconnects. Success needs status 200; on success the parsed response is also stored on the
 * PosApiData singleton. The listener is called on the worker thread, with false and null on the
 * handled failure paths.
 */
package com.pos.gvc.gvclibrary.poscalls;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.gson.Gson;
import com.pos.gvc.gvclibrary.model.PosApiData;
import com.pos.gvc.gvclibrary.model.PosApiDataResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PosApiDataRequest {
    /**
     * A pool of one thread, so requests from one instance run one after another in the order they
     * were queued.
     */
    private final Executor executor;
    PosApiDataRequestListener posApiDataRequestListener;

    public static final int ERROR_INTERNAL = -101;

    public interface PosApiDataRequestListener {
        void posApiDataRequestStatus(boolean requestStatus, PosApiDataResponse responseJson);
    }

    public PosApiDataRequest(PosApiDataRequestListener listener) {
        this.posApiDataRequestListener = listener;
        // Each instance creates its own single-thread pool.
        this.executor = Executors.newFixedThreadPool(1);
    }

    public void execute(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    processRequest(url);
                } catch (IOException e) {
                    // An IOException from opening the connection, reading the status or reading the
                    // body is printed, and the listener is told the request failed.
                    e.printStackTrace();
                    posApiDataRequestListener.posApiDataRequestStatus(false, null);
                }
            }
        });
    }

    private void processRequest(String url) throws IOException {

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setAllowUserInteraction(false);
        conn.setUseCaches(false);
        // Redirects are followed within the connection, so the status read below is the one at the
        // end of the redirect chain.
        conn.setInstanceFollowRedirects(true);

        int responseCode;
        // Called before getResponseCode because that call is what actually connects and sends the
        // request.
        InstrumentationCallbacks.requestAboutToBeSent(conn);

        try {
            // If this throws, the error is reported to the instrumentation, the connection is
            // dropped and the exception is rethrown to execute's handler.
            responseCode = conn.getResponseCode();
            InstrumentationCallbacks.requestHarvestable(conn);
        } catch (IOException e) {
            InstrumentationCallbacks.networkError(conn, e);
            conn.disconnect();
            throw e;
        }

        byte[] rawData;
        InputStream in = null;
        try {
            in = InstrumentationCallbacks.getInputStream(conn);
            rawData = readBytesFromStream(in);
        } catch (RuntimeException e) {
            // readBytesFromStream wraps read errors in a RuntimeException, and rewrapping them as
            // IOException routes them to execute's failure callback.
            throw new IOException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            conn.disconnect();
        }

        // The response is parsed from the bundled static configuration, not from the downloaded bytes
        PosApiDataResponse posApiDataResponse = null;
        try {
            posApiDataResponse = fromJson(getStaticJson(), PosApiDataResponse.class);

        } catch (Exception e) {
            e.printStackTrace();
            posApiDataRequestListener.posApiDataRequestStatus(false, null);
            return;
        }

        // rawData is non-null whenever readBytesFromStream returned, so in practice the status
        // decides. For example, a 404 reports false and null even though the parse above
        // succeeded.
        if (responseCode == HttpURLConnection.HTTP_OK && rawData != null) {
            PosApiData.getInstance().setPosApiDataResponse(posApiDataResponse);
            posApiDataRequestListener.posApiDataRequestStatus(true, posApiDataResponse);
        } else {
            posApiDataRequestListener.posApiDataRequestStatus(false, null);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or -1. An empty stream gives an
     * empty array, not null, and any exception comes back as a RuntimeException. The caller owns
     * and closes the stream.
     */
    public static byte[] readBytesFromStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            byte[] result = out.toByteArray();
            out.close();
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a new Gson for each call; typeOfT may be a plain Class or a generic Type, and the
     * result is cast to the caller's T.
     */
    public static <T> T fromJson(String json, Type typeOfT) {

        final Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }


    /**
     * Returns a fixed JSON document that processRequest parses into PosApiDataResponse whatever
     * the server returned.
     */
    public static String getStaticJson() {
        return "{\"pos_api_url\":\"https://api.nj.alpha.example/V3/\",\"pos_api_accessid\":\"YOUR_POS_API_ACCESS_ID\",\"registration_url\":\"https://m.nj.bravo.example/{app:lang-id}/mobileportal/register\",\"forgot_password_url\":\"http://qa25.m.internal.charlie.example/pokerapp/forgotpassword?lang={app:lang-id}&embedded=true\",\"post_login_url\":\"https://m.nj.bravo.example/sportsapp/postlogin?lang={app:lang-id}&sessionKey={session:sso}\",\"work_flow_url\":\"https://qa25.m.internal.charlie.example/pokerapp/workflow/{posapi:workflow}?NativeClientUsertoken={posapi:native-user-token}&lang={app:lang-id}&NativeClientSessionKey={posapi:native-session_key}\",\"lhn_links\":[{\"name\":\"logout_url\",\"url\":\"https://qa25.m.internal.charlie.example/pokerapp/logout?lang={app:lang-id}&sessionKey={session:sso}\",\"title\":\"LOGOUT\"},{\"name\":\"help_url\",\"url\":\"http://qa25.m.internal.charlie.example/{app:lang-id}/general-information/legal-matters/general-terms-and-conditions\",\"title\":\"HELP\"},{\"name\":\"cashier_url\",\"url\":\"https://cashier.delta.example/deposit/depositOptionsMerchant.action?LANG_ID={app:lang-id}&sessionKey={session:sso}&clientAppPath=1&backToAppPath=nativeapp/backToAppEx\",\"title\":\"CASHIER\"},{\"name\":\"drawer_bonuses_url\",\"url\":\"https://qa25.m.internal.charlie.example/pokerapp/bonuses?lang={app:lang-id}&sessionKey={session:sso}\",\"title\":\"BONUS\"},{\"name\":\"drawer_promotions_url\",\"url\":\"https://qa25.m.internal.charlie.example/pokerapp/promotions?lang={app:lang-id}&sessionKey={session:sso}&product=poker\",\"title\":\"PROMOTIONS\"},{\"name\":\"drawer_transaction_history_url\",\"url\":\"https://qa25.m.internal.charlie.example/pokerapp/transactionhistory?lang={app:lang-id}&sessionKey={session:sso}\",\"title\":\"TRANSACTION HISTORY\"},{\"name\":\"user_account_url\",\"url\":\"https://qa25.m.internal.charlie.example/pokerapp/useraccount?lang={app:lang-id}&sessionKey={session:sso}\",\"title\":\"USER ACCOUNT\"},{\"name\":\"drawer_my_poker_url\",\"url\":\"https://qa25.m.internal.charlie.example//pokerapp/mypoker?lang={app:lang-id}&sessionKey={session:sso}\",\"title\":\"MY POKER\"},{\"name\":\"casino_lobby_url\",\"url\":\"https://qa25.casino.m.internal.charlie.example/nativeapp/casinolobby?lang={app:lang-id}&embedded=true&poker=1&sessionKey={session:sso}\",\"title\":\"CASINO\"},{\"name\":\"blocked_contact_us_url\",\"url\":\"http://qa25.m.internal.charlie.example/en/general-information\",\"title\":\"CONTACT US\"}]}";
    }
}
