/*
 * One row of a password-rule checklist. It inflates an icon-and-label layout and holds a
 * ValidationType that carries the rule's parameters. It checks a candidate password against that
 * rule and shows the result by swapping the icon glyph and its colour. validate picks a branch by
 * which ValidationType constant is held and calls changeState, which reads the rule's own icon for
 * the Default state. A hidden row always passes validation, so turning a row off with
 * setVisiBility removes its rule from the check.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util.ValidationType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordRuleFrameView extends ConstraintLayout {
    private View view;
    private ThemesFontIconTextView iconText;
    private AppCompatTextView text;
    private ValidationType validationType;

    /**
     * Inflates the row with no attributes. The icon, label and rule are filled in later by
     * setValuesForView.
     */
    public PasswordRuleFrameView(Context context, String validationText, String validationFontClass) {
        super(context);
        init(context, null);
    }

    public PasswordRuleFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasswordRuleFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PasswordRuleFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, inflate returns this view itself, so view's visibility is
        // the whole row's visibility.
        view = inflater.inflate(R.layout.password_rules_frame, this, true);
        iconText = (ThemesFontIconTextView) view.findViewById(R.id.tv_icon);
        text = (AppCompatTextView) view.findViewById(R.id.tv_text);

    }

    /**
     * Must run before validate, changeState or the setters below, which all dereference
     * validationType. iconGlyph goes to the icon view and ruleText to the label.
     * The row starts in the Default state.
     */
    public void setValuesForView(String iconGlyph, String ruleText, ValidationType validationType) {
        iconText.setText(iconGlyph);
        text.setText(ruleText);
        this.validationType = validationType;
        changeState(State.Default);
    }


    /**
     * Stored on the held ValidationType object. The EmailNameRule branch of validate compares the
     * password against these two values.
     */
    public void setValidUserName(String userName, String userEmail) {
        validationType.setUserName(userName);
        validationType.setUseremail(userEmail);
    }


    public void setMinimumLength(int minimumLength) {
        validationType.setMinLength(minimumLength);
    }


    public void setMaximumLength(int maximumLength) {
        validationType.setMaxLength(maximumLength);
    }


    /**
     * Returns true without touching the icon while the row is not VISIBLE. Null or empty input
     * resets to Default and returns false. For MinMaxlengthRule both bounds are inclusive: with
     * min 8 and max 20, a password of length 8 passes and one of length 3 fails.
     */
    public boolean validate(String nativeText) {
        if (view.getVisibility() == VISIBLE) {
            if (!TextUtils.isEmpty(nativeText)) {
                if (validationType == ValidationType.MinMaxlengthRule) {
                    if (nativeText.length() >= validationType.getMinLength() && nativeText.length() <= validationType.getMaxLength()) {
                        changeState(State.Valid);
                        return true;
                    } else {
                        changeState(State.NotValid);
                        return false;
                    }
                } else if (validationType == ValidationType.EmailNameRule) {
                    // Fails when the password equals the user name or the email, ignoring case.
                    // For example, user name "Player1" with input "player1" gives NotValid.
                    if (nativeText.equalsIgnoreCase(validationType.getUserName()) || nativeText.equalsIgnoreCase(validationType.getUseremail())) {
                        changeState(State.NotValid);
                        return false;
                    } else {
                        changeState(State.Valid);
                        return true;
                    }
                } else if(validationType==ValidationType.SplCharacterRule) {
                    // The pattern is compiled on every call. Here a find means the text contains
                    // what the expression describes, which makes the rule fail, so the result is
                    // inverted.
                    Pattern p = Pattern.compile(validationType.getRegularExpression());
                    Matcher m = p.matcher(nativeText);
                    boolean b = m.find();
                    if(b){
                        changeState(State.NotValid);

                    }else{
                        changeState(State.Valid);
                    }
                   return !b;
                } else {
                    // Any other rule passes if the expression is found anywhere in the text,
                    // because find is used rather than matches. For example, a pattern [0-9] makes
                    // "abc1" valid.
                    Pattern p = Pattern.compile(validationType.getRegularExpression());
                    Matcher m = p.matcher(nativeText);
                    boolean b = m.find();
                    if (b) {
                        changeState(State.Valid);
                    } else {
                        changeState(State.NotValid);
                    }
                    return b;
                }
            } else {
                changeState(State.Default);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Default restores the rule's own glyph from validationType. Valid and NotValid use fixed
     * glyphs from the theme icon font with success or error colours. A null state falls through to
     * an empty icon with colour 0, which is fully transparent.
     */
    public void changeState(State state) {
        String icon = "";
        int color;
        if (state == State.Default) {
            icon = validationType.getFontIcon();
            color = getResources().getColor(R.color.PasswordRuleIconDefaultColor);
        } else if (state == State.Valid) {
            icon = "\uE625";
            color = getResources().getColor(R.color.nv_transaction_sucess);
        } else if (state == State.NotValid) {
            icon = "\uE0E0";
            color = getResources().getColor(R.color.nv_transaction_error);

        } else {
            color = 0;
        }
        iconText.setText(icon);
        iconText.setTextColor(color);
    }

    /**
     * GONE also removes the row from the layout. While the row is gone, validate returns true for
     * every input.
     */
    public void setVisiBility(boolean isVisibility) {
        view.setVisibility(isVisibility ? VISIBLE : GONE);
    }


    public enum State {
        Default,
        Valid,
        NotValid;

    }
}
