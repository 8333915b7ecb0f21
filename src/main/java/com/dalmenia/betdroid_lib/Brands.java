/*
 * Three brand constants; their ordinals follow declaration order.
 */
package com.dalmenia.betdroid_lib;

public enum Brands {
    BETMGM, BORGATA, Party
}
