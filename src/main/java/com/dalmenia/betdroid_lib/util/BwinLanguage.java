/*
 * Loads the languages the app supports from the languages XML resource into a static set and a
 * default language, then answers lookups by prefix and numeric code against them. A static
 * initializer runs initialize at class load and then ensures a default language and a non-empty
 * set, falling back to English (prefix "en", code 1), so the lookups that read mDefaultLanguage
 * don't see null. getCurrentLanguagePrefix resolves a saved or device locale to a supported
 * prefix, and updateLocale passes that prefix to LocaleHelper and logs it.
 */
package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaEventTracker;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This class contains a Language list for bwin
 * get region and language code by using this
 * This class contains method to get language code of bwin
 * get prefix by code from bwin
 * get language list which are supported in this app from bwin
 */
@SuppressWarnings ({ "ConstantConditions", "StringEquality" })
public class BwinLanguage
{
    // Holds the entry whose prefix equals the _default_lang string; if several entries match, the
    // last one parsed wins.
    private static Language         mDefaultLanguage;
    // A HashSet, so the order of iteration, and which entry a lookup finds first among equal
    // prefixes or codes, does not follow file order.
    private static Set<Language>    mLanguageList;
    public final static String      TAG = "Applanguage";
    private static final String     prefix             = "prefix";
    private static final String     name               = "name";
    private static final String     code               = "code";

    // Keeps the part before the first dash: "pt-BR" gives "pt", and a value without a dash comes
    // back unchanged.
    private static String getLang(String langRegion){
        String lang= langRegion;
        if(lang.contains("-")){
            lang= lang.split("-")[0];
        }
        return lang;
    }

