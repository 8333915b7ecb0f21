package com.dalmenia.betdroid_lib.pos;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.FontIcons;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.CasinoItem;
import com.dalmenia.betdroid_lib.carousel.item.SliderGameItem;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseError;
import com.dalmenia.betdroid_lib.pos.earlypayout.EarlyPayout;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreFields;
import com.dalmenia.betdroid_lib.pos.sitecore.SitecoreUtil;
import com.dalmenia.betdroid_lib.pos.sitecore_data.DepositCTADetailsPageData;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.turbomanage.httpclient.ParameterMap;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosImpl implements Pos {

    private static final String TAG;

    /**
     * Sitecore batch content is fetched from apiURIAccount. The early payout calls all go to
     * apiURIBets.
     */
    protected URI apiURIAccount;
    protected URI apiURIBets;
    /**
     * Read once when this instance is created. Later calls use that same config object.
     */
    private SiteCoreConfig siteCoreConfig = AppConfig.instance().getSiteCoreConfig();

    /**
     * Null and blank bet numbers are dropped and the rest are trimmed. If none remain, no request
     * is sent and null is returned. Null is also returned on any request or parsing failure, so
     * callers must treat null as "no information".
     */
    public List<EarlyPayout> checkPayoutByBetNumber(PosSession posSession, List<String> betNumberList) {
        StringBuilder payload = new StringBuilder();
        String uri = "EarlyPayout.svc/CheckPayoutByBetNumber";

        for (String betNumber : betNumberList) {
            if (betNumber == null || betNumber.trim().isEmpty()) {
                continue;
            }

            payload.append("<BetNumber>");
            payload.append(betNumber.trim());
            payload.append("</BetNumber>");
        }

        if (payload.length() <= 0) {
            return null;
        }

        StringBuilder payloadAllBets = new StringBuilder();
        payloadAllBets.append("<CheckPossibleEarlyPayoutByBetNumber>");
        payloadAllBets.append(payload.toString());
        payloadAllBets.append("</CheckPossibleEarlyPayoutByBetNumber>");

        try {
            String data = sendPostRequest(posSession, uri, "application/xml", payloadAllBets.toString(), apiURIBets);

            JSONObject jsonObject = new JSONObject(data);
            JSONArray earlyPayoutsList = jsonObject.getJSONArray("EarlyPayouts");

            List<EarlyPayout> payoutsList = new ArrayList<>();

            for (int i = 0; i < earlyPayoutsList.length(); i++) {
                JSONObject cashOutData = earlyPayoutsList.getJSONObject(i);
                EarlyPayout payout = new EarlyPayout();

                payout.setBetNumber(cashOutData.getString("betNumber"));
                payout.setEarlyPayoutPossible(cashOutData.getBoolean("earlyPayoutPossible"));
                payout.setEarlyPayoutValue(cashOutData.getDouble("earlyPayoutValue"));

                // Each payout entry must contain "earlyPayoutErrors", even if empty; a missing
                // array throws and the whole call returns null.
                JSONArray earlyPayoutErrorList = cashOutData.getJSONArray("earlyPayoutErrors");

                for (int j = 0; j < earlyPayoutErrorList.length(); j++) {
                    JSONObject errorData = earlyPayoutErrorList.getJSONObject(j);
                    payout.setErrorType(errorData.getString("__type"));
                }
                payoutsList.add(payout);
            }
            return payoutsList;

        } catch (ResponseError responseError) {
            Logger.e(TAG, "Exception in checkPayoutByBetNumber" + responseError);
        } catch (Exception e) {
            Logger.e(TAG, "Exception in checkPayoutByBetNumber" + e);
        }

        return null;
    }

    public CashOutResponse cashOutNow(PosSession posSession, CashOutParams params) {
        String uri = "EarlyPayout.svc/?lang=" + BwinLanguage.getLanguagePrefix() + "&includeErrorMessages=true";

        StringBuilder payload = new StringBuilder();
        // One bet per request, always under key "1". The requestId attribute carries the params'
        // UUID.
        payload.append("<PayoutRequest requestId=\"");
        payload.append(params.getUUID());
        payload.append("\">");
        payload.append("<Bet key=\"1\">");
        payload.append("<BetNumber>");
        payload.append(params.getBetNumber());
        payload.append("</BetNumber>");

        // Only the value 2 selects AcceptAnyChanges. Every other value sends
        // AcceptHigherPayoutAmount.
        if (params.isAcceptAnyChanges() == 2) {
            payload.append("<AcceptanceMode>AcceptAnyChanges</AcceptanceMode>");
        } else {
            payload.append("<AcceptanceMode>AcceptHigherPayoutAmount</AcceptanceMode>");
        }

        payload.append("<ExpectedPayout>")
                .append(params.getEarlyPayoutValue())
                .append("</ExpectedPayout>")
                .append("</Bet>")
                .append("</PayoutRequest>");

        try {
            String data = sendPostRequest(posSession, uri, "application/xml", payload.toString(), apiURIBets);

            return getCashOutResponse(data);
        } catch (ResponseError responseError) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        } catch (Exception e) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        }
    }

    /**
     * requestId is inserted into the path unencoded. The same generic PayoutFailed response covers
     * every failure.
     */
    public CashOutResponse checkPendingPayOut(PosSession posSession, String requestId) {
        try {
            String uri = "EarlyPayout.svc/" + requestId + "?lang=" + BwinLanguage.getLanguagePrefix() +
                    "&includeErrorMessages=true";

            String data = sendGetRequest(posSession, uri, null, apiURIBets);

            return getCashOutResponse(data);
        } catch (ResponseError responseError) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        } catch (Exception e) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        }
    }

    /**
     * Only the first entry of "PayoutStatuses" is read. An empty array throws JSONException here
     * and becomes the generic PayoutFailed response. PayoutPending comes back with just its type,
     * to be polled again. Any unrecognised type is reported as the generic failure.
     */
    private CashOutResponse getCashOutResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray cashOutList = jsonObject.getJSONArray("PayoutStatuses");
            JSONObject cashOutData = cashOutList.getJSONObject(0);
            CashOutResponse response = new CashOutResponse(cashOutData.getString("__type"));

            // A succeeded payout carries ActualPayout and ExpectedPayout. A failed one carries one
            // error per "Errors" entry, each typed by its "__type".
            if (!"PayoutPending".equalsIgnoreCase(response.getType())) {
                if ("PayoutSucceeded".equalsIgnoreCase(response.getType())) {
                    response.setActualPayout(cashOutData.getDouble("ActualPayout"));
                    response.setExpectedPayout(cashOutData.getDouble("ExpectedPayout"));
                } else if ("PayoutFailed".equalsIgnoreCase(response.getType())) {
                    JSONArray errors = cashOutData.getJSONArray("Errors");
                    List<CashOutResponseError> errorList = new ArrayList<>();
                    CashOutResponseError error;

                    for (int i = 0; i < errors.length(); i++) {
                        JSONObject errorData = errors.getJSONObject(i);
                        error = new CashOutResponseError();
                        error.setType(errorData.getString("__type"));
                        errorList.add(error);
                    }

                    response.setErrors(errorList);
                } else {
                    CashOutResponseError error = new CashOutResponseError();
                    error.setType("invalid_status_code_or_response_data_message");
                    return new CashOutResponse("PayoutFailed", error);
                }
            }
            return response;
        } catch (JSONException ex) {
            CashOutResponseError error = new CashOutResponseError();
            error.setType("invalid_status_code_or_response_data_message");
            return new CashOutResponse("PayoutFailed", error);
        }
    }

    @Override
    public SiteCoreData getSiteCoreData(PosSession posSession) {
        HashMap<String, JSONObject> sitecoreData = jsonBatchRequest(posSession, apiURIAccount, getSiteCoreBatchRequestEndPoints());

        if (sitecoreData == null) {
            return null;
        }

        SiteCoreData siteCoreData = new SiteCoreData();

        batchEntry(sitecoreData, "STRING_RESOURCES", "Items");
        JSONObject jsonTutorialFolder = batchEntry(sitecoreData, "TUTORIAL", "Items");
        siteCoreData.setTutorials((jsonTutorialFolder == null) ? null : parseTutorialFolder(jsonTutorialFolder));
        JSONObject jsonTournamentsFolder = batchEntry(sitecoreData, "TOURNAMENT", "Items");

        siteCoreData.setTournaments((jsonTournamentsFolder == null) ? null : parseSiteCoreSpecialTournamentsData(jsonTournamentsFolder.toString()));

        // The no-points section is read only for brands with it enabled. Otherwise the setter is
        // not called at all.
        if (BetdroidApplication.instance().getBrandConfig().isNoPointsConfigEnabled()) {
            JSONObject jsonNoPointsConfigFolder = batchEntry(sitecoreData, "NO_POINTS_CONFIG", "Items");
            siteCoreData.setNoPointsConfig((jsonNoPointsConfigFolder == null) ? null : parseNoPointsConfig(jsonNoPointsConfigFolder));
        }

        JSONObject jsonCountryRegulations = batchEntry(sitecoreData, "COUNTRY_REGULATIONS", "Items");
        siteCoreData.setCountryRegulations((jsonCountryRegulations == null) ? null : parseCountryRegulationsData(jsonCountryRegulations));

        JSONObject jsonBottomNavigationItems = batchEntry(sitecoreData, "BOTTOM_NAVIGATION_ITEMS", "Items");
        List<CarouselItem> bottomBarItems = (jsonBottomNavigationItems == null) ? new ArrayList<CarouselItem>() : parseBottomBarItems(jsonBottomNavigationItems.toString());
        siteCoreData.setBottomNavigationItems(bottomBarItems);

        JSONObject jsonTransactionPartners = batchEntry(sitecoreData, "DEPOSIT_CTA_DETAILS", "Items");
        // parseDepositCTADetailsItems handles a missing entry itself and returns null for it.
        List<DepositCTADetailsPageData> transactionPartnerDetailsList = parseDepositCTADetailsItems(jsonTransactionPartners);
        siteCoreData.setDepositCTADetails(transactionPartnerDetailsList);

        JSONObject jsonQuickLinks = batchEntry(sitecoreData, "HOME_PAGE_QUICK_LINKS", "Items");
        siteCoreData.setHomePageQuickLinks((jsonQuickLinks == null) ? null : parseQuickLinks(jsonQuickLinks.toString()));

        JSONObject jsonTouchIdConfig = batchEntry(sitecoreData, "TOUCH_ID_QUICK_LINKS", "Items");
        siteCoreData.setTouchIdPopUpData((jsonTouchIdConfig == null) ? null : parseTouchIdContentList(jsonTouchIdConfig.toString()));

        JSONObject jsonUpdatePopUpConfig = batchEntry(sitecoreData, "POPUP_CONTENT_PATH", "Items");
        siteCoreData.setUpdatePopUpContent((jsonUpdatePopUpConfig == null) ? null : parsePopUpContentList(jsonUpdatePopUpConfig.toString()));

        JSONObject jsonTouchIdFaceIdPopUpConfig = batchEntry(sitecoreData, "TOUCHID_FACEID_POPUP_CONTENT_PATH", "Items");
        siteCoreData.setTouchIdFaceIdPopUpContent((jsonTouchIdFaceIdPopUpConfig == null) ? null : parseTouchFaceIdPopUpContentList(jsonTouchIdFaceIdPopUpConfig.toString()));

        JSONObject jsonPrePromptConfig = batchEntry(sitecoreData, "PRE_PROMPT_DIALOG_CONTENT_PATH", "Items");
        siteCoreData.setPrePromptDialogsContent((jsonPrePromptConfig == null) ? null : parsePermissionPromptContentList(jsonPrePromptConfig.toString()));

        JSONObject jsonComeBackPopUpConfig = batchEntry(sitecoreData, "PLAY_STORE_POPUP_CONTENT", "Items");
        siteCoreData.setPlayStorePopUpContent((jsonComeBackPopUpConfig == null) ? null : parsePlayStoreContentList(jsonComeBackPopUpConfig.toString()));

        return siteCoreData;
    }

    /**
     * The payload must have an "Item" object; without it the popup content is null.
     */
    private PlayStorePopUpContent parsePlayStoreContentList(String data) {
        PlayStorePopUpContent content;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new PlayStorePopUpContent(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    @Override
    public Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks(PosSession posSession) {
        String url = siteCoreConfig.getHomePageQuickLinks();
        Map<QuickLinkGroup.Type, QuickLinkGroup> groupList;

        if (!StringHelper.isEmptyString(url)) {
            ParameterMap parameterMap = new ParameterMap();
            // The parser reads links nested under groups under "Item", so the response has to
            // include those child levels.
            parameterMap.put("depth", "3");
            String responce = requestToSiteCore(posSession, url, parameterMap);

            groupList = (responce == null) ? null : parseQuickLinks(responce);
        } else {
            groupList = null;
        }
        return groupList;
    }

    /**
     * Null when the payload has no "Item" object.
     */
    private TouchIdPopUpData parseTouchIdContentList(String data) {
        TouchIdPopUpData content;

        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new TouchIdPopUpData(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return content;
    }

    private UpdatePopUpContent parsePopUpContentList(String data) {
        UpdatePopUpContent content;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new UpdatePopUpContent(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    /**
     * Built from the same "Item" object and into the same type as parsePopUpContentList, only fed
     * from a different batch entry.
     */
    private UpdatePopUpContent parseTouchFaceIdPopUpContentList(String data) {
        UpdatePopUpContent content;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject item = json.getJSONObject("Item");

            content = new UpdatePopUpContent(item);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }

    /**
     * Returns null for null input or malformed JSON. A valid response with no recognised group
     * keys gives an empty map.
     */
    @Nullable
    private Map<QuickLinkGroup.Type, QuickLinkGroup> parseQuickLinks(@Nullable String json) {
        if (json == null) {
            return null;
        }

        final String TITLE = "linktext";
        final String LINK = "link";
        final String TITLE_TOP = "sectiontitle";
        final String VISIBLE_ON_LOBBY = "visibleonlobby";

        Map<QuickLinkGroup.Type, QuickLinkGroup> groupList = new LinkedHashMap<>();
        try {
            JSONObject data = new JSONObject(json);
            data = data.getJSONObject("Item");
            JSONArray groups = data.getJSONArray("Items");

            for (int i = 0; i < groups.length(); i++) {
                JSONObject groupItemsData = groups.getJSONObject(i);
                String key = groupItemsData.getString("Key");

                if (StringHelper.isEmptyString(key)) {
                    continue;
                }

                // 1 and 2 are fallback groups; 1 and 4 go to the bottom, 2 and 3 to the top
                int fallbackType;
                switch (key) {
                    case "fallback_top":
                        fallbackType = 2;
                        break;
                    case "fallback_bottom":
                        fallbackType = 1;
                        break;
                    case "sportslinkgroup_top":
                        fallbackType = 3;
                        break;
                    case "sportslinkgroup_bottom":
                        fallbackType = 4;
                        break;
                    default:
                        fallbackType = 0;
                }

                if (fallbackType <= 0) {
                    continue;
                }

                QuickLinkGroup.Type type;

                if (fallbackType == 1 || fallbackType == 4) {
                    type = QuickLinkGroup.Type.BOTTOM;
                } else {
                    type = QuickLinkGroup.Type.TOP;
                }

                // A group found earlier under the same type is reused, so a fallback key and a
                // sportslinkgroup key of the same side land in one object whichever comes first.
                // The LinkedHashMap keeps TOP and BOTTOM in the order they first appear.
                QuickLinkGroup group = groupList.containsKey(type) ? groupList.get(type) : new QuickLinkGroup(type);

                JSONArray groupFieldsData = groupItemsData.getJSONArray("Fields");
                for (int j = 0; j < groupFieldsData.length(); j++) {
                    JSONObject groupFieldData = groupFieldsData.getJSONObject(j);

                    if ((TITLE_TOP).equalsIgnoreCase(groupFieldData.getString("Key"))) {
                        String title = groupFieldData.getString("Content");

                        if (fallbackType == 1 || fallbackType == 2) {
                            group.getFallback().setTitle(title);
                        } else {
                            group.setTitle(title);
                        }
                    }

                    if (VISIBLE_ON_LOBBY.equalsIgnoreCase(groupFieldData.getString("Key"))) {
                        // Visible only when Content is exactly "1". Any other value, including
                        // "true", hides the group.
                        boolean visible = "1".equals(groupFieldData.getString("Content"));

                        if (fallbackType == 1 || fallbackType == 2) {
                            group.getFallback().setVisible(visible);
                        } else {
                            group.setVisible(visible);
                        }
                    }
                }

                List<QuickLink> links = new ArrayList<>();
                JSONArray itemsData = groupItemsData.getJSONArray("Items");

                for (int k = 0; k < itemsData.length(); k++) {
                    QuickLink item = new QuickLink();

                    JSONObject itemData = itemsData.getJSONObject(k);
                    JSONArray itemFieldsData = itemData.getJSONArray("Fields");

                    for (int j = 0; j < itemFieldsData.length(); j++) {
                        JSONObject itemFieldData = itemFieldsData.getJSONObject(j);

                        if ((TITLE).equalsIgnoreCase(itemFieldData.getString("Key"))) {
                            item.setTitle(itemFieldData.getString("Content"));
                        }
                        if ((LINK).equalsIgnoreCase(itemFieldData.getString("Key"))) {
                            String link = itemFieldData.getString("Content");

                            // A link that SitecoreUtil cannot parse leaves link and icon unset, so
                            // isQuickLinkValid drops the item instead of failing the whole group.
                            try {
                                item.setLink(SitecoreUtil.getTitleUrl(link));
                                item.setIcon(SitecoreUtil.getIconName(link));
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    if (isQuickLinkValid(item)) {
                        links.add(item);
                    }
                }

                if (fallbackType == 1 || fallbackType == 2) {
                    group.getFallback().setQuickLinks(links);
                } else {
                    group.setQuickLinks(links);
                }

                groupList.put(group.getType(), group);
            }
        } catch (JSONException ignored) {
            return null;
        }

        return groupList;
    }

    /**
     * An item is kept only with a non-empty title, a non-empty link and a deep-link intent that
     * SystemHelper resolves for that link.
     */
    private boolean isQuickLinkValid(QuickLink item) {
        return !StringHelper.isEmptyString(item.getTitle()) &&
                !StringHelper.isEmptyString(item.getLink()) &&
                SystemHelper.getDeepLinkIntent(BetdroidApplication.instance().getApplicationContext(), item.getLink()) != null;
    }

    /**
     * Every page is added even when none of its fields match. An image URL that SitecoreUtil
     * cannot parse leaves only the image unset. A structural JSONException anywhere returns null
     * rather than a partial list.
     */
    @Nullable
    private List<DepositCTADetailsPageData> parseDepositCTADetailsItems(@Nullable JSONObject data) {
        if (data == null) {
            return null;
        }

        final String HEADLINE = "title";
        final String IMAGE = "image";
        final String DESCRIPTION = "text";

        List<DepositCTADetailsPageData> items = new ArrayList<>();

        try {
            data = data.getJSONObject("Item");
            JSONArray pagesData = data.getJSONArray("Items");

            for (int i = 0; i < pagesData.length(); i++) {
                JSONObject page = pagesData.getJSONObject(i);
                DepositCTADetailsPageData item = new DepositCTADetailsPageData();
                item.setName(page.getString("Name"));

                JSONArray fieldsData = page.getJSONArray("Fields");

                for (int j = 0; j < fieldsData.length(); j++) {
                    // Field keys are compared case-insensitively, and each field sets at most one
                    // property.
                    JSONObject field = fieldsData.getJSONObject(j);

                    if (HEADLINE.equalsIgnoreCase(field.getString("Key"))) {
                        item.setHeadline(field.getString("Content"));
                    } else if (IMAGE.equalsIgnoreCase(field.getString("Key"))) {
                        String imageUrl = field.getString("Content");

                        try {
                            item.setImageUrl(SitecoreUtil.getStringImgURL(imageUrl));
                        } catch (JSONException ignored) {
                        }
                    } else if (DESCRIPTION.equalsIgnoreCase(field.getString("Key"))) {
                        item.setDescription(field.getString("Content"));
                    }
                }

                items.add(item);
            }

            return items;

        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public List<CarouselItem> getBottomBarItems(PosSession posSession) {
        String url = siteCoreConfig.getBottomNavigationItems();

        if (!StringHelper.isEmptyString(url)) {
            ParameterMap parameterMap = new ParameterMap();
            parameterMap.put("depth", "3");
            String responce = requestToSiteCore(posSession, url, parameterMap);
            return (responce == null) ? new ArrayList<CarouselItem>() : parseBottomBarItems(responce);
        } else {
            return new ArrayList<>();
        }
    }

    private List<CarouselItem> parseBottomBarItems(String data) {
        final String ICON_NAME = "icon";
        final String TYPE_NAME = "type";
        final String ITEM_ID = "itemid";
        final String ITEM_TITLE = "title";

        List<CarouselItem> items = new ArrayList<>();

        try {
            JSONObject jsonBottomBarObject = new JSONObject(data);
            jsonBottomBarObject = jsonBottomBarObject.getJSONObject("Item");
            JSONArray itemsArray = jsonBottomBarObject.getJSONArray("Items");

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemData = itemsArray.getJSONObject(i);
                SitecoreFields fields = new SitecoreFields(itemData);
                String type = fields.getFieldContent(TYPE_NAME);
                String itemId = fields.getFieldContent(ITEM_ID);
                String itemTitle = fields.getFieldContent(ITEM_TITLE);
                String fontIconName = fields.getFieldContent(ICON_NAME);

                // Entries missing any of type, itemid, title or icon are skipped, as are types
                // other than the three recognised below.
                if (StringHelper.isEmptyString(type) || StringHelper.isEmptyString(itemId) ||
                        StringHelper.isEmptyString(itemTitle) ||
                        StringHelper.isEmptyString(fontIconName)) {
                    continue;
                }

                CarouselType carouselType = null;

                if (type.equalsIgnoreCase("CasinoGame")) {
                    carouselType = CarouselType.CUSTOM_CASINO_GAME;
                } else if (type.equalsIgnoreCase("CasinoCategory")) {
                    carouselType = CarouselType.CASINO;
                } else if (type.equalsIgnoreCase("SliderGame")) {
                    carouselType = CarouselType.SLIDER_GAME;
                }

                if (carouselType != null) {
                    // Slider games need a numeric id and take their icon from
                    // FontIcons.getSitecoreIcon. Casino items keep the id as a string and use the
                    // application's FontIcons instance.
                    if (carouselType == CarouselType.SLIDER_GAME) {
                        items.add(new SliderGameItem(
                                        Integer.parseInt(itemId),
                                        itemTitle,
                                        FontIcons.getSitecoreIcon(fontIconName)));
                    } else {
                        items.add(new CasinoItem(carouselType,
                                itemTitle,
                                BetdroidApplication.instance().getFontIcons().getCasinoIcon(fontIconName),
                                itemId));
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(Logger.Type.Exception, " during parsing Bottom Bar Items. Response: " + ex.getMessage());
        }

        return items;
    }

}
