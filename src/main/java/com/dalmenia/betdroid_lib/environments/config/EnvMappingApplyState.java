/*
 * Registers, for each editable key, an ItemApplyValue whose apply() writes the value EnvApply
 * gives it into a target object. The first method targets EnvironmentConfigData through putValue
 * under the matching tag; the second targets the service, portal, feedback and cashier sections of
 * a DynaconConfigInfo. Which keys get an entry decides which saved values EnvApply copies.
 */
package com.dalmenia.betdroid_lib.environments.config;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemApplyValue;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInitInfo;

import java.util.ArrayList;

public class EnvMappingApplyState {

    /**
     * Map ( ItemApplyValue <==> Saved holder field )
     */
    public static void mapToOldEnvironmentConfig(ConfigPageHolder<ItemApplyValue> mapping, final EnvironmentConfigData config) {

        // Keys filled here are the POS partner id, GeoIP country id and IP address, GCM sender id
        // and GTM container id; EnvironmentManager later reads these back through getValue.
        mapping.POS.partnerId.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                config.putValue(config.tags.POS.partnerId, getValue());
            }
        });
        mapping.GeoIpOverride.countryId.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                config.putValue(config.tags.GeoIpOverride.countryId, getValue());
            }
        });
        mapping.GeoIpOverride.ipAddress.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                config.putValue(config.tags.GeoIpOverride.ipAddress, getValue());
            }
        });
        mapping.GCM.senderId.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                config.putValue(config.tags.GCM.senderId, getValue());
            }
        });
        mapping.GTM.containerId.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                config.putValue(config.tags.GTM.containerId, getValue());
            }
        });
    }

    /**
     * Map ( ItemApplyValue <==> Saved holder field )
     */
    public static void mapToAppConfig(ConfigPageHolder<ItemApplyValue> mapping, DynaconConfigInfo configInfo) {
        mapping.POS.baseUrlAccount.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                // Replaces the whole POS API URL list with a one-element list, so
                // EnvironmentManager.getPosApiUrl, which takes element 0 outside production,
                // returns this saved value, e.g. saved "X" gives the list [X].
                ArrayList<String> posURLs = new ArrayList<String>();
                posURLs.add(getValue());
                configInfo.servicesConfig.setPosApiUrl(posURLs);
            }
        });

        mapping.WebPortal.baseUrl.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                // Portal, feedback and cashier entries each overwrite one setting with the saved
                // string, with no check for empty values.
                configInfo.portalConfig.setPortalUrl(getValue());
            }
        });

        mapping.Feedback.emailAddress.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                configInfo.feedbackConfig.setFeedbackEmail(getValue());
            }
        });

        mapping.Cashier.host.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                configInfo.cashierConfig.setCashierUrl(getValue());
            }
        });

        mapping.Cashier.quickDepositBaseUrl.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                configInfo.cashierConfig.setQuickDepositUrl(getValue());
            }
        });
    }

    /**
     * Map ( ItemApplyValue <==> Saved holder field )
     * The saved values are not applied to the init info.
     */
    public static void mapToAppConfig(ConfigPageHolder<ItemApplyValue> mapping, DynaconConfigInitInfo appConfigInitInfo) {
        // The same five keys as in the DynaconConfigInfo version are registered, so EnvApply's
        // loop still sets a value on each entry.
        mapping.POS.baseUrlAccount.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
                ArrayList<String> posURLs = new ArrayList<String>();
                posURLs.add(getValue());
            }
        });

        mapping.WebPortal.baseUrl.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
            }
        });

        mapping.Feedback.emailAddress.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
            }
        });

        mapping.Cashier.host.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
            }
        });

        mapping.Cashier.quickDepositBaseUrl.set(new ItemApplyValue() {
            @Override
            @NonNull
            public void apply() {
            }
        });
    }



}