    /**
     * This method will return device default language prefix
     * @param context
     * @return device language symbol
     */
    public static String getDeviceLangRegion(Context context){
        String locale;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = context.getResources().getConfiguration().getLocales().get(0).toString();
        }
        else{
            locale = context.getResources().getConfiguration().locale.toString();
        }
        // Locale.toString uses an underscore, so "en_US" becomes "en-US" to match the dash form
        // that getLang and the prefix comparisons expect.
        locale = locale.replace("_" , "-");
        return locale;
    }

    public static void initialize (Resources resources)
    {
        XmlResourceParser parser = null;
        try
        {
            parser = resources.getXml(R.xml.languages);
            int eventLang;

            parser.next();
            eventLang = parser.getEventType();

            // A new set replaces any earlier one before parsing, so a later call drops old
            // entries; if parsing fails midway, the entries read so far remain.
            mLanguageList = new HashSet<>();
            final String defaultLang = resources.getString(R.string._default_lang);
            while (eventLang != XmlResourceParser.END_DOCUMENT)
            {
                if(eventLang == XmlResourceParser.START_TAG && parser.getName().equals("country")){

                    String lang_name = parser.getAttributeValue(null, name);
                    String lang_prefix = parser.getAttributeValue(null, prefix);
                    try
                    {
                        // A missing or non-numeric code attribute throws NumberFormatException
                        // here, and only that entry is skipped.
                        int lang_code = Integer.parseInt(parser.getAttributeValue(null, code));
                        // A country tag without a prefix attribute makes this throw
                        // NullPointerException, which is not caught in initialize and reaches the
                        // static initializer's catch.
                        boolean isDefaultLang= lang_prefix.equals(defaultLang);
                        Language langObj = new Language(lang_name, lang_prefix, lang_code, isDefaultLang);

                        if (isDefaultLang)
                        {
                            mDefaultLanguage = langObj;
                        }

                        mLanguageList.add(langObj);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                eventLang = parser.next();
            }

        }
        catch (XmlPullParserException e)
        {
            Logger.e(BwinLanguage.class.getName() + ".initialize()", "", e);
        }
        catch (IOException e)
        {
            Logger.e(BwinLanguage.class.getName() + ".initialize()", "", e);
        }
        finally
        {
            if (parser != null)
            {
                parser.close();
            }
        }

    }

    /**
     * get code of current language
     * @return current language code
     */
    public static int getBwinLanguageCode(){
        // Locale.getDefault().getLanguage() gives only the language, such as "de", so it matches
        // only prefixes written without a region; otherwise the default code is returned.
        final String language = Locale.getDefault().getLanguage();
        int code;

        for (Language l : mLanguageList)
        {
            if (l.getPrefix().equals(language))
            {
                code = l.getCode();

                return code;
            }
        }

        // return default lang code
        return mDefaultLanguage.getCode();
    }

    /**
     * get prefix by code
     * @param code is a countyr code
     * @return prefix of country
     */
    public static String getPrefixByCode(int code){


        for (Language l : mLanguageList)
        {
            if (l.getCode() == code)
            {
                return l.getPrefix();
            }
        }

        // return default lang code
        return mDefaultLanguage.getPrefix();

    }

    /**
     * get language which are support by this bwin app
     * @return supported language
     */
    public static String getSupportedLangList(){
        // Joins prefixes with a trailing comma, for example "en,de,"; the order follows the set.
        String langList = "";

        if (mLanguageList != null)
        {
            Iterator<Language> itr = mLanguageList.iterator();
            while (itr.hasNext())
            {
                langList += itr.next().getPrefix() + ",";
            }
        }
        return langList;
    }

    /**
     * get app default language which implemented in android app
     * @return app default language
     */
    public static String getAppDefaultLang(){
        return mDefaultLanguage.getPrefix();
    }

    public static String getLanguagePrefix() {
        return LocaleHelper.getCurrentLanguage();
    }
    /**
     * static initializer
     */
    static
    {
        try
        {
            initialize(BetdroidApplication.instance().getResources());
        }
        catch(Exception e)
        {
            Logger.e(BwinLanguage.class.getName(), "", e);
        }
        finally
        {
            // These fallbacks run even when initialize threw, so at the end of class loading
            // mDefaultLanguage is set and mLanguageList holds at least one entry.
            if (mDefaultLanguage == null)
            {
                mDefaultLanguage = new Language("English", "en", 1, true);
            }
            if(mLanguageList == null) {
                mLanguageList = new HashSet<>();
            }
            if(mLanguageList.isEmpty()){
                mLanguageList.add(mDefaultLanguage);
            }

            Logger.e(TAG, "initialize:dlang:::"+mDefaultLanguage.getPrefix());
            for (Language l : mLanguageList)
            {
                Logger.e(TAG, "initialize:slang:::"+l.getPrefix());
            }

        }
    }

    /**
     * Update Locale
     * @param context
     */
    public static void updateLocale(@NonNull Context context) {

        if(context!=null){
            // Get Language preference from preference

            String strLanguage = BwinLanguage.getCurrentLanguagePrefix(context);

            // Passes the prefix to LocaleHelper, whose getCurrentLanguage is what
            // getLanguagePrefix returns.
            LocaleHelper.setCurrentLanguage(strLanguage);
            KibanaEventTracker.getInstance().logAppLanguage(strLanguage, BwinLanguage.getDeviceLangRegion(context), BwinLanguage.getAppDefaultLang(), BwinLanguage.getSupportedLangList());

        }
    }

    // Resolves in three steps: an exact case-insensitive match returns the candidate as given
    // ("EN" matching "en" returns "EN"); otherwise the first prefix starting with the candidate's
    // language part ("pt-BR" gives "pt", matching a prefix "pt"); otherwise the default prefix.
    // The candidate is the saved web language, or the device locale when that is empty.
    public static String getCurrentLanguagePrefix(@NonNull Context context){
        final String currentLang=Prefs.getWebLangPref(context);
        String prefixString;
        if(TextUtils.isEmpty(currentLang)){
            prefixString= getDeviceLangRegion(context);
        }
        else{
            prefixString= currentLang;
        }
        String langPrefix="";
        boolean isFound= false;
        for(Language lang: mLanguageList){
            if(lang.getPrefix().equalsIgnoreCase(prefixString)){
                langPrefix= prefixString;
                isFound= true;
                break;
            }
        }
        if(!isFound){
            for(Language lang: mLanguageList){
                // startsWith is case-sensitive, unlike the exact match above, so "PT-BR" does not
                // match a prefix "pt" here.
                if(lang.getPrefix().startsWith(getLang(prefixString))){
                    langPrefix= lang.getPrefix();
                    isFound= true;
                    break;
                }
            }
        }

        if(!isFound){
            langPrefix = mDefaultLanguage.getPrefix();
        }
        return langPrefix;
    }
}
