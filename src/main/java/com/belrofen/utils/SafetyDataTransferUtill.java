package com.belrofen.utils;

import java.util.ArrayList;

/**
 * What was to be opened when the safety-code screen came up (a chat by user or group id, or
 * shared file paths); SafetyCodeInputCheckActivity opens it once the right code is entered.
 */
public class SafetyDataTransferUtill {
    public static boolean haveData;
    public static String userId = "";
    public static String groupId = "";
    public static ArrayList<String> paths = new ArrayList<>();
}
