/*
 * Holds string constants for event names and their parameter keys; the private constructor means
 * the class serves only as a static namespace.
 */
package com.dalmenia.betdroid_lib.gcm;

public final class FirebaseConstant {


    //Event List
    public static final String EVENT_REGISTRATION = "sign_up";
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_ALL_DEPOSITS = "all_deposits";
    public static final String EVENT_FIRST_TIME_DEPOSIT = "first_time_deposit";
    public static final String EVENT_SUCCESSFUL_BET = "successful_bet";

    //Key Parameter - Default
    public static final String KEY_PARAMETER_USER_ID = "userId";
    public static final String KEY_PARAMETER_EVENT = "event";
    public static final String KEY_PARAMETER_AMOUNT = "amount";
    /**
     * Both currency keys, this and KEY_PARAMETER_SUCCESSFULLBET_CURRANCY, resolve to the same
     * string "currency".
     */
    public static final String KEY_PARAMETER_CURRANCY = "currency";

    //key parameter listing
    public static final String KEY_PARAMETER_DEPOSIT_REVENUE = "revenue";
    public static final String KEY_PARAMETER_FIRST_DEPOSIT = "first_deposit";
    public static final String KEY_PARAMETER_SUCCESSFULLBET_CURRANCY = "currency";



    /**
     * Private so no instances can be created outside this class.
     */
    private FirebaseConstant() {
    }


}
