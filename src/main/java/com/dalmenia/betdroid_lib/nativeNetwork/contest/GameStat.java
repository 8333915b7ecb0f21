package com.dalmenia.betdroid_lib.nativeNetwork.contest;

/**
 * "GameStat" of a contest game. Only an Open game takes picks; any other server value closes it.
 */
public enum GameStat {
    Open
}
