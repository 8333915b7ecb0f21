/*
 * Rewrites every outgoing OkHttp request before passing it down the chain. It adds Accept:
 * application/json and Accept-Charset: UTF-8, drops User-Agent, and hands the builder to the
 * OkHttp3 instrumentation hook before building. getInstance lazily creates one shared interceptor.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import android.content.Context;

import com.appdynamics.eumagent.runtime.networkrequests.OkHttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuthInterceptor implements Interceptor {

    private static OAuthInterceptor mInstance;
    private static Context mContext;

    /**
     * The instance is created on the first call only, but each call overwrites the static context,
     * so the most recent caller's context is the one kept.
     */
    public static OAuthInterceptor getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OAuthInterceptor();
        }
        mContext = context;
        return mInstance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String urlString = originalRequest.url().toString();
        if (urlString.endsWith(".json")){
        }

        // Set Accept and Accept-Charset headers, remove User-Agent header
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .addHeader("Accept", "application/json")
                .removeHeader("User-Agent")
                .addHeader("Accept-Charset", "UTF-8")
                .url(urlString);

        // Runs the instrumentation hook on the builder immediately before build, after all header
        // changes are in place.
        OkHttp3.Request.Builder.build.Enter(requestBuilder);

        return chain.proceed(requestBuilder.build());
    }
}
