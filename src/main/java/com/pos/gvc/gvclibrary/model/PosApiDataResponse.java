package com.pos.gvc.gvclibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The POS API configuration as Gson reads it from JSON: the API address and access id, the portal
 * pages used around login, and the links of the side menu.
 */
public class PosApiDataResponse {

    @SerializedName("pos_api_url")
    private String posApiUrl;

    @SerializedName("pos_api_accessid")
    private String posApiAccessId;

    @SerializedName("registration_url")
    private String registrationUrl;

    @SerializedName("forgot_password_url")
    private String forgotPasswordUrl;

    @SerializedName("post_login_url")
    private String postLoginUrl;

    @SerializedName("work_flow_url")
    private String workFlowUrl;

    @SerializedName("lhn_links")
    private List<Link> lhnLinks;

    /**
     * One side-menu link: its name, address template and title.
     */
    public static class Link {

        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        @SerializedName("title")
        private String title;
    }
}
