package com.dalmenia.betdroid_lib.ui.view.gameresult;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The view of one result (selection with its odds) of a game. The home activity receives its
 * clicks together with the result, and tooltips use it as their anchor.
 */
public class GameResultView extends TextView {

    public GameResultView(Context context) {
        super(context);
    }

    public GameResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
