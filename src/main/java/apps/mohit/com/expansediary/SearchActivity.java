/*
 * Searches stored expenses by text, an optional tag and a month, then swaps the filter form for a
 * result list with the summed amount. Clicking the month field opens a date picker whose callback
 * writes the picked day into myCalendar and, through updateDate, into selectedDate. The spinner
 * listener keeps selectedTag, and the search listener passes the text, selectedTag and
 * selectedDate to DBManager.searchExpenses. showTable switches between the form and the results,
 * and going back to the form resets the filters through setDefaultValues. Analytics events are
 * logged when the screen loads, when search is tapped and on each switch.
 */
package apps.mohit.com.expansediary;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.SearchResultAdaptor;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends AppCompatActivity {

    Spinner spinner;
    EditText txvSearch;
    EditText txvMonth;
    Button btnSearch, btnSearchAgain;
    ListView listView;
    TextView totalTextView, blankTextView;
    /**
     * Holds the day the picker opens on and the last day picked; setDefaultValues does not touch
     * it, so after a reset the picker still reopens on the earlier pick.
     */
    Calendar myCalendar;

    /**
     * Null means no tag filter; the spinner listener sets it to null for the hint row at position
     * 0.
     */
    Tag selectedTag;
    /**
     * The field shows only month and year, but the full Date, with day and time, is what the
     * search receives.
     */
    Date selectedDate;
    List<Expense> expenses;
    /**
     * Assigned in onCreate and handed to every picker, so dateSelect relies on onCreate having run
     * first.
     */
    DatePickerDialog.OnDateSetListener date;
    List<Tag> tags;
    private FirebaseAnalytics mFirebaseAnalytics;

    View.OnClickListener dateSelect = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Opens on the day held by myCalendar, which is the current day until a date is
            // picked.
            new DatePickerDialog(v.getContext(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

    };

    View.OnClickListener searchAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns to the filter form; showTable(false) also clears the filters.
            showTable(false);
        }
    };

    View.OnClickListener search = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            logEvent("Search tapped");

            // The text goes in untrimmed as typed; selectedTag may be null, and selectedDate is
            // the current time unless a month was picked.
            expenses = new DBManager(SearchActivity.this).searchExpenses(txvSearch.getText().toString(), selectedTag, selectedDate);
            double total = 0.0;
            for (Expense ex : expenses) {
                total = total + ex.getAmount();
            }
            // Formats to two decimals, e.g. amounts 12.5 and 7.25 give "Total Amount - 19.75"; the
            // text is set even when the result view stays hidden.
            totalTextView.setText("Total Amount - " + String.format("%.2f", total));
            // Results are shown only when something matched; otherwise the form stays up with its
            // filters kept and a toast explains.
            if (expenses != null && expenses.size() > 0) {
                showTable(true);
                listView.setAdapter(new SearchResultAdaptor(SearchActivity.this, expenses));
            } else {
                Toast.makeText(SearchActivity.this, "No matching record found.", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Sends a generic "Event" to Firebase Analytics tagged with this screen's name and the
     * message; does nothing while mFirebaseAnalytics is null, which it is until onCreate sets it.
     */
    private void logEvent(String msg) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Screen_Name", "SearchActivity");
            bundle.putString("Event", msg);
            mFirebaseAnalytics.logEvent("Event", bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Set before the first logEvent so the load event is not dropped.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logEvent("Search Screen Loaded");
        Toolbar toolbar = (Toolbar) findViewById(R.id.search_tool);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("Search Expenses");

        spinner = (Spinner) findViewById(R.id.spinner);
        txvSearch = (EditText) findViewById(R.id.txvSearch);
        txvMonth = (EditText) findViewById(R.id.txvSearchMonth);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearchAgain = (Button) findViewById(R.id.btnSearchAgain);
        listView = (ListView) findViewById(R.id.searchList);
        // totalTextView is bound to txvSearchBlank and blankTextView to txvSearchBlank1; only
        // totalTextView receives text.
        totalTextView = (TextView) findViewById(R.id.txvSearchBlank);
        blankTextView = (TextView) findViewById(R.id.txvSearchBlank1);

        btnSearch.setOnClickListener(search);
        myCalendar = Calendar.getInstance();

        tags = new DBManager(SearchActivity.this).getAllTags();
        // The hint row goes in at index 0, so spinner positions are one ahead of the stored tags;
        // the adapter disables this row and the selection listener maps it to no tag.
        tags.add(0, new Tag("Select Tag"));

        btnSearchAgain.setOnClickListener(searchAgainListener);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
        // Starts the month filter at the current time, matching the text put in the field.
        selectedDate = new Date();
        txvMonth.setText(simpleDateFormat.format(new Date()));

        // DatePicker months are zero based like Calendar.MONTH, so they are stored unchanged
        // before updateDate reads the calendar.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };

        txvMonth.setOnClickListener(dateSelect);

        // Over the tag list with the hint row first; the hint is drawn in the primary colour and
        // cannot be picked from the dropdown, while real tags are black on light grey at size 18.
        ArrayAdapter<Tag> arrayAdapter = new ArrayAdapter<Tag>(SearchActivity.this, R.layout.spinneritem, tags) {

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                view.setBackgroundColor(getResources().getColor(R.color.lightGrayColor));
                tv.setTextSize(18);
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.blackColor));
                }
                return view;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.spinneritem);
        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the hint row, so it means no tag filter.
                if (position > 0) {
                    Tag tag = (Tag) parent.getItemAtPosition(position);
                    selectedTag = tag;
                } else
                    selectedTag = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Takes the full picked time from myCalendar and shows only month and year, using the "MMM
     * yyyy" pattern with US month names.
     */
    private void updateDate() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
        selectedDate = myCalendar.getTime();
        txvMonth.setText(simpleDateFormat.format(selectedDate));
    }

    /**
     * true hides the form and shows the results, total and search-again button; false reverses
     * that and resets the filters, so the next search starts from the defaults. Each call logs
     * which state was entered.
     */
    public void showTable(boolean isShow) {
        if (isShow) {
            logEvent("Search result visible");
            txvMonth.setVisibility(View.GONE);
            txvSearch.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
            btnSearchAgain.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            totalTextView.setVisibility(View.VISIBLE);
            blankTextView.setVisibility(View.VISIBLE);
        } else {
            logEvent("Search result invisible");
            txvMonth.setVisibility(View.VISIBLE);
            txvSearch.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
            setDefaultValues();
            totalTextView.setVisibility(View.GONE);
            blankTextView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            btnSearchAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the startup filters: empty text, the current month and the hint row in the spinner.
     */
    public void setDefaultValues() {
        txvSearch.setText("");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
        selectedDate = new Date();
        txvMonth.setText(simpleDateFormat.format(new Date()));
        spinner.setSelection(0, false);
    }
}
