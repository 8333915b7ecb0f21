/*
 * Stand-in for Google Tag Manager's ContainerHolder (com.google.android.gms.tagmanager, not served
 * in usable form by any registry): the result of TagManager.loadContainerPreferNonDefault.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class ContainerHolder implements Result {

    private final Container mContainer;
    private final Status mStatus;

    ContainerHolder(Container container, Status status) {
        mContainer = container;
        mStatus = status;
    }

    /** Null when no container could be loaded; getStatus then tells why. */
    public Container getContainer() {
        return mContainer;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
