/*
 * Builds environment configuration objects from the bundled prod and QA XML resources and from a
 * private custom file, and writes editable configs back as XML. Prod and QA lists are parsed,
 * parent values are merged in through a shared name-to-config map, and then defaults are layered
 * on. loadAllConfigs puts prod before QA, so index 0 is the first prod entry.
 * getCurrentEnvironmentConfig and getProdEnvironmentConfig cache their pick in static fields, so
 * later preference changes are not seen through them. saveCustomConfig serializes only editable
 * configs to the private file that loadCustomConfigs reads, and also writes a timestamped copy to
 * external storage.
 */
package com.dalmenia.betdroid_lib.environments.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.EnvDetails;
import com.dalmenia.betdroid_lib.environments.EnvPrefs;
import com.dalmenia.common_lib.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class EnvironmentConfigManager {

    /**
     * Cached result of getCurrentEnvironmentConfig; once set, every later call returns it without
     * rereading preferences.
     */
    private static EnvironmentConfigData mConfigData;
    private static EnvironmentConfigData mProdConfigData;
    private static final String CUSTOM = "environment_custom.xml";
    /**
     * Name-to-config lookup filled by putValuesFromParentConfig; it is static and never cleared,
     * so prod entries loaded earlier stay available as parents for QA entries, and a later load of
     * the same name replaces the earlier entry.
     */
    private static HashMap<String, EnvironmentConfigData> configsMap = new HashMap<String, EnvironmentConfigData>();

    public static EnvironmentConfigData getProdEnvironmentConfig(Context context) {
        if (mProdConfigData != null) return mProdConfigData;
        // Throws IndexOutOfBoundsException if envs_prod yields no configs; parse failures surface
        // as the RuntimeException from loadProdConfigs.
        mProdConfigData = loadProdConfigs(context).get(0);
        return mProdConfigData;
    }

    /**
     * Picks the first prod config when the mock settings icon preference is off, otherwise the
     * config named in preferences; any exception during that choice falls back to the first prod
     * config. It then records the env name and overrides each optional string item's enabled flag
     * with the saved preference, using the config's own flag as the default.
     */
    public static EnvironmentConfigData getCurrentEnvironmentConfig(Context context) {
        if (mConfigData != null) return mConfigData;

        Logger.e("way01", "EnvironmentConfigManager.getConfigs mConfigData=" + mConfigData);

        try {
            boolean showConfigMenu = EnvPrefs.getMockEnvSettingsIcon(context);
            if (!showConfigMenu) {
                mConfigData = loadProdConfigs(context).get(0);
            }
            else {
                mConfigData = getEnvironmentConfig(context);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // The fallback calls loadProdConfigs again, so if prod parsing itself failed, the
            // exception leaves this method.
            mConfigData = loadProdConfigs(context).get(0);
        }
        String res = mConfigData.getName();
        Logger.e("way01", "EnvironmentConfigManager.getConfigs res " + res);
        if (res != null) EnvDetails.setEnvName(context, res);
        for (ConfigTemplates.StringItemOptional item : mConfigData.tags.stringItemsOptional) {
            boolean enabledByDefault = mConfigData.isValueEnabled(item);
            mConfigData.setValueEnabled(item, EnvPrefs.isConfigItemEnabled(context, item, enabledByDefault));
        }
        return mConfigData;
    }

    /**
     * With no saved name, the first prod config is used. A name that matches nothing returns the
     * first entry of loadAllConfigs, which is also the first prod config because prods come first.
     */
    private static EnvironmentConfigData getEnvironmentConfig(Context context) {
        String name = EnvPrefs.getCurrentEnvName(context);
        if (name == null) {
            EnvironmentConfigData config = loadProdConfigs(context).get(0);
            return config;
        }

        List<EnvironmentConfigData> list = loadAllConfigs(context);
        EnvironmentConfigData defaultConfig = list.get(0);
        for (EnvironmentConfigData config : list) {
            Logger.e("way01", "EnvironmentConfigManager.getConfigs " + config.getName());
            // The first match wins, so a prod and a QA config sharing a name resolve to the prod
            // one.
            if (name.equals(config.getName())) return config;
        }
        return defaultConfig;
    }

    private static void onLoadQaConfigs(EnvironmentConfigData config) {
        // Every QA and custom config gets the GeoIP country override flag turned on.
        config.setValueEnabled(config.tags.GeoIpOverride.countryId, true);
    }

    /**
     * Parses envs_prod, resolves extends against the shared map, marks each entry read-only
     * production, and merges EnvironmentConfigDefaultsProd the same way a parent is merged.
     */
    public static List<EnvironmentConfigData> loadProdConfigs(Context context) {
        EnvironmentConfigsXmlParser parser = new EnvironmentConfigsXmlParser();
        try {
            List<EnvironmentConfigData> list = parser.parse(context, R.xml.envs_prod);
            putValuesFromParentConfig(list);
            for (EnvironmentConfigData config : list) {
                config.setEditable(false);
                config.setProduction(true);
                config.putValuesFromParentConfig(EnvironmentConfigDefaultsProd.configData);
            }
            return list;
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a parse or IO failure, so callers never receive an empty prod list
        // from a parse error.
        throw new RuntimeException("Error");
    }

    /**
     * The QA list is a synthetic Staging entry followed by the envs_qa entries. A parse or IO
     * failure returns an empty list instead of throwing.
     */
    public static List<EnvironmentConfigData> loadQaConfigs(Context context) {
        EnvironmentConfigsXmlParser parser = new EnvironmentConfigsXmlParser();
        try {
            List<EnvironmentConfigData> list = new ArrayList<>();

            // Add Staging
            EnvironmentConfigData staging =
                    new EnvironmentConfigData(EnvironmentConfigTemplate.TAGS);
            staging.setName("Staging");
            // Staging has no values of its own and takes them from whichever config named Prod is
            // in configsMap. That entry is present only if loadProdConfigs ran first, as
            // loadAllConfigs ensures.
            staging.setExtendsConfig("Prod");
            list.add(staging);

            List<EnvironmentConfigData> oneStageConfigs
                    = parser.parse(context, R.xml.envs_qa);
            list.addAll(oneStageConfigs);
            // Parent resolution runs after all QA entries are added, so a QA config can extend
            // Staging, another QA entry or a prod one.
            putValuesFromParentConfig(list);

            List<EnvironmentConfigData> listCommon = parser.parse(context,
                    R.xml.envs_qa_common_values);

            // Only the first config in envs_qa_common_values is used.
            EnvironmentConfigData config = listCommon.get(0);

            // Per item, the order is: parent values (already merged), then common QA values, then
            // test defaults, then the geo override.
            for (EnvironmentConfigData item : list) {
                item.setEditable(false);
                item.setProduction(false);
                item.putValuesFromParentConfig(config);
                item.putValuesFromParentConfig(EnvironmentConfigDefaultsTest.configData);
                onLoadQaConfigs(item);
            }
            return list;
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<EnvironmentConfigData>();
    }


    /**
     * Reads the private file written by saveCustomConfig. A missing file raises
     * FileNotFoundException, an IOException, so the result is an empty list. Custom entries are
     * editable and skip parent resolution and default merging.
     */
    public static List<EnvironmentConfigData> loadCustomConfigs(Context context) {
        EnvironmentConfigsXmlParser parser = new EnvironmentConfigsXmlParser();
        try (FileInputStream fi = context.openFileInput(CUSTOM)) {

            List<EnvironmentConfigData> data = parser.parse(fi);
            for (EnvironmentConfigData config : data) {
                config.setEditable(true);
                config.setProduction(false);
                onLoadQaConfigs(config);
                Logger.e("way01", "EnvironmentConfigManager.loadCustomConfigs " + config.getName() + " " + config);
            }
            return data;
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<EnvironmentConfigData>();
    }

    /**
     * Prod first, then QA; getEnvironmentConfig relies on index 0 being a prod config.
     */
    public static List<EnvironmentConfigData> loadAllConfigs(Context context) {
        List<EnvironmentConfigData> allConfigs = new ArrayList<>();
        List<EnvironmentConfigData> prods = EnvironmentConfigManager.loadProdConfigs(context);
        List<EnvironmentConfigData> qas = EnvironmentConfigManager.loadQaConfigs(context);

        allConfigs.addAll(prods);
        allConfigs.addAll(qas);
        return allConfigs;
    }

    /**
     * Two passes: every name is registered before any parent is looked up, so a config can extend
     * one that appears later in the same list.
     */
    private static void putValuesFromParentConfig(List<EnvironmentConfigData> list) {
        for (EnvironmentConfigData config : list) {
            configsMap.put(config.getName(), config);
        }
        for (EnvironmentConfigData config : list) {
            String parent = config.getExtendsConfig();
            if (parent != null) {
                EnvironmentConfigData parentCfg = configsMap.get(parent);
                config.putValuesFromParentConfig(parentCfg);
            }
        }
    }

    /**
     * Builds the XML by hand and skips non-editable (prod and QA) configs, so only custom ones
     * persist. Items with a null value are omitted, but each group tag is still written. Example:
     * an editable config named A&B with no values yields an EnvConfig holding name A&amp;B plus
     * empty group tags.
     */
    public static String saveCustomConfig(Context context, List<EnvironmentConfigData> configs) {
        String configsXml = "";
        configsXml += "<EnvConfigs>";
        configsXml += "\n";

        for (EnvironmentConfigData config : configs) {
            if (!config.isEditable()) {
                continue;
            }
            configsXml += "\t";
            configsXml += "<EnvConfig>";
            configsXml += "\n";
            configsXml += "\t\t";
            configsXml += "<name>";
            // String.valueOf turns a null name into the text "null".
            configsXml += TextUtils.htmlEncode(String.valueOf(config.getName()));
            configsXml += "</name>";
            configsXml += "\n";


            List<ConfigTemplates.ItemsGroup> groups = config.tags.getGroups();
            for (ConfigTemplates.ItemsGroup group : groups) {
                String xml = "";

                for (ConfigTemplates.AbstractItem item : group.getItems()) {
                    if (config.getValue(item) == null) {
                        continue;
                    }
                    xml += "\t\t\t";
                    xml += "<" + item.getTagName() + ">";
                    // values may contain markup characters such as '&' in URLs
                    xml += TextUtils.htmlEncode(String.valueOf(config.getValue(item)));
                    xml += "</" + item.getTagName() + ">";
                    xml += "\n";
                }
                if (xml != null) {
                    configsXml += "\t\t";
                    configsXml += "<" + group.getTagName() + ">";
                    configsXml += "\n";
                    configsXml += xml;
                    configsXml += "\t\t";
                    configsXml += "</" + group.getTagName() + ">";
                    configsXml += "\n";
                }
            }

            configsXml += "\t";
            configsXml += "</EnvConfig>";
            configsXml += "\n";
        }

        configsXml += "</EnvConfigs>";
        // Overwrites the private custom file read by loadCustomConfigs, then writes a separate
        // timestamped copy.
        writeToContext(context, CUSTOM, configsXml);

        storeDyanconConfigData(context, CUSTOM, configsXml);

        return configsXml;
    }

    public static void storeDyanconConfigData(Context context, String name, String result){
        // Target: <external Downloads>/environment_custom.xml/check_env_custom/. mkdirs creates
        // any missing levels; if that fails, the IOException below is
        // raised.
        File baseDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        File checkDir = new File(baseDir.getAbsolutePath() + File.separator + "check_env_custom");
        if(!checkDir.isDirectory())
            checkDir.mkdirs();
        try{
            if (!checkDir.isDirectory()) {
                throw new IOException(
                        "Unable to create directory " + checkDir + ". Maybe the SD card is mounted?");
            }

            // The name joins the base name, package name and current millis, e.g.
            // environment_custom.xml-<pkg>-<millis>.txt, so each save leaves a new file.
            File outputFile = new File(checkDir,name+"-"+context.getPackageName()+"-"+System.currentTimeMillis()+".txt");
            // getBytes uses the platform default charset.
            InputStream myInput = new ByteArrayInputStream(result.getBytes());
            FileOutputStream myOutput = new FileOutputStream(outputFile);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                myOutput.close();
            }
            myInput.close();
        }catch(IOException e){
            Logger.w("way01", e.getMessage(), e);

            // The failure is shown to the user as a long toast, which needs a thread with a
            // Looper.
            Toast.makeText(context, e.getMessage() + " Unable to write to external storage.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the app-private file with the given text, since MODE_PRIVATE truncates it. Failures
     * are only logged, so callers cannot tell that a save failed.
     */
    public static void writeToContext(Context context, String name, String result) {
        try {
            InputStream myInput = new ByteArrayInputStream(result.getBytes());
            FileOutputStream myOutput = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                myOutput.close();
            }
            myInput.close();

        } catch (IOException e) {
            Logger.w("way01", e.getMessage(), e);
        }
    }

}
