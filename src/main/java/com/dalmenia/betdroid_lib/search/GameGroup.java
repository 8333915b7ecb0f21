package com.dalmenia.betdroid_lib.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of games (markets) of one event.
 */
public class GameGroup {

    private final List<Game> mGames = new ArrayList<Game>();

    public void addGame(Game game) {
        mGames.add(game);
    }

    List<Game> getGames() {
        return mGames;
    }
}
