/*
 * Form for entering a new expense or, when setSelectedExpense was called before the view is built,
 * for editing or deleting an existing one. onCreateView binds the fields, prefills them in edit
 * mode, loads the stored tags as autocomplete suggestions and wires up the date picker and both
 * buttons. Save validates the title and amount and resolves the tag. It then either inserts a new
 * Expense or, after confirmation, updates the selected one. The other button clears the form, or
 * in edit mode deletes after confirmation. setContext lets update and delete notify the hosting
 * MainActivity and close the dialog.
 */
package apps.mohit.com.expansediary;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.AmountParser;
import apps.mohit.com.expansediary.helper.DBManager;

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

public class InputFragment extends DialogFragment {

    EditText txvTitle,txvAmount,txvDate,txvComment;
    AutoCompleteTextView txvTags;
    List<Tag> tags;
    /**
     * Tag picked from the suggestion list. It stays null when the user only types, in which case
     * save builds a new Tag from the text; refreshTags resets it.
     */
    Tag selectedTag;
    /**
     * Backs the date picker: it starts at the current moment and then keeps the last picked day,
     * which is where the picker opens next.
     */
    Calendar myCalendar;
    Button btnSave,btnCancel;
    Expense selectedExpense;
    View view;
    AdView adView;
    /**
     * Set through setContext; when non-null it is cast to MainActivity after an update or delete,
     * so it must be that activity.
     */
    Context context;
    /**
     * When true, the delayed ad setup in onCreateView is skipped.
     */
    public Boolean isShowingDialog=false;
    private FirebaseAnalytics mFirebaseAnalytics;


