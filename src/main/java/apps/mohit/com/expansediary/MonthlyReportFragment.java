/*
 * Shows one month's expenses with next and previous buttons. Each date change formats the month
 * label and starts a LoadAsync of report type 2 for that date. The results come back through
 * MainActivity.getData into getData here, which installs an ExpenseListAdaptor after a 400 ms
 * delay. A single banner AdView is created per fragment instance and passed to the adapter. The
 * banner loads only when more than 86400 seconds have passed since the "ertime" reward timestamp.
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

public class MonthlyReportFragment extends Fragment {

    TextView txvMonth;
    Button btnNext, btnPrev;
    ListView listview;
    /**
     * The month being shown. It is written by setSelectedDate and the arrow buttons, and
     * setDateText(new Date()) in onCreateView resets it to today.
     */
    Date selectedDate;
    List<Expense> expenses;
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setSelectedDate(Date date){
        selectedDate = date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.monthly_report_fragment, container, false);

        // This load covers the first display. During onCreateView getView() is still null, so the
        // setDateText call at the end of this method only sets the label.
        new LoadAsync(getActivity(), 2, new Date()).execute();

        listview = (ListView) rootView.findViewById(R.id.listviewmonth);
        // The ad view is kept across view recreation, so a new banner is requested only once per
        // fragment instance.
        if(adView == null) {
            View adLayout = inflater.inflate(R.layout.adview_item, null);
            adView = (AdView) adLayout.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "ExpenseDiaryPref",
                    Context.MODE_PRIVATE);

            // Ads are only loaded when the ad free session (24 hours) has expired
            long er = prefs.getLong("ertime", 0);
            // With no stored timestamp, er is 0, and the difference is the whole time since the
            // epoch, far above 86400 seconds, so the ad loads. After a reward, a view created 23
            // hours later gives 82800 seconds (no ad); one created 24 hours and one second later
            // gives 86401 (ad loads).
            Date dt = new Date(er);
            if (dt != null) {
                Date currentDate = new Date();
                long diff = currentDate.getTime() - dt.getTime();
                long diffSec = TimeUnit.MILLISECONDS.toSeconds(diff);
                if (diffSec > 86400) {
                    adView.loadAd(adRequest);
                }
            } else {
                adView.loadAd(adRequest);
            }
        }

        btnNext = (Button) rootView.findViewById(R.id.btnNextMonth);
        btnPrev = (Button) rootView.findViewById(R.id.btnPrevMonth);
        txvMonth = (TextView) rootView.findViewById(R.id.txvCurrentMonth);

        btnNext.setOnClickListener(next);
        btnPrev.setOnClickListener(prev);

        setDateText(new Date());
        return rootView;
    }

    /**
     * Called by the pager adapter when this page is selected; it reloads the stored month rather
     * than today.
     */
    public void update(){
        setDateText(selectedDate);
    }

    private void setDateText(Date date) {
        selectedDate = date;
        // The pattern produces a leading space, then the abbreviated month name and a four-digit
        // year.
        SimpleDateFormat dateFormat = new SimpleDateFormat(" MMM yyyy");
        String text = dateFormat.format(date);
        txvMonth.setText(text);
        // Loads only once the fragment has a view; otherwise only the label changes.
        if(getView() != null)
            new LoadAsync(getActivity(), 2, selectedDate).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so on first display this triggers a second load for the
        // same date.
        setDateText(selectedDate);
    }


    public void getData(final List<Expense> expenses) {
        if (listview != null) {
            // The Handler posts on the thread that called getData. The list adapter is replaced
            // 400 ms after the data arrives, with the list's own context, which stays set even when
            // the screen is gone by then.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The adapter is built with the list's own context, and the shared adView is
                    // passed in for it to place among the rows.
                    listview.setAdapter(new ExpenseListAdaptor(listview.getContext(), expenses, false, true, adView));
                }
            }, 400);
        }

    }

    View.OnClickListener next = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Calendar.add carries into the year and clamps the day. For example, December 15 plus
            // one month is January 15 of the next year, and January 31 plus one month becomes the
            // last day of February.
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            cal.add(Calendar.MONTH, 1);
            selectedDate = cal.getTime();
            setDateText(selectedDate);
        }
    };

    View.OnClickListener prev = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            // Subtracting works the same way in reverse: January minus one month moves back to
            // December of the previous year.
            cal.add(Calendar.MONTH, -1);
            selectedDate = cal.getTime();
            setDateText(selectedDate);
        }
    };
}
