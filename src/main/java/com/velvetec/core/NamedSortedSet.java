/*
 * A concurrent sorted set of RequestRecord items that also carries a name.
 */
package com.velvetec.core;

import java.util.concurrent.ConcurrentSkipListSet;

public final class NamedSortedSet extends ConcurrentSkipListSet<RequestRecord> {

    public NamedSortedSet(String name) {
        this.name = name;
    }

    private String getName() {
        return name;
    }

    /**
     * first() throws NoSuchElementException when the set is empty.
     */
    private RequestRecord firstItem() {
        return first();
    }

    private String name;
}
