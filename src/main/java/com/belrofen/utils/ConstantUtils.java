package com.belrofen.utils;

/**
 * Intent-extra names shared by the screens, and the preference-key suffix of the last acked
 * message id (stored per user id).
 */
public class ConstantUtils {
    public static final String UserId = "UserId";
    public static final String GroupId = "GroupId";
    public static final String searchKey = "searchKey";
    public static final String autoFinish = "autoFinish";
    public static final String APP_ACKID = "_app_ackid";
}
