/*
 * Runs one income form in two modes, chosen by whether setSelectedExpense was called before the
 * view is built. With no selected record, Save adds a new Expense carrying the income tag, and
 * Cancel clears the form. With a record, the fields are prefilled and the buttons become Update
 * and Delete, each asking for confirmation first. onCreateView looks up every field and assigns
 * the date listener that the click listeners read, so the listeners rely on it having run. Records
 * go through DBManager, and dates move between the text field and the record as dd-MM-yyyy
 * strings.
 */
package apps.mohit.com.expansediary.Income;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import apps.mohit.com.expansediary.MainActivity;
import apps.mohit.com.expansediary.R;
import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.AmountParser;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.IncomeTagGenerator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Lets the user add a new income or update or delete a selected one.
 */
public class IncomeFragment extends DialogFragment{



    /**
     * Holds the date last picked. onCreateView resets it to now, the picker opens on it, and
     * updateDate writes it into txvDate.
     */
    Calendar myCalendar;
    /**
     * Assigned in onCreateView. dateSelect hands it to the picker, so a date click only works once
     * the view exists.
     */
    DatePickerDialog.OnDateSetListener date;
    Button btnSave;
    Button btnCancel;
    EditText txvTitle;
    EditText txvAmount;
    EditText txvDate;
    EditText txvComment;
    /**
     * When true, onCreateView skips scheduling the ad load. Nothing in this class sets it, so a
     * caller must set it before the view is created.
     */
    public boolean isShowingDialog = false;
    List<Tag> tags;
    /**
     * Null means add mode. Non-null switches onCreateView, saveTapped and cancelTapped to update
     * and delete this record.
     */
    Expense selectedExpense;
    /**
     * The host told about updates and deletes. It is cast to MainActivity, so only a MainActivity
     * may be passed here; while it is null the host is not notified.
     */
    Context context;
    AdView adView;
    View view;
    private FirebaseAnalytics mFirebaseAnalytics;


    public IncomeFragment() {
    }

