/*
 * Static wrappers over android.util.Log. Only the e and i overloads write anything; the d, v and w
 * bodies are empty, so calls at those levels are dropped. Overloads that take a Type use the fixed
 * tag "Logger" and prefix the enum constant's name. Overloads that take a String use it as the tag
 * and prefix "message: ".
 */
package com.dalmenia.common_lib;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    /**
     * Writes one stack frame per line after the class name and message. A null message is written
     * as the word "null", for example "Exception NullPointerException null".
     */
    public static void e(Throwable e) {
        StackTraceElement[] elements = e.getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            sb.append(element.toString());
            sb.append("\n");
        }
        Log.e(TAG, Type.Exception + " " + e.getClass().getSimpleName() + " " + e.getMessage() + "\n" + sb.toString());
    }

    /**
     * Only the throwable's message is logged, not its stack. A null throwable throws a
     * NullPointerException here.
     */
    public static void e(String messageType, String message, Throwable throwable) {
        Log.e(messageType, "message: " + message + " " + throwable.getMessage());
    }

    public static void e(String messageType, String message, Exception e) {
        Log.e(messageType, "message: " + message + " " + e.getMessage());
    }

    public static void e(Type messageType, String message) {
        Log.e(TAG, messageType + " " + message);
    }

    public static void e(String messageType, String message) {
        Log.e(messageType, "message: " + message);
    }

    public static void i(Type messageType, String message) {
        Log.i(TAG, messageType + " " + message);
    }

    public static void i(String messageType, String message) {
        Log.i(messageType, "message: " + message);
    }
    public static void i(String messageType, String message,Exception e) {
        Log.i(messageType, "message: " + message+" "+e.getMessage());
    }

    /**
     * Empty body: the arguments are discarded, so debug output such as the Kinesis payload logging
     * never reaches logcat.
     */
    public static void d(Type messageType, String message) {
    }

    public static void d(String messageType, String message) {
    }

    public static void d(String messageType, String message, Exception e) {
    }

    public static void v(Type messageType, String message) {
    }

    public static void v(String messageType, String message) {
    }

    public static void w(Type messageType, String message) {
    }

    public static void w(String messageType, String message) {
    }

    public static void w(String messageType, String message, Exception e) {
    }

    /**
     * The constant's name is what appears in the message, because string concatenation calls the
     * enum's toString.
     */
    public enum Type {
        Navigation,
        Web,
        Initialization,
        Request,
        Exception,
        View,
        DeepLink,
        Autologin,
        LivePage,
        Update,
        AntiBlocking,
        TennisAnimation,
        BCA,
        SignalR,
        Timer,
        Tracker,
        DynaconAttributes,
        IPAddress,
        vpn_check,
        other,
        // Used by the callers that import com.dalmenia.betdroid_lib.util.Logger
        Applanguage,
        Batch_request,
        DynaconInit,
        Error,
        GTM,
        HomeActivityWrapper,
        InitializeManager,
        Login,
        Nevada,
        Notification,
        Performancre,
        TouchId,
        appsflyer,
        className,
        configListener,
        isMyServiceRunning,
        showm,
        singleApp,
        state_switch
    }
}
