/*
 * Shows option strings in the platform's simple one-line row. A click listener bound on each
 * getView compares the tapped row's text with a fixed label.
 */
package apps.mohit.com.expansediary.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import apps.mohit.com.expansediary.BudgetActivity;

import java.util.List;

/**
 * Lists the settings options; tapping "Monthly Budget" opens BudgetActivity.
 */
public class SettingAdaptor extends ArrayAdapter<String> {

    public SettingAdaptor(Context context, List<String> options) {
        super(context, android.R.layout.simple_list_item_1, options);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A fresh listener replaces the old one each time a recycled view is bound, so the
        // captured position matches the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Monthly Budget".equals(getItem(position))) {
                    getContext().startActivity(new Intent(getContext(), BudgetActivity.class));
                }
            }
        });
        return view;
    }
}
