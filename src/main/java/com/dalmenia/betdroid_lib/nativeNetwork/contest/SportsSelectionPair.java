/*
 * Pairs two opposing selections with enabled and required flags. The pair counts as selected when
 * either side is selected, and from that and the required flag it reports whether a mandatory pick
 * is still outstanding.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

public class SportsSelectionPair {
    private SportsSelection leftItem;
    private SportsSelection rightItem;
    private boolean isEnabled;
    private boolean isRequired;

    public SportsSelectionPair(SportsSelection leftItem,
                               SportsSelection rightItem,
                               boolean isEnabled,
                               boolean isRequired) {
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.isEnabled = isEnabled;
        this.isRequired = isRequired;
    }

    public SportsSelection getLeftItem() {
        return leftItem;
    }

    public void setLeftItem(SportsSelection leftItem) {
        this.leftItem = leftItem;
    }

    public SportsSelection getRightItem() {
        return rightItem;
    }

    public void setRightItem(SportsSelection rightItem) {
        this.rightItem = rightItem;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    /**
     * Reads both sides, so both items must be non-null before this is called.
     */
    public boolean isSelected() {
        return leftItem.isSelected() || rightItem.isSelected();
    }

    /**
     * A pair that is not required is always Optional. A required pair is MandatorySelected once
     * either side is picked, and Mandatory until then.
     */
    public MandatoryPickStatus getMandatoryPickStatus( ) {
        if (!isRequired) {
            return MandatoryPickStatus.Optional;
        }

        return isSelected() ? MandatoryPickStatus.MandatorySelected : MandatoryPickStatus.Mandatory;

    }
}