    public void setContext(Context context){
        this.context = context;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    /**
     * Must be called before onCreateView, since only then are the fields prefilled and the buttons
     * relabelled.
     */
    public  void setSelectedExpense(Expense selectedExpense) {
        this.selectedExpense = selectedExpense;
    }

    /**
     * Opens the picker on myCalendar's date. Calendar.MONTH is zero-based, as DatePickerDialog
     * expects, so March goes in as 2 and comes back as 2 in onDateSet.
     */
    View.OnClickListener dateSelect = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int mYear = myCalendar.get(Calendar.YEAR);
            int mMonth = myCalendar.get(Calendar.MONTH);
            int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(view.getContext(), date, mYear, mMonth, mDay);
            mDatePicker.show();
        }
    };


    /**
     * Sends one analytics event named "Event", carrying the screen name and the given text.
     * Nothing is sent until onCreateView has fetched the FirebaseAnalytics instance.
     */
    private void logEvent(String eventName){
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("Screen_Name", "IncomeActivity");
            bundle.putString("Event", eventName);
            mFirebaseAnalytics.logEvent("Event", bundle);
        }
    }

    View.OnClickListener saveTapped = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The values are trimmed and held as finals so the confirmation callback below uses
            // what was typed when Save was tapped.
            final String title = txvTitle.getText().toString().trim();
            final String amount = txvAmount.getText().toString().trim();
            final String date = txvDate.getText().toString().trim();
            final String comment = txvComment.getText().toString().trim();

            // An empty title ends the save with a toast, before any record is touched.
            if(title.length() == 0) {
                Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_title), Toast.LENGTH_SHORT).show();
                return;
            }

            // The amount must be non-empty, and a value that AmountParser.parse returns as zero or
            // less is rejected with the amount message.
            if(amount.length() == 0 || AmountParser.parse(amount) <= 0) {
                Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_amount), Toast.LENGTH_SHORT).show();
                return;
            }


            // An existing record changes only after the user confirms. "No" closes the alert and
            // leaves both the record and the fields as they were.
            if(selectedExpense != null){

                new AlertDialog.Builder(getActivity())
                        .setTitle("Update?")
                        .setMessage("Are you sure, You want to update?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                selectedExpense.setTitle(title);
                                selectedExpense.setAmount(Double.parseDouble(amount));
                                // An updated record is saved with no tag, while a newly added
                                // income gets IncomeTagGenerator's tag.
                                selectedExpense.setTag(null);
                                Date mDate = null;
                                // A blank date field leaves mDate null, so the record is stored
                                // without a date. Text that fails to parse only prints a stack
                                // trace and also leaves it null.
                                if (date.length() != 0) {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    try {
                                        mDate = simpleDateFormat.parse(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                selectedExpense.setDate(mDate);
                                selectedExpense.setComment(comment);
                                // The record is written first; then the fields are cleared and the
                                // host's onDeleteExpense is called.
                                new DBManager(getView().getContext()).updateExpense(selectedExpense);
                                Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_expense_update), Toast.LENGTH_SHORT).show();
                                clean();
                                // The host is notified and the dialog dismissed only when
                                // setContext was given a context.
                                if(context != null) {
                                    ((MainActivity)context).onDeleteExpense();
                                    getDialog().dismiss();
                                }

                                if( getDialog() != null)
                                    getDialog().dismiss();

                                    Toast.makeText(getActivity(), "Income Updated", Toast.LENGTH_SHORT).show();
                            }})
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();

            }else {

                // A new income's date is parsed the same way, so a blank or unparseable entry is
                // stored as null.
                Date mDate = null;
                if (date.length() != 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        mDate = simpleDateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                // Each new record gets the tag returned by IncomeTagGenerator.getIncomeTag.
                Expense expense = new Expense(title, Double.parseDouble(amount), IncomeTagGenerator.getIncomeTag(), mDate , comment);
                new DBManager(getView().getContext()).addExpense(expense);
                logEvent("Income Fragment->Income Saved");
                Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_expense_added), Toast.LENGTH_SHORT).show();


                // After adding, the form is cleared and stays open for another entry. On this path
                // the host is not notified and the dialog is not dismissed.
                clean();
            }
        }
    };

    /**
     * Declares the single callback onDeleteExpense. The listeners here call it on MainActivity
     * directly through the stored context.
     */
    public interface InputFragmentListener {
        void onDeleteExpense();
    }
    /**
     * In edit mode this button deletes the record after confirmation; in add mode it only clears
     * the fields.
     */
    View.OnClickListener cancelTapped = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(selectedExpense != null){
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete?")
                        .setMessage("Are you sure, You want to delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The delete runs before the host is notified. Without a context
                                // the dialog stays open and only the toast appears.
                                new DBManager(getView().getContext()).deleteExpense(selectedExpense);
                                if(context != null) {
                                    ((MainActivity)context).onDeleteExpense();
                                    getDialog().dismiss();
                                }
                                Toast.makeText(getActivity(), "Income Deleted", Toast.LENGTH_SHORT).show();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }else {
                clean();
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because the delayed ad runnable reads it after this
        // method returns.
        view = inflater.inflate(R.layout.income_fragment, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        txvTitle = (EditText) view.findViewById(R.id.txvTitle);
        txvAmount = (EditText) view.findViewById(R.id.txvAmount);
        txvDate = (EditText) view.findViewById(R.id.txvDate);
        txvComment = (EditText) view.findViewById(R.id.txvComment);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        // The ad is loaded 300 ms later through a Handler on the main thread, from the inflated
        // view, which stays set even when the screen is gone before then.
        if(!isShowingDialog){
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adView = (AdView) view.findViewById(R.id.incomeAdView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Load the ad only if more than a day has passed since the stored time.
                    SharedPreferences prefs = view.getContext().getSharedPreferences("ExpenseDiaryPref", 0);
                    // A missing ertime reads as 0, the epoch, so the gap is huge and the ad loads.
                    // The check is strictly above 86400 seconds, one day: a time stored 90000
                    // seconds ago loads the ad, one stored 3600 seconds ago does not, and exactly
                    // a day does not.
                    long adtime = prefs.getLong("ertime", 0);
                    Date date = new Date(adtime);

                    if(date != null)

                    {
                        Date endtime = new Date();
                        long difference = endtime.getTime() - date.getTime();

                        if (TimeUnit.MILLISECONDS.toSeconds(difference) > 86400) {
                            adView.loadAd(adRequest);
                        }
                    }else{
                        adView.loadAd(adRequest);
                    }
                }
            }, 300);

        }

        // Prefill happens only for a selected record. The amount is shown through string
        // concatenation, so 1500 appears as 1500.0.
        if(selectedExpense != null){
            txvTitle.setText(selectedExpense.getTitle());
            txvAmount.setText(""+selectedExpense.getAmount());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            if(selectedExpense.getDate() != null)
                txvDate.setText(simpleDateFormat.format(selectedExpense.getDate()));
            if(selectedExpense.getComment() != null)
                txvComment.setText(selectedExpense.getComment() );
            btnCancel.setText("Delete");
            btnSave.setText("Update");
            // When shown as a dialog, the title bar is removed. requestFeature has to run before
            // the dialog window gets its content, which is why it is called while the view is
            // still being built.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        // The calendar starts on the current date each time the view is created, even when the
        // selected record holds another date.
        myCalendar = Calendar.getInstance();
        DBManager dbManager = new DBManager(view.getContext());
        tags = dbManager.getAllTags();

        // The listener stores the picked year, month and day in myCalendar, then reformats the
        // field from it.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
        };

        // Listeners are attached last, after every field they read has been looked up.
        txvDate.setOnClickListener(dateSelect);
        btnSave.setOnClickListener(saveTapped);
        btnCancel.setOnClickListener(cancelTapped);




        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    /**
     * Clears the four text fields only. myCalendar and selectedExpense stay as they are, so in
     * edit mode the next Update still targets the same record.
     */
    public void clean(){
        txvDate.setText("");
        txvAmount.setText("");
        txvComment.setText("");
        txvTitle.setText("");
    }
    /**
     * Formats with the same dd-MM-yyyy pattern the save paths parse, so a picked date round-trips.
     * For example, day 7 with month index 2 shows as 07-03 followed by the year.
     */
    private void updateDate() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        txvDate.setText(sdf.format(myCalendar.getTime()));
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
