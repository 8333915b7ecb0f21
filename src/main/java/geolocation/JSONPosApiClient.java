/*
 * Sends JSON requests to a POS API with Apache HttpClient on one background thread and passes each
 * result to the request object's own callbacks. The constructor takes the base URL and access id
 * from AppConfig for a stand-alone app, and otherwise from the data loaded by SingleInitConfig.
 * execute builds a GET, or a POST that carries the request's JSON body, and adds the JSON and
 * access-id headers plus the request's own. It then queues the request, and the worker reads the
 * body and calls onRequestSuccess or onRequestFailed. Failure codes are either HTTP statuses or
 * the internal values 0 to 4.
 */
package geolocation;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.common_lib.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONPosApiClient {

    private static final String tag = "JSONPosApiClient";
    private final String HEADER_ACCESS_ID = "x-bwin-accessId";
    private final Executor executor;
    /**
     * One client per instance, used only by the single worker thread, so requests never run on it
     * at the same time.
     */
    private final HttpClient client;
    private final String posApiURL;
    private final String accessId;

    public JSONPosApiClient(AppConfig config) {
        // Both branches create the same one-thread executor and differ only in where the URL and
        // access id come from.
        if(BetdroidApplication.instance().getBrandConfig().isStandAloneApp())
        {
            posApiURL = config.getPosApiUrl();
            accessId = config.getPosApiAccessId();
            executor = Executors.newFixedThreadPool(1);
        }else {
            posApiURL = SingleInitConfig.instance().getFinalDataTobeLoaded().getBaseUrlAccount();
            accessId = SingleInitConfig.instance().getFinalDataTobeLoaded().getPartnerId();
            executor = Executors.newFixedThreadPool(1);
        }
        BasicHttpParams params = new BasicHttpParams();
        // 20 seconds for connecting and 20 seconds of socket inactivity while reading.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        client = new DefaultHttpClient(params);
    }

    protected void execute(final String apiVersionPath, final JSONPosRequest request) {
        // A null request returns at once and no callback is made.
        if (request == null) {
            return;
        }

        try {
            // The JSON string is built even for GET but is attached only to a POST.
            String json = request.requestAsJSONString();

            StringEntity entity = new StringEntity(json, "UTF-8");
            entity.setContentType("application/json");

            final String url = posApiURL + "/V3/" + apiVersionPath + "/" + request.getEndpoint();

            Logger.d(tag, "url:" + url);
            final HttpRequestBase httpRequest;
            // Any method other than GET is sent as POST. A null httpMethod throws here and ends up
            // in the generic catch below, which makes no callback.
            if (request.httpMethod().equals(JSONPosRequest.HTTP_METHOD_GET)) {
                httpRequest = new HttpGet(url);
            } else {
                HttpPost post = new HttpPost(url);
                post.setEntity(entity);
                httpRequest = post;
            }

            httpRequest.addHeader("Accept", "application/json");
            httpRequest.addHeader("Content-Type", "application/json");
            httpRequest.addHeader(HEADER_ACCESS_ID, accessId);
            // Runs after the default headers, so the request can add further headers on top of
            // them.
            request.setCustomHeaders(httpRequest);

            executor.execute(new Runnable() {
                public void run() {
                    try {
                        HttpResponse response = client.execute(httpRequest);
                        HttpEntity resEntity = response.getEntity();

                        StringBuilder builder = new StringBuilder();
                        // A response with no entity fails with internal code 0 before its status
                        // is read.
                        if (resEntity != null) {
                            // readLine drops line breaks, so the body is joined into one string
                            // with no newlines; the reader uses the platform default charset.
                            BufferedReader br = new BufferedReader(new InputStreamReader(resEntity.getContent()));
                            try {
                                String text;
                                while ((text = br.readLine()) != null) {
                                    builder.append(text);
                                }
                            } finally {
                                br.close();
                            }
                        } else {
                            Logger.i(tag, "No body in response");
                            request.onRequestFailed(url, 0, false);
                            return;
                        }

                        Logger.d(tag, "body:" + builder.toString());

                        int statusCode = response.getStatusLine().getStatusCode();
                        Logger.d(tag, "HTTP statusCode:" + statusCode);

                        // A 403 is treated like a 200. An empty body passes a null payload, and a
                        // JSONException thrown by onRequestSuccess is reported as code 3.
                        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            JSONObject jsonObject = null;
                            if (!(builder.toString().length() == 0)) {
                                // A body that is not a JSON object throws JSONException, which is
                                // reported as code 3.
                                jsonObject = new JSONObject(builder.toString());
                            }
                            request.onRequestSuccess(url, jsonObject);
                        } else {

                                JSONObject failureJSONObject = null;
                                if (builder.toString().length() != 0) {
                                    failureJSONObject = new JSONObject(builder.toString());
                                }
                                Logger.d(tag, "invalid status code " + statusCode + " failureResponse-" + String.valueOf(failureJSONObject));
                                // The server-failure flag is set only for a body "code" of 207,
                                // 209 or 210. For example, a 500 with {"code":209} calls
                                // onRequestFailed(url, 500, true), while {"code":100} passes
                                // false. A non-numeric code throws and is reported as 3.
                                if (failureJSONObject != null && failureJSONObject.has("code")) {
                                    if (failureJSONObject.getInt("code") == 207 || failureJSONObject.getInt("code") == 209 ||
                                            failureJSONObject.getInt("code") == 210) {
                                        Logger.d(tag, "posserver-failure-response-code " + failureJSONObject.getInt("code") + "-"
                                                + failureJSONObject.toString());
                                        request.onRequestFailed(url, statusCode, true);
                                    }
                                    else request.onRequestFailed(url, statusCode, false);
                                }
                                else request.onRequestFailed(url, statusCode, false);
                        }
                    } catch (ClientProtocolException e) {
                        Logger.i(tag, "ClientProtocolException", e);
                        request.onRequestFailed(url, 1, false);
                    } catch (IOException e) {
                        Logger.i(tag, "IOException", e);
                        request.onRequestFailed(url, 2, false);
                    } catch (JSONException e) {
                        Logger.i(tag, "JSONException", e);
                        request.onRequestFailed(url, 3, false);
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Thrown by the StringEntity constructor before url exists, so the URL is rebuilt here
            // and reported with internal code 4.
            Logger.i(tag, "UnsupportedEncodingException", e);
            // With a null endpoint the URL ends at the version path rather than including the text
            // "null".
            if (request.getEndpoint() != null) {
                request.onRequestFailed(posApiURL + "/V3/" + apiVersionPath + "/" + request.getEndpoint(), 4, false);
            }
            else request.onRequestFailed(posApiURL + "/V3/" + apiVersionPath + "/", 4, false);

        } catch (Exception e) {
            // Any other exception, such as a rejected task, is only printed and the request gets
            // no callback.
            e.printStackTrace();
        }
    }

    public interface JSONPosRequest {
        public static final String HTTP_METHOD_GET = "GET";
        public static final String HTTP_METHOD_POST = "POST";

        String getEndpoint();

        void setCustomHeaders(HttpRequestBase request);

        String httpMethod();

        String requestAsJSONString();

        /**
         * Receives the full URL, and payload is null when a 200 or 403 arrived with an empty body.
         */
        void onRequestSuccess(String endpoint, JSONObject payload) throws JSONException;

        /**
         * statusCode is either the HTTP status or an internal code: 0 no body, 1 protocol error, 2
         * I/O error, 3 JSON error, 4 encoding error.
         */
        void onRequestFailed(String endpoint, int statusCode, boolean isServerFailure);
    }

}
