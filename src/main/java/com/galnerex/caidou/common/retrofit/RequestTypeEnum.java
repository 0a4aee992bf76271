package com.galnerex.caidou.common.retrofit;

/**
 * The type Request type enum.
 */
public enum RequestTypeEnum {
    /**
     * Login request type enum.
     */
    LOGIN,
    /**
     * Get verification code request type enum.
     */
    GET_VERIFICATION_CODE,

    /**
     * Compare verification code request type enum.
     */
    COMPARE_VERIFICATION_CODE,

    /**
     * Register request type enum.
     */
    REGISTER,
    /**
     * Compare bind phone request type enum.
     */
    COMPARE_BIND_PHONE,

    /**
     * Feed back request type enum.
     */
    FEEDBACK,

    /**
     * Get user info request type enum.
     */
    GET_USER_INFO,
    /**
     * Modify password by old request type enum.
     */
    FMODIFY_PASSWORD_BY_OLD,
    /**
     * 修改姓名
     */
    MODIFY_NAME,
    /**
     * Bind mobile request type enum.
     */
    BANGDING_MOBILE,
    /**
     * Reset find password request type enum.
     */
    RESET_FIND_PASSWORD,
    /**
     * Update photo request type enum.
     */
    UPDATE_PHOTO,
    /**
     * appInfo request type enum.
     */
    UPDATEAPP,
    /**
     * Modify class request type enum.
     */
    MODIFY_CLASS,
    /**
     * Find appinfo request type enum.
     */
    FINDAPPINFO,
    /**
     * USEREDEEMCODE request type enum.
     */
    USEREDEEMCODE,

    /**
     * 推荐配音
     */
    TODAY_RECOMM,

    /**
     * The Video_index_list.
     */
    VIDEO_INDEX_LIST,

    /**
     * The Video_get_query.
     */
    VIDEO_GET_QUERY,

    /**
     * The Video_Content_info.
     */
    VIDEO_CONTENT_INFO,

    /**
     * The Video_udubrecord_list.
     */
    VIDEO_UDUBRECORD_LIST,

    /**
     * The Video_Related.
     */
    VIDEO_RELATED,

    /**
     * The Video_dubrecord_content.
     */
    VIDEO_DUBRECORD_CONTENT,

    /**
     * The Video_dubbing_content.
     */
    VIDEO_DUBBING_CONTENT,

    /**
     * The Cloud_storage_list.
     */
    CLOUD_STORAGE_LIST,

    /**
     * The Cloud_storage_token.
     */
    CLOUD_STORAGE_TOKEN,

    /**
     * The Video_dubbing_save.
     */
    DUBBING_SAVE,
    USER_INFO,
}
