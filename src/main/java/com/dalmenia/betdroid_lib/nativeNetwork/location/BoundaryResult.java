package com.dalmenia.betdroid_lib.nativeNetwork.location;

import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.BoundaryResultDetails;

/**
 * Where the last validated position lies relative to the jurisdiction boundary. Unknown means no
 * valid position has been evaluated yet.
 */
public enum BoundaryResult {
    Unknown,
    Outside,
    Near,
    InsideNear,
    Inside;

    /**
     * The location-preference page texts for this boundary result, or null for Unknown, which has
     * no page.
     */
    public static BoundaryResultDetails geBoundaryResultData(BoundaryResult boundaryResult) {
        if (boundaryResult == null) {
            return null;
        }
        switch (boundaryResult) {
            case Outside:
                return BoundaryResultDetails.Outside;
            case Near:
                return BoundaryResultDetails.Near;
            case InsideNear:
                return BoundaryResultDetails.InsideNear;
            case Inside:
                return BoundaryResultDetails.Inside;
            default:
                return null;
        }
    }
}
