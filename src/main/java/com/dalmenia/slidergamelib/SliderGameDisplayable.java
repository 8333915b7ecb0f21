package com.dalmenia.slidergamelib;

/**
 * Implemented by screens (fragments) that decide whether the slider game handle may be shown over
 * them.
 */
public interface SliderGameDisplayable {

    boolean isShowSliderGame();
}
