package com.dalmenia.betdroid_lib.ui.animation;

import org.parceler.Parcel;

/**
 * Broadcast with a bet slip count change: where the user tapped (screen pixels, negative when the
 * change did not come from a tap) and the count before and after.
 */
@Parcel
public class FlyAnimationInfo {

    public int mClickPointX;
    public int mClickPointY;
    public int mFromCount;
    public int mToCount;
}
