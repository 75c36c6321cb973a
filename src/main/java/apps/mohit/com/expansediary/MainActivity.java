/*
 * Hosts the main screen: a four-page pager (input, daily, monthly and yearly reports), a toolbar
 * menu that opens the other screens, and a rewarded video ad. Loaded expense lists arrive through
 * getData and are routed by report type (1, 2 or 3) to the matching fragment held by the pager
 * adapter. Date and month picks set a fragment's date and then switch the pager to that page. A
 * reward, or leaving the app through the ad, stores the current time under "ertime" in the
 * "ExpenseDiaryPref" preferences. MonthlyReportFragment reads that time to skip banner ads for
 * 86400 seconds.
 */
package apps.mohit.com.expansediary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import apps.mohit.com.expansediary.Income.IncomeActivity;
import apps.mohit.com.expansediary.Income.IncomeFragment;
import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.helper.ExpenseListAdaptor;
import apps.mohit.com.expansediary.helper.IncomeTagGenerator;
import apps.mohit.com.expansediary.helper.LoadAsync;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        LoadAsync.LoadAsyncListner,
        ExpenseListAdaptor.ExpenseListAdaptorListener,
        InputFragment.InputFragmentListener,
        RewardedVideoAdListener {

    /**
     * Holds the fragment references that the callbacks below write to. Those fields stay null
     * until the pager creates or restores each page, which is why getData checks them.
     */
    MyFragmentPagerAdapter pagerAdapter;
    ViewPager pager;
    private RewardedVideoAd mRewardedVideoAd;
    Button rewardedVideoPlayButton;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    /**
     * Does nothing until onCreate has set mFirebaseAnalytics. Every call logs the same event name,
     * "Event", and the screen and the event label go in the bundle.
     */
    private void  logEvent(String event){
        if(mFirebaseAnalytics != null){
            Bundle bundle = new Bundle();
            bundle.putString("Screen_Name", "MainActivity");
            bundle.putString("Event", event);
            mFirebaseAnalytics.logEvent("Event", bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ads SDK is initialised first, before the rewarded ad instance is requested and
        // loaded further down.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_tool);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is registered before loadAd, so the load callbacks and the reward callbacks
        // reach this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
        rewardedVideoPlayButton = (Button) findViewById(R.id.toolbarbtn);
        // The toolbar button plays the rewarded video through the play listener below.
        rewardedVideoPlayButton.setOnClickListener(play);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Expense Diary");
        }

        pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new MyFragmentPagerAdapter(fm, this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving off the input page (position 0) hides the soft keyboard. Without a
                // focused view there is no window token to pass, so the null check guards the
                // call.
                if(position != 0){
                    if(getCurrentFocus() != null){
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                // The adapter refreshes a report page only when the position differs from the last
                // one it saw.
                pagerAdapter.pageChanged(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });
    }

    View.OnClickListener play = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ad is shown only after it has finished loading; until then a toast tells the
            // user to try later.
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                Toast.makeText(MainActivity.this, "Video not available, Please try later", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addIncome:
                Intent incomeIntent = new Intent(MainActivity.this, IncomeActivity.class);
                startActivity(incomeIntent);
                return true;
            case R.id.rate_us:
                // First tries the store app's market: URI. If no activity handles that URI,
                // startActivity throws, and the catch opens the store's web page for the same
                // package name.
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                // NO_HISTORY keeps the store screen off this app's back stack; NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (Exception fallbackintent) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            case R.id.manage_tags:
                Intent tagIntent = new Intent(MainActivity.this, ManageTags.class);
                startActivity(tagIntent);
                return true;
            case R.id.removeAd:
                // Only explains how the ad-free period works. The OK button just dismisses the
                // dialog; the reward callbacks below record the actual timestamp.
                new AlertDialog.Builder(this)
                        .setTitle("Remove Ads?")
                        .setMessage("Enjoy next 24 ads free hour by just completing video from top bar." +
                                " You can also skip complete video just by clicking on URL.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Ok, Got it", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                return true;
            case R.id.search:
                Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                return true;
            case R.id.settings:
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDateSelected(Date date) {
        // The date is set on the daily fragment before the page switch, so the page change (and
        // the pageChanged refresh it triggers) happens with the new date already in place.
        pagerAdapter.dailyReportFragment.setSelectedDate(date);
        pager.setCurrentItem(1, true);
    }

    @Override
    public void onMonthSelected(Date date) {
        // Same order as onDateSelected: set the month on the monthly fragment, then animate to
        // page 2, whose update reloads that month.
        pagerAdapter.monthlyReportFragment.setSelectedDate(date);
        pager.setCurrentItem(2, true);
    }

    @Override
    public void onExpenseSelected(Expense expense, boolean isMonth) {

        // An expense whose tag name equals the income tag's name opens the income editor; an
        // untagged expense or any other tag opens the regular input dialog. Both dialogs use the
        // same fragment tag, "input_fragment".
        if (expense.getTag() != null
                && expense.getTag().getTagName()
                .equals(IncomeTagGenerator.getIncomeTag().getTagName())) {
            FragmentManager fm = getSupportFragmentManager();
            IncomeFragment incomeFragment = new IncomeFragment();
            incomeFragment.setSelectedExpense(expense);
            incomeFragment.setContext(this);
            incomeFragment.isShowingDialog = true;
            incomeFragment.show(fm, "input_fragment");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            InputFragment inputFragment = new InputFragment();
            inputFragment.setSelectedExpense(expense);
            inputFragment.setContext(this);
            inputFragment.isShowingDialog = true;
            inputFragment.show(fm, "input_fragment");
        }
    }

    @Override
    public void onDeleteExpense() {
        // Only the daily report is refreshed after a delete; the monthly and yearly pages reload
        // when they are next selected or resumed.
        pagerAdapter.dailyReportFragment.update();
    }

    @Override
    public void getData(List<Expense> expense, int reportType) {
        // Report type 1 goes to daily, 2 to monthly (the value MonthlyReportFragment passes to
        // LoadAsync) and 3 to yearly; any other value is dropped. Results can arrive before the
        // pages exist, hence the null checks.
        if (reportType == 1) {
            if (pagerAdapter != null && pagerAdapter.dailyReportFragment != null)
                pagerAdapter.dailyReportFragment.getData(expense);
        } else if (reportType == 2) {
            if (pagerAdapter != null && pagerAdapter.monthlyReportFragment != null)
                pagerAdapter.monthlyReportFragment.getData(expense);
        } else if (reportType == 3) {
            if (pagerAdapter != null && pagerAdapter.yearlyReportFragment != null)
                pagerAdapter.yearlyReportFragment.getData(expense);
        }

    }
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {


    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Saves the reward time in milliseconds. Because commit writes synchronously,
        // MonthlyReportFragment will see it the next time it builds an ad view.
        Toast.makeText(this, "Congrats, Ad free session activated for next 24 hours", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreferences(
                "ExpenseDiaryPref",
                Context.MODE_PRIVATE).edit();

        prefsPrivateEditor.putLong("ertime", System.currentTimeMillis());

        prefsPrivateEditor.commit();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the app through the ad counts the same as a completed reward: the same message
        // is shown and the same timestamp is stored, as the Remove Ads dialog promises for
        // clicking the URL.
        Toast.makeText(this, "Congrats, Ad free session activated for next 24 hours", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreferences(
                "ExpenseDiaryPref",
                Context.MODE_PRIVATE).edit();

        prefsPrivateEditor.putLong("ertime", System.currentTimeMillis());

        prefsPrivateEditor.commit();

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public void playVideoAd(){


    }

}
