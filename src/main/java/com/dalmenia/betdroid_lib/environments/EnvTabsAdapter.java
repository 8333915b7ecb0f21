/*
 * Supplies one centered text tab per environment config, labelled with the config's name, for a
 * view that shows the configs as a row of tabs; tab ids are positions and each label reads the
 * config's name when the view is made.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;

import java.util.List;

/**
 * One tab per environment config, labelled with the config name. The label is a TextView with id
 * tab_name, so a renamed environment can update its tab.
 */
public class EnvTabsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<EnvironmentConfigData> mConfigs;

    public EnvTabsAdapter(Context context, List<EnvironmentConfigData> configs) {
        mContext = context;
        mConfigs = configs;
    }

    @Override
    public int getCount() {
        return mConfigs.size();
    }

    @Override
    public EnvironmentConfigData getItem(int position) {
        return mConfigs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order and shift if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view can be cast to TextView because this adapter only ever creates TextViews.
        TextView tab = (TextView) convertView;
        if (tab == null) {
            tab = new TextView(mContext);
            tab.setId(R.id.tab_name);
            // 12 dp in pixels, truncated: at density 3 this is 36 px on every side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            tab.setPadding(padding, padding, padding, padding);
            tab.setGravity(Gravity.CENTER);
        }
        tab.setText(getItem(position).getName());
        return tab;
    }
}
