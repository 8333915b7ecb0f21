package com.dalmenia.betdroid_lib.initialize.loadtask;

import java.util.ArrayList;
import java.util.List;

/**
 * The decrypted fallback domain file: the config hosts to try when none of the known hosts answer.
 */
public class AWSResponseInfo {

    private final List<String> dnsHost = new ArrayList<>();

    /**
     * The list itself, in file order; empty when the file lists no hosts.
     */
    public List<String> getDnsHost() {
        return dnsHost;
    }
}
