/*
 * Inflates a data-bound layout into this ConstraintLayout, attaches the StringResourcesService
 * singleton to the binding, and fills a suggestion text and a count text from XML attributes.
 * Every constructor runs init, so the binding exists before the static "sugg_text" binding adapter
 * replaces the suggestion text later.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.LogginSuggestionFrameBinding;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;

public class LoginSuggestionFrameView extends ConstraintLayout {

    private LogginSuggestionFrameBinding binding;

    public LoginSuggestionFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LoginSuggestionFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);

    }

    public LoginSuggestionFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public void init(Context context,AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // With attachToRoot true, the inflated views become children of this layout, and the binding
      // is kept in a field so the binding adapter can reach the text views after construction.
      binding = DataBindingUtil.inflate(inflater, R.layout.loggin_suggestion_frame, this, true);
        StringResourcesService wService = StringResourcesService.getInstance();
       binding.setStringResources(wService);

        if (attrs != null) {
            // The TypedArray must be recycled, so it is recycled in the finally block even if one
            // of the setText calls throws.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.suggestion_frame);

            try {
                // getNonResourceString gives null when the attribute is absent or is a resource
                // reference rather than a literal string.
                String suggestionText = a.getNonResourceString(R.styleable.suggestion_frame_suggestion_text);
                String countText = a.getNonResourceString(R.styleable.suggestion_frame_suggestion_count);

                binding.contentText.setText(suggestionText);
              binding.contentCount.setText(countText);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Data binding calls this whenever a layout sets "sugg_text" on this view. It overwrites the
     * text that init took from the suggestion_text attribute.
     */
    @BindingAdapter("sugg_text")
    public static void loadImage( LoginSuggestionFrameView view, String mText){
        view.binding.contentText.setText(mText);

    }
}
