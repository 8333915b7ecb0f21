/*
 * Shows a dialog that edits one configuration item of an environment page. onCreate shows the
 * item's group, tag and current value in an editable field. It also lists each distinct value that
 * item holds across all pages in EnvPages. Tapping a suggestion copies its value into the field.
 * OK saves the field through pageData.putValue and then calls the onClickOkBtn hook, and either
 * button dismisses the dialog.
 */
package com.dalmenia.betdroid_lib.environments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;
import com.dalmenia.betdroid_lib.environments.config.EnvPages;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvEditItemDialog extends Dialog implements View.OnClickListener {

    private final EnvPageData pageData;
    /**
     * Its index selects the same slot in every page's item list.
     */
    private final EnvPageData.ItemRepresentation item;
    /**
     * Assigned in onCreate and read in onClick, so it is set only once the dialog has been
     * created.
     */
    private EditText valueEditable;

    public EnvEditItemDialog(@NonNull EnvPageData.ItemRepresentation item, @NonNull EnvPageData pageData, @NonNull Context context) {
        super(context);
        this.item = item;
        this.pageData = pageData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window feature requests
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.envsrc_edit_item_dialog);

        // The holder supplies only the group tag; the name and value come from the item
        // representation.
        ItemHolder<? extends ItemValue> itemHolder = pageData.getCurrentValues().getItems().get(item.getIndex());


        TextView groupName = (TextView) findViewById(R.id.env_group_name);
        TextView itemName = (TextView) findViewById(R.id.env_item_name);
        valueEditable = (EditText) findViewById(R.id.env_item_value_editable);


        groupName.setText(itemHolder.getGroupTag());
        itemName.setText(item.getTagName());
        valueEditable.setText(item.getValue());

        // Suggestions come from every page, not just pageData.
        ArrayList<Pair<String, String>> itemVariants = getSuggestedValues(item.getIndex());

        ListView list = ((ListView) findViewById(R.id.env_value_chooser_list));

        final AlertChooserArrayAdapter alertAdapter = new AlertChooserArrayAdapter(getContext(), itemVariants);
        list.setAdapter(alertAdapter);
        InstrumentationCallbacks.setOnItemClickListenerCalled(list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Copies the row's displayed value text, which ChoserItemHolder filled from the
                // pair's second element.
                TextView value = view.findViewById(R.id.env_item_value);
                valueEditable.setText(value.getText());
            }
        });

        // The dialog itself handles both buttons in onClick.
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.env_dlg_btn_ok), this);
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.env_dlg_btn_cancel), this);
    }

    @Override
    public void onClick(View view) {
        // OK saves the edited text before the hook runs; cancel saves nothing.
        if (view.getId() == R.id.env_dlg_btn_ok){
            pageData.putValue(item, valueEditable.getText().toString());

            onClickOkBtn();
        } else if (view.getId() == R.id.env_dlg_btn_cancel){

        }
        // Runs for either button, so the dialog closes on both OK and cancel.
        dismiss();
    }

    /**
     * Empty here; a subclass can override it to act after the value is saved.
     */
    public void onClickOkBtn() {

    }

    public static ArrayList<Pair<String, String>> getSuggestedValues(int index) {
        ArrayList<Pair<String, String>> result = new ArrayList<>();

        result.addAll(filterEqualConfig(index));

        return result;
    }

    /**
     * Builds one Pair per distinct value at index, with first holding the comma-joined page names
     * and second the value; idx maps each value to its position in result. For example, pages
     * A="x", B="y" and C="x" give [("A, C","x"), ("B","y")], in order of first appearance.
     */
    public static ArrayList<Pair<String, String>> filterEqualConfig(int index) {
        List<EnvPageData> envPages = EnvPages.getInstance().getPages();
        ArrayList<Pair<String, String>> result = new ArrayList<>();
        Map<String, Integer> idx = new HashMap<>();

        for (EnvPageData page : envPages) {
            String pageName = page.getName();
            // A page with fewer items than index + 1 makes get throw IndexOutOfBoundsException.
            ItemHolder<? extends ItemValue> item = page.getCurrentValues().getItems().get(index);
            // HashMap accepts a null key, so pages whose value is null are grouped together too.
            String value = item.getValue();

            if (idx.containsKey(value)) {
                Integer i = idx.get(value);
                Pair<String, String> info = result.get(i);

                // Pair is immutable, so the entry is replaced rather than edited.
                info = new Pair<>(info.first.concat(", ").concat(pageName), value);
                result.set(i, info);
            } else {
                result.add(new Pair<>(pageName, value));
                idx.put(value, result.size() - 1);
            }
        }

        return result;
    }


    static class AlertChooserArrayAdapter extends BaseAdapter {
        ArrayList<Pair<String, String>> mItems;
        private Context mContext;

        public AlertChooserArrayAdapter(Context context, ArrayList<Pair<String, String>> items) {
            mContext = context;
            mItems = items;
        }


        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Pair<String, String> getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, which fits hasStableIds returning false.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoserItemHolder holder = null;

            // A recycled view without a holder tag is re-inflated as if it were new.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.envsrc_chooser_item, parent, false);
                holder = new ChoserItemHolder(convertView);

                convertView.setTag(holder);

            } else {
                holder = (ChoserItemHolder) convertView.getTag();
            }

            Pair<String, String> item = getItem(position);
            holder.update(item);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }


    /**
     * Caches the two TextViews of a chooser row so getView avoids repeated findViewById calls.
     */
    static class ChoserItemHolder {
        TextView name;
        TextView value;

        public ChoserItemHolder(View root) {
            name = (TextView) root.findViewById(R.id.env_item_name);
            value = (TextView) root.findViewById(R.id.env_item_value);
        }

        public void update(Pair<String, String> item) {
            // A null half is shown as empty text.
            name.setText(item.first != null ? item.first : "");
            value.setText(item.second != null ? item.second : "");
        }
    }

}
