package com.dalmenia.betdroid_lib.pos;

import java.util.Map;

/**
 * The security questions the account must answer (question text by id), with the attempts used
 * and allowed.
 */
public class SLLQuestions {

    private final Map<String, String> questions;
    private final int currentAttempt;
    private final int maxAttempt;

    public SLLQuestions(Map<String, String> questions, int currentAttempt, int maxAttempt) {
        this.questions = questions;
        this.currentAttempt = currentAttempt;
        this.maxAttempt = maxAttempt;
    }
}
