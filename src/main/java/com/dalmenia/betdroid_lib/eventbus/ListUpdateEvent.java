package com.dalmenia.betdroid_lib.eventbus;

/**
 * Posted when a displayed list (such as the free bets) has new content and should be redrawn.
 */
public class ListUpdateEvent {
}
