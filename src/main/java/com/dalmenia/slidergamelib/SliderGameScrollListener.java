package com.dalmenia.slidergamelib;

/**
 * Receives the movements of the slider game panel: dragging, fully opened and closed.
 */
public interface SliderGameScrollListener {

    /**
     * The panel is being dragged. position is 0 while the panel is closed and 1 once it is open,
     * positionOffset the opened fraction (0..1) and positionOffsetPixels the opened height.
     */
    void onSliderScrolling(int position, float positionOffset, int positionOffsetPixels);

    void onSliderStartScrolling();

    /**
     * @param fromTop true when the panel covers the screen completely
     */
    void onSliderOpened(boolean fromTop);

    void onSliderClosed();
}
