/*
 * Supplies the main pager's four pages: position 0 is input, 1 is daily, 2 is monthly and 3 (and
 * any higher position) is yearly. The adapter keeps a reference to each page so MainActivity can
 * push dates and loaded data into it. getItem creates the pages, and instantiateItem also records
 * pages that the fragment manager restores. pageChanged refreshes a report page when it becomes
 * the current page. Page titles come from string resources through the stored context.
 */
package apps.mohit.com.expansediary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Must match the branches in getItem, instantiateItem and getPageTitle, which treat every
     * position of 3 or more as the yearly page.
     */
    final int PAGE_COUNT = 4;
    InputFragment inputFragment;
    DailyReportFragment dailyReportFragment;
    MonthlyReportFragment monthlyReportFragment;
    YearlyReportFragment yearlyReportFragment;

    public MyFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Starts at 0, the pager's initial page, so the first switch to any report page causes a
     * refresh.
     */
    int lastPosition = 0;

    @Override
    public Fragment getItem(int position) {

        if (position == 0){
            inputFragment = new InputFragment();
            return inputFragment;
        }else if (position == 1){
            dailyReportFragment = new DailyReportFragment();
            return dailyReportFragment;
        }else if (position == 2){
            monthlyReportFragment = new MonthlyReportFragment();
            return monthlyReportFragment;
        }else{
            yearlyReportFragment = new YearlyReportFragment();
            return yearlyReportFragment;
        }
    }

    /**
     * A recreated activity gets its pages back from the fragment manager without getItem, so the
     * fields are also taken from each page as it is instantiated.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The casts below depend on the same fixed position-to-type mapping that getItem uses.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0){
            inputFragment = (InputFragment) fragment;
        }else if (position == 1){
            dailyReportFragment = (DailyReportFragment) fragment;
        }else if (position == 2){
            monthlyReportFragment = (MonthlyReportFragment) fragment;
        }else{
            yearlyReportFragment = (YearlyReportFragment) fragment;
        }
        return fragment;
    }

    public void pageChanged(int position){
        // Example: moving from page 2 to page 1 sets lastPosition to 1 and updates the daily page;
        // another selection of page 1 does nothing.
        if(lastPosition != position){
            lastPosition = position;

            // The input page (position 0) needs no refresh
            if(position == 1){
                if(dailyReportFragment != null)
                    dailyReportFragment.update();
            }else if(position == 2){
                if(monthlyReportFragment != null)
                    monthlyReportFragment.update();
            }else if(position == 3){
                if(yearlyReportFragment != null)
                    yearlyReportFragment.update();
            }

        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // The context passed to the constructor supplies the string resources for each tab title.
        if (position == 0)
            return context.getResources().getString(R.string.menu_input);
        else if (position == 1)
            return context.getResources().getString(R.string.menu_daily_report);
        else if (position == 2)
            return context.getResources().getString(R.string.menu_monthly_report);
        else
            return context.getResources().getString(R.string.menu_yearly_report);
    }
}
