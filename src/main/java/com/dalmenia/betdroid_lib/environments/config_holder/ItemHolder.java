package com.dalmenia.betdroid_lib.environments.config_holder;

/**
 * One field slot of a ConfigPageHolder: the field's group and tag names, its position in the page
 * and the value object put into it (null until set).
 */
public class ItemHolder<T extends ItemValue> {

    private final String groupTag;
    private final String tagName;
    private final int index;
    private T value;

    ItemHolder(String groupTag, String tagName, int index) {
        this.groupTag = groupTag;
        this.tagName = tagName;
        this.index = index;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    /**
     * The text of the value object, or null when no value object is set.
     */
    public String getValue() {
        return value == null ? null : value.getValue();
    }

    public String getGroupTag() {
        return groupTag;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * "Group.tag", the same form as ConfigTemplates.AbstractItem.getFullName.
     */
    public String getFullName() {
        return groupTag + "." + tagName;
    }

    /**
     * Position among all fields of the page, the same for every ConfigPageHolder.
     */
    public int getIndex() {
        return index;
    }
}
