/*
 * Shows the expenses of one day, with previous and next buttons. Every date change goes through
 * setDateText, which stores the date in selectedDate, shows it as dd-MM-yyyy and, once the
 * fragment's view exists, starts a LoadAsync for that date. getData builds the list adapter from
 * the expense list it is handed. The ad view is built once per fragment instance and passed to
 * that adapter.
 */
package apps.mohit.com.expansediary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.helper.ExpenseListAdaptor;
import apps.mohit.com.expansediary.helper.LoadAsync;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DailyReportFragment extends Fragment{

    Button btnNext,btnPrev;
    TextView txvDate;
    Date selectedDate;
    ListView list;
    List<Expense> expenses;
    AdView adView;

    /**
     * Calendar.add rolls over month and year ends, so the last day of a month steps to the first
     * of the next. prev does the same with -1.
     */
    View.OnClickListener next=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.add(Calendar.DAY_OF_MONTH,1);
            selectedDate=calendar.getTime();

            setDateText(selectedDate);
        }
    };

    View.OnClickListener prev=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.add(Calendar.DAY_OF_MONTH,-1);
            selectedDate=calendar.getTime();

            setDateText(selectedDate);
        }
    };

    /**
     * Only stores the date; the label and the data change at the next update() or onResume.
     * onCreateView resets it to today.
     */
    public void setSelectedDate(Date date){
        selectedDate=date;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_report_fragment, container, false);

        // Today's expenses are loaded here directly, because the setDateText call at the end of
        // this method runs while getView() is still null and so starts no load.
        LoadAsync loadAsync=new LoadAsync(getActivity(),1,new Date());
        loadAsync.execute();


        list=(ListView)rootView.findViewById(R.id.listview);

        // The ad view outlives the fragment's views, so it is inflated once with no parent. The ad
        // is requested only when the time stored under "ertime" is more than 86400 seconds (24
        // hours) ago. An unset key reads as 0, the epoch, so the ad then loads.
        if(adView==null){
            View adItem = inflater.inflate(R.layout.adview_item, null);
            adView = (AdView) adItem.findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            SharedPreferences preferences=getActivity().getSharedPreferences("ExpenseDiaryPref", Context.MODE_PRIVATE);
            long savedTime=preferences.getLong("ertime",0);
            Date date=new Date(savedTime);
            if(date!=null){
                long diff=new Date().getTime()-date.getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                if(seconds>86400) adView.loadAd(adRequest);
            }else{
                adView.loadAd(adRequest);
            }
        }


        btnNext=(Button)rootView.findViewById(R.id.btnNext);
        btnPrev=(Button)rootView.findViewById(R.id.btnPrev);
        // txvDate has to be found before setDateText runs, since that method writes to it.
        txvDate=(TextView) rootView.findViewById(R.id.txvCurrentDate);

        btnNext.setOnClickListener(next);
        btnPrev.setOnClickListener(prev);

        setDateText(new Date());
        return rootView;
    }

    /**
     * Shows and reloads selectedDate again without moving it.
     */
    public void update(){
        setDateText(selectedDate);
    }


    private void setDateText(Date date){
    selectedDate =date;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    String date_string = sdf.format(date);
    txvDate.setText(date_string);

        if(getView()!=null){
            LoadAsync loadAsync=new LoadAsync(getActivity(),1,selectedDate);
            loadAsync.execute();
        }



}

    @Override
    public void onResume() {
        super.onResume();
        // The view exists by now, so each resume reads the list again for the selected day.
        setDateText(selectedDate);
    }


    /**
     * The Handler binds to the calling thread's looper, so the adapter is set on that thread after
     * 400 ms, with the list's own context, which stays set even when the screen is gone by then.
     * The ad view is passed to the adapter so the list shows it.
     */
    public void getData(final List<Expense> expenses){
        // Expenses delivered before onCreateView has found the list are dropped.
        if(list!=null){
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExpenseListAdaptor adaptor=new ExpenseListAdaptor(list.getContext(),expenses,false,false,adView);
                    list.setAdapter(adaptor);
                }
            },400);
        }
    }
}
