package com.dalmenia.betdroid_lib.nativeNetwork;

import retrofit2.Response;

/**
 * Result of one request made through NetWorkService. onSuccess receives the Retrofit response,
 * which may still be an HTTP error (see NetWorkService). onFailure receives either a message
 * String or an exception object, so implementations must accept both.
 */
public interface NetWorkCallBacks<T> {

    void onSuccess(Response<T> response);

    void onFailure(Object error);
}
