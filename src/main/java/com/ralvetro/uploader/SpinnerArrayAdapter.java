package com.ralvetro.uploader;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter of the document type spinner: the types in the order of the collection, shown in the
 * upload dialog's condensed font.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<String> {

    private Typeface mTypeface;

    public SpinnerArrayAdapter(Context context, int resource, Collection<String> items) {
        super(context, resource, new ArrayList<>(items));
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), UploadDialog.ROBOTO_TTF);
        } catch (RuntimeException e) {
            // without the font asset the texts keep their layout's typeface
            mTypeface = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return applyTypeface(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return applyTypeface(super.getDropDownView(position, convertView, parent));
    }

    private View applyTypeface(View view) {
        if (mTypeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(mTypeface);
        }
        return view;
    }
}
