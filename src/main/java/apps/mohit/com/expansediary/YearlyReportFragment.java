/*
 * Shows one year's expenses with previous and next buttons and an ad row. Each year change goes
 * through setDateText, which stores selectedDate, shows its year and, once the view exists, starts
 * a LoadAsync for that date. getData receives an expense list and sets an ExpenseListAdaptor over
 * it that also carries the shared AdView. onCreateView starts a load for the current date, and
 * onResume reloads whatever year is selected.
 */
package apps.mohit.com.expansediary;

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

public class YearlyReportFragment extends Fragment {

    Button btnNext, btnPrev;
    TextView txvYear;
    /**
     * The date whose year is shown; the buttons step it a year at a time, keeping its day and
     * month.
     */
    Date selectedDate;
    ListView listview;
    List<Expense> expenses;
    /**
     * Kept across view re-creation; the null check below builds and loads it only once per
     * fragment instance.
     */
    AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yearly_report, container, false);

        listview = (ListView) view.findViewById(R.id.listviewyear);


        // Loads while the view is built; setDateText below skips its own load because getView is
        // still null until onCreateView returns.
        new LoadAsync(getActivity(), 3, new Date()).execute();

        if (adView == null) {
            View adItem = inflater.inflate(R.layout.adview_item, null);
            adView = (AdView) adItem.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Reward time in milliseconds since the epoch; 0 when none is stored, which makes the
            // gap large enough for the ad to load.
            long rewardTime = getActivity().getSharedPreferences("ExpenseDiaryPref", 0).getLong("ertime", 0);
            Date rewardDate = new Date(rewardTime);
            if (rewardDate != null) {
                Date today = new Date();
                long timeDiff = today.getTime() - rewardDate.getTime();
                // e.g. a reward two hours ago gives 7200 seconds, under 86400, so no ad loads; 25
                // hours gives 90000 seconds and the ad loads.
                timeDiff = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
                // Load the ad only once the day's ad-free session from the reward has passed
                if (timeDiff > 86400L)
                    adView.loadAd(adRequest);
            } else {
                adView.loadAd(adRequest);
            }
        }

        btnNext = (Button) view.findViewById(R.id.btnNextYear);
        btnPrev = (Button) view.findViewById(R.id.btnPrevYear);
        txvYear = (TextView) view.findViewById(R.id.txvCurrentYear);
        btnNext.setOnClickListener(next);
        btnPrev.setOnClickListener(prev);
        // Gives selectedDate a value before either button can read it.
        setDateText(new Date());
        return view;
    }

    /**
     * Redraws the year label and, once the view exists, reloads the selected year.
     */
    public void update() {

        setDateText(selectedDate);

    }

    View.OnClickListener next = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Works on a Calendar set from selectedDate and stores a new Date, leaving the old one
            // unchanged.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.add(Calendar.YEAR, 1);
            selectedDate = calendar.getTime();
            setDateText(selectedDate);
        }

    };

    View.OnClickListener prev = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.add(Calendar.YEAR, -1);
            selectedDate = calendar.getTime();
            setDateText(selectedDate);
        }

    };

    private void setDateText(Date date) {
        selectedDate = date;
        // Only the year is shown; day and time stay in selectedDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String dateText = simpleDateFormat.format(date);
        txvYear.setText(dateText);
        // Skips the load during onCreateView, which starts its own.
        if (getView() != null) {
            new LoadAsync(getActivity(), 3, selectedDate).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the selected year each time the fragment resumes, so a newly built view can
        // start two loads, one from onCreateView and one from here.
        setDateText(selectedDate);
    }

    /**
     * Ignored if the view has not been created. The 400 ms delay defers the adapter swap, which
     * takes the list's own context, set even when the screen is gone by then.
     */
    public void getData(final List<Expense> expenses) {
        if (listview != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listview.setAdapter(new ExpenseListAdaptor(listview.getContext(), expenses, true, false, adView));
                }
            }, 400);
        }
    }
}
