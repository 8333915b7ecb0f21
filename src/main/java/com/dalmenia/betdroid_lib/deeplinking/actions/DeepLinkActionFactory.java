/*
 * Turns a deep-link Uri into a DeepLinkAction. getInstance rejects a null Uri or one without an
 * authority, reparses a trimmed copy and maps it, falling back to UnknownAction when nothing
 * matches. A "slider" authority in any case gives a SliderAction. A "navigation" host gives a
 * WrapperAction whose url is built from the scheme and url query parameters.
 */
package com.dalmenia.betdroid_lib.deeplinking.actions;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public final class DeepLinkActionFactory {
    private DeepLinkActionFactory() {
    }

    public static DeepLinkAction getInstance(Uri uri) {
        // Returns null here, whereas a link that matches nothing gets an UnknownAction.
        if (uri == null || uri.getAuthority() == null) {
            return null;
        }

        // Trimming the string form drops surrounding whitespace before matching.
        Uri copyUri = Uri.parse(uri.toString().trim());

        DeepLinkAction action = mapUriToDeepLinkAction(copyUri);
        return action == null ? new UnknownAction() : action;
    }

    public static DeepLinkAction invalidActionMock() {
        return new UnknownAction();
    }

    private static DeepLinkAction mapUriToDeepLinkAction(Uri uri) {

        if ("slider".equalsIgnoreCase(uri.getAuthority())) {
            return new SliderAction(uri);
        }  else if(uri.getHost().equals("navigation")) {
            try {
                String url = getAppsFlyerOnelinkUrl(uri);

                return new WrapperAction(url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;
    }
    public static String getAppsFlyerOnelinkUrl(Uri uri) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder();
        url.append(uri.getQueryParameter("scheme"));
        url.append("://");
        url.append(uri.getQueryParameter("url"));

        String decodedURL = url.toString();

        return decodedURL;
    }
    public static String getAttrAppsFlyerOnelinkUrl(Uri uri, Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder();
        url.append(uri.getQueryParameter("scheme"));
        url.append("://");
        url.append(map.get("url"));

        // Unlike the method above, the joined string is URL-decoded as UTF-8, so "a%2Fb" becomes
        // "a/b".
        String decodedURL = URLDecoder.decode(url.toString(),"UTF-8");

        return decodedURL;
    }
}