    public void setContext(Context context){
        this.context=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only takes effect when called before onCreateView. A non-null expense switches the form to
     * edit mode, and the save and cancel listeners read it at click time.
     */
    public void setSelectedExpense(Expense e){
        this.selectedExpense=e;
    }


    public interface InputFragmentListener{
        void onDeleteExpense();
    }


    //Logs an app event.
    private void logEvent(String eventName) {
       // mFirebaseAnalytics is set only in onCreateView, so events sent before the view is built
       // are dropped. Every event uses the name "Event", with the screen and the given text as
       // parameters.
       if(mFirebaseAnalytics!=null){
       Bundle bundle = new Bundle();
       bundle.putString("Screen_Name", "MainActivity");
       bundle.putString("Event", eventName);
       mFirebaseAnalytics.logEvent("Event", bundle);
   }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.input_fragment, container, false);

        mFirebaseAnalytics= FirebaseAnalytics.getInstance(getActivity());

        txvTitle=(EditText)view.findViewById(R.id.txvTitle);
        txvAmount=(EditText)view.findViewById(R.id.txvAmount);
        txvDate=(EditText)view.findViewById(R.id.txvDate);
        txvComment=(EditText)view.findViewById(R.id.txvComment);
        txvTags=(AutoCompleteTextView)view.findViewById(R.id.txvTags);
        btnSave=(Button)view.findViewById(R.id.btnSave);
        btnCancel=(Button)view.findViewById(R.id.btnCancel);

        // Posted to run after onCreateView returns. It reads the inflated view, which stays set even
        // when the screen is gone before the delay ends. The same 24-hour "ertime" rule as the daily
        // report decides whether the ad loads.
        if(!isShowingDialog){
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adView = (AdView) view.findViewById(R.id.inputAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                SharedPreferences preferences =view.getContext().getSharedPreferences("ExpenseDiaryPref", Context.MODE_PRIVATE);
                long savedTime = preferences.getLong("ertime", 0);
                Date date = new Date(savedTime);
                if (date != null) {
                    long diff = new Date().getTime() - date.getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (seconds > 86400) adView.loadAd(adRequest);
                } else {
                    adView.loadAd(adRequest);
                }
            }
        },300);}

        if(selectedExpense!=null){
            txvTitle.setText(selectedExpense.getTitle());
            txvAmount.setText(selectedExpense.getAmount()+"");
            if(selectedExpense.getTag()!=null)txvTags.setText(selectedExpense.getTag().getTagName());

            SimpleDateFormat sdf =  new SimpleDateFormat("dd-MM-yyyy",Locale.US);
            // A null date leaves the date field empty, which saves back as a null date.
            if(selectedExpense.getDate()!=null)txvDate.setText(sdf.format(selectedExpense.getDate()));

            if(selectedExpense.getComment()!=null)txvComment.setText(selectedExpense.getComment());

            btnCancel.setText("Delete");
            btnSave.setText("Update");

            Dialog d=getDialog();
            if(d!=null){

                // requestFeature has to run before the window's content is set, and DialogFragment
                // sets that content only after onCreateView returns. So the title bar is removed
                // here, in edit mode, only when shown as a dialog.
                d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }


        }

        myCalendar=Calendar.getInstance();

        // ArrayAdapter shows each Tag through its toString, and the autocomplete filters on that
        // text.
        tags=new DBManager(view.getContext()).getAllTags();
        ArrayAdapter<Tag> adapter = new ArrayAdapter<Tag>(view.getContext(),android.R.layout.simple_list_item_1,tags);
        txvTags.setAdapter(adapter);

         // dateSelect reads this field when clicked, not when it is created, so the picker gets
         // this listener as long as the view was built first.
         date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };

        txvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is the Tag object itself, so an existing tag is reused instead
                // of a new one being built from the text.
                selectedTag=(Tag)parent.getItemAtPosition(position);
                logEvent("Input Fragment->Tag Selected");
            }
        });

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
     * Clears only the text fields; selectedExpense and selectedTag keep their values.
     */
    public void clean(){
        txvDate.setText("");
        txvTags.setText("");
        txvAmount.setText("");
        txvComment.setText("");
        txvTitle.setText("");
    }



    View.OnClickListener dateSelect=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens on myCalendar's fields, not on the date shown in the field.
            new DatePickerDialog(v.getContext(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    };

    private void updateDate() {

        SimpleDateFormat sdf =  new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        txvDate.setText(sdf.format(myCalendar.getTime()));
    }

    DatePickerDialog.OnDateSetListener date;

    View.OnClickListener saveTapped=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String title=txvTitle.getText().toString().trim();
            final String amount=txvAmount.getText().toString().trim();
            final String date=txvDate.getText().toString().trim();
            final String comment=txvComment.getText().toString().trim();
            // Checks run in order: an empty title, then an empty amount, then a parsed amount of
            // zero or less. The length test comes first, so an empty field is rejected before
            // AmountParser is called. "0" is rejected and "12.5" passes.
            if(title.length()==0){
                Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_title), Toast.LENGTH_SHORT).show();
            }else if(amount.length()==0||(AmountParser.parse(amount)<=0)){
                Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_amount), Toast.LENGTH_SHORT).show();
            }else{

                // An empty tag field leaves selectedTag null, so the expense is saved with no tag.
                if(selectedTag==null){
                    if(txvTags.getText().toString().trim().length()>0){
                        selectedTag=new Tag(txvTags.getText().toString().trim());
                    }

                }

                // In edit mode nothing is written until the user confirms. The strings are final
                // locals, so the confirm handler uses the values read at tap time, not later
                // edits.
                if(selectedExpense!=null){

                    new AlertDialog.Builder(getActivity())
                            .setTitle("Update?")
                            .setMessage("Are you sure, You want to update?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    selectedExpense.setTitle(title);
                                    selectedExpense.setAmount(Double.parseDouble(amount));
                                    selectedExpense.setTag(selectedTag);
                                    // An empty date field saves a null date. Text that does not
                                    // parse prints a stack trace and also leaves d null, which
                                    // clears any stored date.
                                    Date d=null;
                                    if(date.length()!=0){
                                        SimpleDateFormat sdf =  new SimpleDateFormat("dd-MM-yyyy");
                                        try {
                                            d=sdf.parse(date);
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }


                                    }

                                    selectedExpense.setDate(d);
                                    selectedExpense.setComment(comment);

                                    // The context comes from getView(), so the fragment's view
                                    // must still exist when the user confirms.
                                    DBManager db=new DBManager(getView().getContext());
                                    db.updateExpense(selectedExpense);
                                    Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_expense_update), Toast.LENGTH_SHORT).show();
                                    clean();

                                    // Runs only when setContext was used. MainActivity is notified
                                    // through the same onDeleteExpense callback that deletes use,
                                    // and the dialog closes.
                                    if(context!=null){
                                        ((MainActivity)context).onDeleteExpense();
                                        getDialog().dismiss();
                                    }

                                    if(getDialog()!=null){
                                        getDialog().dismiss();
                                    }

                                    Toast.makeText(getActivity(),"Expense Updated", Toast.LENGTH_SHORT).show();
                                    // Reloads the suggestions from the database and clears
                                    // selectedTag.
                                    refreshTags();
                                }})
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining still clears selectedTag, so a tag built from
                                    // typed text before the prompt is rebuilt from the field on
                                    // the next save.
                                    refreshTags();
                                }

                            })
                            .show();

                }else{

                    Expense expense;
                    Date d=null;
                    if(date.length()!=0){
                        SimpleDateFormat sdf =  new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            d=sdf.parse(date);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }


                    }

                    expense=new Expense(title, Double.parseDouble(amount), selectedTag,d,comment);
                    DBManager db=new DBManager(getView().getContext());
                    db.addExpense(expense);

                    logEvent("Input Fragment->Expense Saved");

                    Toast.makeText(getView().getContext(), getView().getContext().getResources().getString(R.string.msg_expense_added), Toast.LENGTH_SHORT).show();
                    clean();
                    // After an insert the form stays open and no host callback runs; the cleared
                    // fields are ready for the next expense.
                    refreshTags();
                }

            }
        }
    };

    /**
     * Needs view from onCreateView. Rebuilds the adapter from the database and forgets the picked
     * tag, so the next save resolves the tag again from the field text.
     */
    private void refreshTags(){
        tags=new DBManager(view.getContext()).getAllTags();
        ArrayAdapter<Tag> adapter = new ArrayAdapter<Tag>(view.getContext(),android.R.layout.simple_list_item_1,tags);
        txvTags.setAdapter(adapter);
        selectedTag=null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the suggestions are reread from the database and any earlier
        // tag choice is dropped.
        refreshTags();
    }

    View.OnClickListener cancelTapped=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(selectedExpense!=null){


                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete?")
                        .setMessage("Are you sure, You want to delete?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                DBManager db=new DBManager(getView().getContext());
                                db.deleteExpense(selectedExpense);

                                // Without a context set, the expense is still deleted, but the
                                // host is not told and the dialog stays open.
                                if(context!=null){
                                    ((MainActivity)context).onDeleteExpense();
                                    getDialog().dismiss();
                                }

                                Toast.makeText(getActivity(),"Expense Deleted", Toast.LENGTH_SHORT).show();

                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }else{
                clean();
            }
        }
    };



}
