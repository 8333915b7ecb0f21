/*
 * Declares three enum constants, beta, prod and prodMarket, with no fields or behaviour.
 */
package com.dalmenia.betdroid_lib.flavours;

public enum Flavour {

    beta, prod, prodMarket
}
