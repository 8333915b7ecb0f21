/*
 * Holds pop-up texts as a map from string key to text. The package-private constructor reads the
 * "strings" field of a Sitecore JSON item and collects its keys through SitecoreUtil. The public
 * constructor adopts a ready map. The static helper builds the location-permission texts from
 * StringResourcesService instead of Sitecore.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStorePopUpContent {
    private HashMap<String,String> parameters = new HashMap<>();
    /**
     * If reading the item throws JSONException, the exception is printed and the map stays the
     * empty one made by the field initialiser.
     */
    PlayStorePopUpContent(JSONObject key){
        try {
            SitecoreFields sitecoreFields = new SitecoreFields(key);
            JSONObject keys = sitecoreFields.getFieldContent("strings");
            parameters = SitecoreUtil.getAllKeysInParameters(keys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The map is stored by reference, not copied, so getParameters returns the caller's own map
     * and later changes to it show through.
     */
    public PlayStorePopUpContent(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }
    public HashMap<String,String> getParameters(){
        return parameters;
    }

    public static HashMap<String, String> getLocationParametersForNevada() {
        // Each key is looked up under the same name in StringResourcesService, except the two
        // titles set below, which are always empty strings.
        HashMap<String,String> locationParameters =new HashMap<>();
locationParameters.put("educational_popup_description", StringResourcesService.getInstance().getString("educational_popup_description"));
locationParameters.put("educational_popup_ok_button_text", StringResourcesService.getInstance().getString("educational_popup_ok_button_text"));
locationParameters.put("educational_popup_title",StringResourcesService.getInstance().getString("educational_popup_title"));
locationParameters.put("location_app_perm_block_popup_desc",StringResourcesService.getInstance().getString("location_app_perm_block_popup_desc"));
locationParameters.put("location_app_perm_block_popup_title", StringResourcesService.getInstance().getString("location_app_perm_block_popup_title"));
locationParameters.put("location_app_perm_desc",StringResourcesService.getInstance().getString("location_app_perm_desc"));
locationParameters.put("location_app_perm_title","");
locationParameters.put("location_service_block_popup_desc", StringResourcesService.getInstance().getString("location_service_block_popup_desc"));
locationParameters.put("location_service_block_popup_title",StringResourcesService.getInstance().getString("location_service_block_popup_title"));
locationParameters.put("location_service_popup_desc", StringResourcesService.getInstance().getString("location_service_popup_desc"));
locationParameters.put("location_service_popup_title","");
        return locationParameters;
    }
}
