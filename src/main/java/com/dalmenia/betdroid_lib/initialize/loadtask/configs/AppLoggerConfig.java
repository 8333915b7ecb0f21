package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "appLogger" value of the trackers section: the Kibana, Firebase and Kinesis logger settings
 * plus a shared minimum sync count. Each section stays null when the value has none.
 */
public class AppLoggerConfig {

    private volatile KibanaConfig kibanaConfig;
    private volatile FirebaseConfig firebaseConfig;
    private volatile KensisConfig kensisConfig;
    private volatile int minSyncCount;

    public void setKibanaConfig(KibanaConfig kibanaConfig) {
        this.kibanaConfig = kibanaConfig;
    }

    public void setFirebaseConfig(FirebaseConfig firebaseConfig) {
        this.firebaseConfig = firebaseConfig;
    }

    public KensisConfig getKensisConfig() {
        return kensisConfig;
    }

    public void setKensisConfig(KensisConfig kensisConfig) {
        this.kensisConfig = kensisConfig;
    }

    public void setMinSyncCount(int minSyncCount) {
        this.minSyncCount = minSyncCount;
    }
}
