package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "kinesis" block of the app logger value: the stream and the Cognito credentials the Kinesis
 * logger starts with. The whole object is stored in Prefs as Gson JSON and read back the same way,
 * so the field names are also the stored JSON names. accessId has no setter: it only arrives
 * through that stored JSON.
 */
public class KensisConfig {

    private volatile boolean enabled;
    private volatile boolean CCBEnabled;
    private volatile String stream;
    private volatile String secretKey;
    private volatile String POOL_ID_PROD;
    private volatile String identityId;
    private volatile String accessId;
    private volatile String sessionToken;
    private volatile String expirationDate;
    private volatile int minSyncCount;
    private volatile int region;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCCBEnabled(boolean CCBEnabled) {
        this.CCBEnabled = CCBEnabled;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPOOL_ID_PROD() {
        return POOL_ID_PROD;
    }

    public void setPOOL_ID_PROD(String POOL_ID_PROD) {
        this.POOL_ID_PROD = POOL_ID_PROD;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setMinSyncCount(int minSyncCount) {
        this.minSyncCount = minSyncCount;
    }

    public void setRegion(int region) {
        this.region = region;
    }
}
