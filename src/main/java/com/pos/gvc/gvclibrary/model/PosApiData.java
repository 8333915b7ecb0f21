package com.pos.gvc.gvclibrary.model;

/**
 * Holds the POS API configuration last fetched, for the whole app.
 */
public class PosApiData {

    private static final PosApiData INSTANCE = new PosApiData();

    private volatile PosApiDataResponse posApiDataResponse;

    private PosApiData() {
    }

    public static PosApiData getInstance() {
        return INSTANCE;
    }

    /**
     * Null until a request has succeeded.
     */
    public PosApiDataResponse getPosApiDataResponse() {
        return posApiDataResponse;
    }

    public void setPosApiDataResponse(PosApiDataResponse posApiDataResponse) {
        this.posApiDataResponse = posApiDataResponse;
    }
}
