/*
 * Holds the string keys under which the settings store keeps login, profile, security-code, call
 * and debug state. The values are the names actually stored, so changing a value loses what was
 * saved under the old one, while the Java names can change freely. Each value must stay distinct,
 * or two settings would share one entry.
 */
package com.belrofen.utils;

/**
 * SharedPreferences keys (SPUtils). Keys ending in a prefix role (KEY_SEARCH_NETWORK_HISTORY,
 * KEY_FIST_CLICK_BURN, KEY_NOT_TIP_BIND) are combined with a user id or account by the callers.
 */
public class SPKey {
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_UID = "key_uid";
    public static final String KEY_SIBID = "key_sibid";
    public static final String KEY_Cookie = "key_cookie";
    public static final String KEY_LOGINACCOUNT = "key_login_account";
    public static final String KEY_CELL_PHONE = "key_cell_phone";
    public static final String KEY_NICKNAME = "key_nickname";
    public static final String KEY_SEX = "key_sex";
    public static final String KEY_SMALLPHOTOURL = "key_small_photo_url";
    public static final String KEY_LARGRPHOTOURL = "key_large_photo_url";
    public static final String KEY_LAST_LOGIN_COUNT = "key_last_login_count";
    public static final String KEY_SecurityCode = "key_security_code";
    public static final String KEY_SpareSecurityCode = "key_spare_security_code";
    public static final String KEY_IsCheckEveryTime = "key_is_check_every_time";
    public static final String KEY_IsClearBySpareUsed = "key_is_clear_by_spare_used";
    public static final String KEY_IsEnableAnalogAddressBook = "key_is_enable_analog_address_book";
    public static final String KEY_MSGCALLBACK = "key_msg_callback";
    public static final String KEY_ISHOWONLINE = "key_is_show_online";
    public static final String KEY_EARPHONE = "key_earphone";
    /**
     * The value starts with "_", so it reads cleanly when another part is put before it.
     */
    public static final String KEY_SEARCH_NETWORK_HISTORY = "_key_search_network_history";
    /**
     * Ends in "_", so an id appended after it stays apart from the word itself.
     */
    public static final String KEY_FIST_CLICK_BURN = "key_first_click_burn_";
    public static final String KEY_NOT_TIP_BIND = "key_not_tip_bind_";
    public static final String KEY_KEYBOARD_HEIGHT = "key_keyboard_height";
    /**
     * These last keys have no "key_" prefix; they are stored under exactly the text written here.
     */
    public static final String ROUTE = "route";
    public static final String IS_DEBUG = "is_debug";
    public static final String Tel_Did = "tel_did";
    public static final String UI_In_Calling = "ui_in_calling";
    public static final String UI_Online = "ui_online";
}
