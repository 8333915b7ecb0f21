/*
 * Wraps a single event name. CCBBuilder is the only way to create an instance, and an event built
 * without eventName() carries null.
 */
package com.dalmenia.kibana.model;

public class KibanaCCBEvent {

    private String eventName;


    private KibanaCCBEvent(final CCBBuilder builder) {
        this.eventName = builder.eventName;
    }


    public static class CCBBuilder {

        private String eventName;

        public CCBBuilder eventName(final String eventName) {
            this.eventName = eventName;
            return this;
        }

        public KibanaCCBEvent build() {
            return new KibanaCCBEvent(this);
        }

    }


}
