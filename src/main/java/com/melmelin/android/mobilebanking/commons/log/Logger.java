/*
 * Offers static logging entry points by level, plus one that takes a Throwable. Every method body
 * is empty, so calls return at once, produce no output and ignore their arguments.
 */
package com.melmelin.android.mobilebanking.commons.log;

public class Logger {

    public static void logTrace(String p_tag, String p_message){
    }

    public static void logError(String p_tag, String p_message){
    }

    public static void logInfo(String p_tag, String p_message){
    }

    public static void logDebug(String p_tag, String p_message){
    }

    public static void logWarning(String p_tag, String p_message){
    }

    public static void logThrowable(String p_tag, String p_message, Throwable p_throwable){
    }

}
