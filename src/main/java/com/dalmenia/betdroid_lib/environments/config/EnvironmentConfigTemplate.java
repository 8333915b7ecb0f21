package com.dalmenia.betdroid_lib.environments.config;

/**
 * The fields of an environment config (res/xml/envs_*.xml): the POS partner id and account host,
 * the GeoIP override, the push sender id, the tag manager container, and the web portal, feedback
 * and cashier addresses. TAGS is the one instance every EnvironmentConfigData uses.
 */
public class EnvironmentConfigTemplate extends ConfigTemplates {

    public static final EnvironmentConfigTemplate TAGS = new EnvironmentConfigTemplate();

    public final PosGroup POS = new PosGroup();
    public final GeoIpOverrideGroup GeoIpOverride = new GeoIpOverrideGroup();
    public final GcmGroup GCM = new GcmGroup();
    public final GtmGroup GTM = new GtmGroup();
    public final WebPortalGroup WebPortal = new WebPortalGroup();
    public final FeedbackGroup Feedback = new FeedbackGroup();
    public final CashierGroup Cashier = new CashierGroup();

    private EnvironmentConfigTemplate() {
    }

    public class PosGroup extends ItemsGroup {
        PosGroup() {
            super("POS");
        }

        public final StringItem partnerId = string("partnerId");
        public final StringItem baseUrlAccount = string("baseUrlAccount");
    }

    /**
     * Country and IP address sent in place of the real ones; each applies only while switched on.
     */
    public class GeoIpOverrideGroup extends ItemsGroup {
        GeoIpOverrideGroup() {
            super("GeoIpOverride");
        }

        public final StringItemOptional countryId = optional("countryId");
        public final StringItemOptional ipAddress = optional("ipAddress");
    }

    public class GcmGroup extends ItemsGroup {
        GcmGroup() {
            super("GCM");
        }

        public final StringItem senderId = string("senderId");
    }

    public class GtmGroup extends ItemsGroup {
        GtmGroup() {
            super("GTM");
        }

        public final StringItem containerId = string("containerId");
    }

    public class WebPortalGroup extends ItemsGroup {
        WebPortalGroup() {
            super("WebPortal");
        }

        public final StringItem baseUrl = string("baseUrl");
    }

    public class FeedbackGroup extends ItemsGroup {
        FeedbackGroup() {
            super("Feedback");
        }

        public final StringItem emailAddress = string("emailAddress");
    }

    public class CashierGroup extends ItemsGroup {
        CashierGroup() {
            super("Cashier");
        }

        public final StringItem host = string("host");
        public final StringItem quickDepositBaseUrl = string("quickDepositBaseUrl");
    }
}
