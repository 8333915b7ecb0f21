/*
 * Enum of password and email rules, each holding a visibility flag, a font-icon string and a regex
 * taken from Validation, plus length limits and a user email and name that callers set at runtime.
 * Because enum constants are shared singletons, any setter changes the rule for all code using
 * that constant.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util;

public enum ValidationType {
    EMail(true, "", Validation.EmailAddressValidationPattern),
    NumberRule(true, "\uE0F0", Validation.NumericRegex),
    AlphabetRule(true,"\uE0F0" , Validation.AlphabetsRegex),
    /**
     * This lookahead consumes no characters, so a whole-string match on it never succeeds;
     * Validation.isUpperCase searches with find instead.
     */
    UpperLowerRule(true, "\uE0F0", Validation.UppercaseRegex),
    MinMaxlengthRule(true, "\uE0F0", Validation.MinMaxlengthRule),
    SplCharacterRule(true, "\uE0F0", Validation.SpecialCharactersRegex),
    EmailNameRule(true, "\uE0F0", Validation.EmailNameRule);

    /**
     * These extreme defaults mean no length limit applies until setMinLength or setMaxLength is
     * called.
     */
    private int minLength = Integer.MIN_VALUE;
    private int maxLength = Integer.MAX_VALUE;
    private String regularExpression;
    private String fontIcon;
    /**
     * Package-private, so classes in this package can change it directly without going through
     * setVisible.
     */
    boolean visible;
    private String useremail;

    private String userName;


    ValidationType(boolean visible, String fontIcon, String regularExpression) {
        this.visible = visible;
        this.fontIcon = fontIcon;
        this.regularExpression = regularExpression;

    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getFontIcon() {
        return fontIcon;
    }

    public void setFontIcon(String fontIcon) {
        this.fontIcon = fontIcon;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
