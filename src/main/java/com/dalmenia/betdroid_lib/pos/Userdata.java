/*
 * Holds one user's account data as a plain mutable bean. Every field has a setter that stores the
 * value as given, with no validation, no defensive copy and no cross-field checks. Dates and the
 * Balance are kept by reference, so changing an object after passing it in, or one returned by a
 * getter, changes this record too.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.Date;

/**
 * The logged-in user's account data, filled from the login response, the account data request
 * and the post-login batch.
 */
public class Userdata {

    private String userName;
    private String screenName;
    private String nameIdentifier;
    /**
     * A boxed Integer, so it stays null until set. The primitive accountCategory below starts at 0
     * and cannot show that it was never set.
     */
    private Integer accountId;
    private int accountCategory;
    private boolean realPlayer;
    /**
     * getBalance returns this same Balance object; nothing here copies it between updates.
     */
    private Balance balance;
    private Date lastLogin;
    private Date lastLogout;
    private boolean logoutManually;
    private Date registrationDate;
    private String firstName;
    private String lastName;
    /**
     * The getter is getEmailAdress and the setter is seteMailAdress. Their spellings differ, so
     * code that looks these up by name must use them as they stand.
     */
    private String eMailAdress;
    private boolean mailNotificationEnabled;
    private String country;
    private String phoneCountryCode;
    private String phoneNumber;
    private Date dateOfBirth;
    /**
     * The SMS flag and smsNotificationData are set separately and nothing keeps them in step, so
     * the data may be null while the flag is true.
     */
    private boolean smsNotificationEnabled;
    private SMSNotificationData smsNotificationData;
    /**
     * Two independent flags, one for ordinary bets and one for free bets, like the pair carried by
     * PostLoginData.
     */
    private boolean betProtectorEnabled;
    private boolean betProtectorEnabledForFreeBet;
    private boolean sliderGameBlockedInClosureDetails;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The screen name when the user has one, otherwise the user name.
     */
    public String getDisplayingUsername() {
        // Checking null before isEmpty avoids a NullPointerException. For example, a screen name
        // of "" with user name "player1" gives "player1", "Ace" gives "Ace", and a null screen
        // name gives the user name, which may itself be null.
        return screenName != null && !screenName.isEmpty() ? screenName : userName;
    }

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setAccountCategory(int accountCategory) {
        this.accountCategory = accountCategory;
    }

    public void setRealPlayer(boolean realPlayer) {
        this.realPlayer = realPlayer;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    /**
     * The epoch (time 0) when the user never logged in before.
     */
    public Date getLastLogin() {
        // The epoch value comes from whoever calls setLastLogin; before any such call this returns
        // null.
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Date getLastLogout() {
        return lastLogout;
    }

    public void setLastLogout(Date lastLogout) {
        this.lastLogout = lastLogout;
    }

    public void setLogoutManually(boolean logoutManually) {
        this.logoutManually = logoutManually;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAdress() {
        return eMailAdress;
    }

    public void seteMailAdress(String eMailAdress) {
        this.eMailAdress = eMailAdress;
    }

    public void setMailNotificationEnabled(boolean mailNotificationEnabled) {
        this.mailNotificationEnabled = mailNotificationEnabled;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setSMSNotificationEnabled(boolean smsNotificationEnabled) {
        this.smsNotificationEnabled = smsNotificationEnabled;
    }

    public void setSMSNotificationData(SMSNotificationData smsNotificationData) {
        this.smsNotificationData = smsNotificationData;
    }

    public void setBetProtectorEnabled(boolean betProtectorEnabled) {
        this.betProtectorEnabled = betProtectorEnabled;
    }

    public void setBetProtectorEnabledForFreeBet(boolean betProtectorEnabledForFreeBet) {
        this.betProtectorEnabledForFreeBet = betProtectorEnabledForFreeBet;
    }

    /**
     * Read by the slider-game login; true when the casino product is closed for this account.
     */
    public boolean isSliderGameBlockedInClosureDetails() {
        // Starts false until setSliderGameBlockedInClosureDetails is called, so an account that
        // was never set reads as not blocked.
        return sliderGameBlockedInClosureDetails;
    }

    public void setSliderGameBlockedInClosureDetails(boolean sliderGameBlockedInClosureDetails) {
        this.sliderGameBlockedInClosureDetails = sliderGameBlockedInClosureDetails;
    }
}
