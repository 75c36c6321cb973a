/*
 * Shows the settings screen as a list: onCreate binds the ListView and fills it through
 * SettingAdaptor with the labels from getOptions. No click handling is set here; getOptions
 * supplies one label, for the monthly budget.
 */
package apps.mohit.com.expansediary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import apps.mohit.com.expansediary.helper.SettingAdaptor;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends FragmentActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        listView = (ListView) findViewById(R.id.listSetting);

        SettingAdaptor settingAdaptor = new SettingAdaptor(this, getOptions());
        listView.setAdapter(settingAdaptor);


    }

    private List<String> getOptions() {
        List<String> optionList = new ArrayList<>();
        optionList.add("Monthly Budget");

        return optionList;
    }
}
