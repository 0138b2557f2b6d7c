package com.ixroro.network

object ApiConstants {

    const val FORMAT_PARAM = "format"
    const val STATUS_PARAM = "status"
    const val FIELDS_PARAM = "fields"
    const val APP_ID_PARAM = "app_id"
    const val LIMIT_PARAM = "limit"
    const val CUSTOM_DATA_PARAM = "custom_data"
    /**
     * Comma-separated field names sent as one value with FIELDS_PARAM; split across two literals
     * only for line length.
     */
    const val FIELDS_PARAM_QUERY = "optins,username,name,email,about,url,avatar,privacy_mode,fb_uid,twitter_uid," +
            "li_uid,fsq_uid,eventbrite_id,company,position,location,joined,intercom,shortlink"
    const val PATH_VERSION = "v2.0"
    /**
     * Kept in "Name: value" form so it can be used directly as a header string.
     */
    const val HEADER_USE_BASE_URL = "UseBaseUrl: true"
}
