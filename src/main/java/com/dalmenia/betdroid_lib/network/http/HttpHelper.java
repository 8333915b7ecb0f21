package com.dalmenia.betdroid_lib.network.http;

import com.dalmenia.betdroid_lib.search.jackson.ResponseParser;
import com.dalmenia.betdroid_lib.util.Logger;
import com.turbomanage.httpclient.ParameterMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP GET and POST for the POS client, the search client and the config loaders. Call it
 * off the main thread. Cookies set by a server are kept in memory for the process and sent back to
 * it. A failed exchange does not throw: it gives an {@link HttpResponse} with status 0, which the
 * callers treat as a network failure and retry.
 */
public class HttpHelper {

    private static final long TIMEOUT_SECONDS = 30;

    private static HttpHelper sInstance;

    private final OkHttpClient mClient;

    private HttpHelper() {
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        mClient = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpHelper instance() {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        return sInstance;
    }

    /**
     * URL-encodes a value (form encoding, UTF-8), e.g. "a b&c" gives "a+b%26c".
     */
    public static String getUTF8EncodedURL(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * GET of url with params appended as a query string.
     *
     * @param headers         request headers, may be null
     * @param params          query parameters, may be null or empty
     * @param parser          when given, the body of a 200 answer is handed to it instead of being
     *                        kept as text
     * @param followRedirects true follows 3xx answers; null or false returns them as they are, so a
     *                        redirect to an unknown host is not taken for the API's answer
     */
    public HttpResponse performGet(String url, Map<String, String> headers, ParameterMap params,
                                   ResponseParser parser, Boolean followRedirects) {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + params.urlEncode();
        }
        Request.Builder builder = new Request.Builder().url(fullUrl).get();
        addHeaders(builder, headers);
        return execute(builder, parser, Boolean.TRUE.equals(followRedirects));
    }

    /**
     * The same GET for callers that pass the headers after the parser.
     */
    public HttpResponse performGet(String url, ParameterMap params, ResponseParser parser,
                                   Map<String, String> headers, boolean followRedirects) {
        return performGet(url, headers, params, parser, followRedirects);
    }

    /**
     * POST of body with the given content type. Redirects are not followed.
     */
    public HttpResponse performPost(String url, String contentType, byte[] body,
                                    Map<String, String> headers, ResponseParser parser) {
        MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, body != null ? body : new byte[0]));
        addHeaders(builder, headers);
        return execute(builder, parser, false);
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    private HttpResponse execute(Request.Builder builder, ResponseParser parser, boolean followRedirects) {
        OkHttpClient client = followRedirects
                ? mClient
                : mClient.newBuilder().followRedirects(false).followSslRedirects(false).build();
        Request request = builder.build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            String body = null;
            if (responseBody != null) {
                if (parser != null && response.code() == HttpURLConnection.HTTP_OK) {
                    InputStream stream = responseBody.byteStream();
                    parser.parse(stream);
                } else {
                    body = responseBody.string();
                }
            }
            return new HttpResponse(response.code(), body, response.headers().toMultimap());
        } catch (IOException e) {
            Logger.e(Logger.Type.Request, "HttpHelper " + request.method() + " " + request.url() + " failed: " + e);
            return new HttpResponse(0, null, null);
        }
    }
}
