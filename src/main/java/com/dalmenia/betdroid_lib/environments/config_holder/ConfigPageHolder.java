package com.dalmenia.betdroid_lib.environments.config_holder;

import java.util.ArrayList;
import java.util.List;

/**
 * The editable fields of one environment page, one ItemHolder per field, grouped the way the
 * environment XML groups them. Every holder has the same fields in the same order, so a field's
 * index matches across pages, and a mapping holder (ItemApplyValue) can be paired field by field
 * with a saved holder (ItemStringValue).
 */
public class ConfigPageHolder<T extends ItemValue> {

    private final Class<T> valueClass;
    // Declared before the groups: their field initializers register into this list.
    private final List<ItemHolder<T>> allItems = new ArrayList<>();

    public final HeaderGroup Header = new HeaderGroup();
    public final PosGroup POS = new PosGroup();
    public final GeoIpOverrideGroup GeoIpOverride = new GeoIpOverrideGroup();
    public final GcmGroup GCM = new GcmGroup();
    public final GtmGroup GTM = new GtmGroup();
    public final WebPortalGroup WebPortal = new WebPortalGroup();
    public final FeedbackGroup Feedback = new FeedbackGroup();
    public final CashierGroup Cashier = new CashierGroup();

    /**
     * All fields start empty; fill them with set(), or use create() for a page of stored values.
     */
    public ConfigPageHolder(Class<T> valueClass) {
        this.valueClass = valueClass;
    }

    /**
     * A page whose every field holds a new, empty ItemStringValue.
     */
    public static ConfigPageHolder<ItemStringValue> create() {
        ConfigPageHolder<ItemStringValue> holder = new ConfigPageHolder<>(ItemStringValue.class);
        holder.fillWithNewValues();
        return holder;
    }

    private void fillWithNewValues() {
        for (ItemHolder<T> item : allItems) {
            try {
                item.set(valueClass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + valueClass.getName(), e);
            }
        }
    }

    /**
     * The fields that hold a value object, in field order. For a page made by create() that is
     * every field, so list position and getIndex() agree; a mapping holder lists only the fields
     * it maps.
     */
    public List<ItemHolder<T>> getItems() {
        List<ItemHolder<T>> result = new ArrayList<>();
        for (ItemHolder<T> item : allItems) {
            if (item.get() != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * This page's holder of the same field as other, which may belong to another page.
     */
    public ItemHolder<T> getItem(ItemHolder<?> other) {
        return allItems.get(other.getIndex());
    }

    /**
     * The holder whose full name ("Group.tag") matches, or null when the page has no such field.
     */
    public ItemHolder<T> getItemHolder(String fullName) {
        for (ItemHolder<T> item : allItems) {
            if (item.getFullName().equals(fullName)) {
                return item;
            }
        }
        return null;
    }

    private ItemHolder<T> item(String groupTag, String tagName) {
        ItemHolder<T> item = new ItemHolder<>(groupTag, tagName, allItems.size());
        allItems.add(item);
        return item;
    }

    /**
     * The environment name the page belongs to.
     */
    public class HeaderGroup {
        public final ItemHolder<T> name = item("Header", "name");
    }

    public class PosGroup {
        public final ItemHolder<T> partnerId = item("POS", "partnerId");
        public final ItemHolder<T> baseUrlAccount = item("POS", "baseUrlAccount");
    }

    public class GeoIpOverrideGroup {
        public final ItemHolder<T> countryId = item("GeoIpOverride", "countryId");
        public final ItemHolder<T> ipAddress = item("GeoIpOverride", "ipAddress");
    }

    public class GcmGroup {
        public final ItemHolder<T> senderId = item("GCM", "senderId");
    }

    public class GtmGroup {
        public final ItemHolder<T> containerId = item("GTM", "containerId");
    }

    public class WebPortalGroup {
        public final ItemHolder<T> baseUrl = item("WebPortal", "baseUrl");
    }

    public class FeedbackGroup {
        public final ItemHolder<T> emailAddress = item("Feedback", "emailAddress");
    }

    public class CashierGroup {
        public final ItemHolder<T> host = item("Cashier", "host");
        public final ItemHolder<T> quickDepositBaseUrl = item("Cashier", "quickDepositBaseUrl");
    }
}
