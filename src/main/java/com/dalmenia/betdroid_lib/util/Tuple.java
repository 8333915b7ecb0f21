package com.dalmenia.betdroid_lib.util;

/**
 * Small immutable value groups.
 */
public final class Tuple {

    private Tuple() {
    }

    public static <A, B> AB<A, B> of(A a, B b) {
        return new AB<>(a, b);
    }

    /**
     * A pair. Either value may be null.
     */
    public static class AB<A, B> {
        public final A a;
        public final B b;

        public AB(A a, B b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public String toString() {
            return "(" + a + ", " + b + ")";
        }
    }
}
