/*
 * Hosts the add-income screen. It inflates the activity_income layout, installs the income_tool
 * toolbar as the action bar and titles it "Add Income" once an action bar exists.
 */
package apps.mohit.com.expansediary.Income;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import apps.mohit.com.expansediary.R;

public class IncomeActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        Toolbar toolbar = (Toolbar) findViewById(R.id.income_tool);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Income");
        }


    }



}
