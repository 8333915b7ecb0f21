/*
 * Decides, for each URL the web container is about to load, whether native code takes it over:
 * handle returns true for APK downloads, mailto links, bwinex links, bankid/bepgenapp apps and
 * URLs configured for Chrome custom tabs, and false to let the web view load the rest. One shared
 * instance is created by the two-argument getInstance, which on later calls rebinds it to the new
 * activity and callback; the no-argument getInstance throws until that first call. bwinex links
 * carrying an event query become JSON messages to native code through the callback; those without
 * one go to DeepLinkHandler push navigation.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebViewEventListener;

public class WrapperUrlLoadingHandler implements WebContainer.UrlLoadingHandler {
    private static final String TAG = "WrapperUrlLoadingHandler";
    /**
     * Every startActivity and download call in this class runs from this activity.
     */
    private Activity context;
    /**
     * Shared instance; it keeps the last activity and callback passed to the two-argument
     * getInstance.
     */
    private static WrapperUrlLoadingHandler instance;

    WebViewEventListener.WebContainerCallback containerCallback;

    private WrapperUrlLoadingHandler(Activity context, WebViewEventListener.WebContainerCallback containerCallback) {
        this.context = context;
        this.containerCallback = containerCallback;
    }

    public static WrapperUrlLoadingHandler getInstance(Activity context, WebViewEventListener.WebContainerCallback WebContainerCallback) {
        if (instance == null) {
            instance = new WrapperUrlLoadingHandler(context, WebContainerCallback);
        } else {
            // a relaunched lobby: its events go to its own web container
            instance.context = context;
            instance.containerCallback = WebContainerCallback;
        }
        return instance;
    }


    /**
     * Throws a plain Exception if called before the two-argument getInstance has created the
     * instance.
     */
    public static WrapperUrlLoadingHandler getInstance() throws Exception {

        if (instance == null) {
            throw new Exception("Url Handler not attached to Web container");
        }


        return instance;

    }


    @Override
    public boolean handle(String uri) {

        Uri parsedUri = Uri.parse(uri);

        String urlLastSegment = parsedUri.getLastPathSegment();

        if (urlLastSegment != null && urlLastSegment.endsWith(".apk")) {
            onInterceptApkFileUrl(parsedUri);
            return true;
        } else if (MailTo.isMailTo(uri)) {
            onInterceptMailToScheme(parsedUri);
            return true;
        } else if (parsedUri.isAbsolute()) {
            // An absolute URI always has a scheme, so this is non-null here; "bwinex" and "bankid"
            // match case-sensitively, "bepgenapp" ignoring case.
            String bwinExUriScheme = parsedUri.getScheme();
            // Check for BwinEx scheme
            if (bwinExUriScheme.equals("bwinex")) {
                onInterceptBwinExUriScheme(uri);
                // Do not reload page
                return true;
            }else if (uri.endsWith("atis")){
                // Permissions are requested but false is returned, so the web view still loads the
                // URL.
                Utility.checkAndRequestPermissions(context);
                return false;
            } else if (bwinExUriScheme.equals("bankid") || bwinExUriScheme.equalsIgnoreCase("bepgenapp")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns true even when no app could open the link; the exception is only
                // printed.
                return true;
            }
        }

        if(AppConfig.instance().getCustomChromeTabsConfig()!=null && AppConfig.instance().getCustomChromeTabsConfig().getAbsoluteUrls()!=null){
            for(String url: AppConfig.instance().getCustomChromeTabsConfig().getAbsoluteUrls()){
                if (!TextUtils.isEmpty(url) && (uri.equals(url)||uri.startsWith(url))) {
                    launchUrlInChromeTab(context,uri);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Prefers Chrome when installed; if no activity handles the custom tab, falls back to a plain
     * VIEW intent, started only when something resolves it, otherwise nothing opens.
     */
    public static void launchUrlInChromeTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        if(isAppInstalled(context,"com.android.chrome")) {
            customTabsIntent.intent.setPackage("com.android.chrome");
        }
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        }catch (ActivityNotFoundException anfe){
            Intent browser;
            browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (browser.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(browser);
            }
            Logger.e(Logger.Type.Exception,"ANFE customTabs");
        }
    }

    /**
     * @param uriStr Uri in String format pointing to native resource
     */
    public void onInterceptBwinExUriScheme(String uriStr) {
        Uri uri = Uri.parse(uriStr);

        Logger.i(Logger.Type.Web, "BwinExUriScheme BaseWebViewClient.onInterceptBwinExUriScheme uri = " + uri);
        try {
            // The parameter name is matched ignoring case, and so are the event values below.
            String eventName = StringHelper.getQueryParameterIgnoreCase(uri, "event");

            if (!StringHelper.isEmptyString(eventName)) {

                if (eventName.equalsIgnoreCase("upload_doc")) {
                    String eventData = "{\"eventName\": \"UPLOAD_DOC\"," +
                            "\"parameters\":" +
                            "{\"URL\":\"" + uriStr + "\"}" +
                            "}";
                    containerCallback.messageToNative(eventData);

                } else if (eventName.equalsIgnoreCase("deposit") || eventName.equalsIgnoreCase("first_deposit")) {
                    String eventData = "{\"eventName\":\"DEPOSIT\"," +
                            "\"parameters\":" +
                            "{\"URL\":\"" + uriStr + "\"}" +
                            "}";
                    containerCallback.messageToNative(eventData);

                } else if (eventName.equalsIgnoreCase("withdraw")) {
                    // Withdraw carries no URL in its message.
                    String eventData = "{\"eventName\":\"WITHDRAW\"}";
                    containerCallback.messageToNative(eventData);
                }
            } else {
                Logger.i(Logger.Type.showm,"line*-198");
                // With no event parameter, the whole bwinex URI is treated as push navigation.
                DeepLinkHandler.getInstance(context).handlePushNavigation(uriStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(Logger.Type.Web, "BwinExUriScheme BaseWebViewClient.onInterceptBwinExUriScheme e = " + e.getMessage());
        }
    }

    public void onInterceptMailToScheme(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // With no mail app installed, the link is only logged and the web view does not load
            // it either, since handle returned true.
            Logger.e(Logger.Type.Exception, "ANFE mailto");
        }
    }

    public void onInterceptApkFileUrl(Uri uri) {
        SystemHelper.startDownloadAPK(context, uri, uri.toString());
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled;
        try {
            // NameNotFoundException from this lookup means the package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


    /**
     * Both callbacks from the container are accepted and ignored.
     */
    @Override
    public void error(String value, String detail, boolean flag) {

    }

    @Override
    public void test(String value, boolean flag) {

    }
}
