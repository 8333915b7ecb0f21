package com.dalmenia.slidergamelib;

/**
 * Tells the slider game library whether games may be offered at the moment (brand, remote
 * configuration, region).
 */
public interface SliderGameAvailability {

    boolean isAvailable();
}
