/*
 * Starts the main screen under Robolectric and checks its toolbar, its four pager pages and the
 * menu's extra actions. The ad tests share one rule, read through assertAds. A reward stores a
 * time under "ertime" in the ExpenseDiaryPref preferences, and a freshly started app then skips
 * banners, while a stored time more than a day old brings them back.
 */
package apps.mohit.com.expansediary;

import static apps.mohit.com.expansediary.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ListView;

import apps.mohit.com.expansediary.Income.IncomeActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 1 and 11 to 14: start, the menu's extras, and the banner ads with their ad-free window. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void startShowsToolbarAndFourPages() {
        MainActivity activity = startMain();
        assertEquals("Expense Diary", activity.getSupportActionBar().getTitle());
        assertEquals("Video", ((Button) activity.findViewById(R.id.toolbarbtn)).getText().toString());
        assertEquals("Add Income", ((Toolbar) activity.findViewById(R.id.main_tool)).getMenu().findItem(R.id.addIncome).getTitle());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Input", "Daily", "Monthly", "Yearly"), Arrays.asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3)));
        // Closed before its delayed banner request and report lists run: no crash.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        idle();
    }

    @Test
    public void removeAdsShowsItsDialog() {
        MainActivity activity = startMain();
        // Only the dialog's texts are checked; no button is pressed.
        shadowOf(activity).clickMenuItem(R.id.removeAd);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Ads?", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Enjoy next 24 ads free hour"));
        assertEquals("Ok, Got it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void rateUsOpensTheMarketOrElseTheStorePage() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        // Robolectric is not yet checking for resolvers here, so the first start goes through with
        // the market scheme.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=apps.mohit.com.expansediary", market.getDataString());

        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=apps.mohit.com.expansediary");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // With activity checking on, Robolectric fails any start that no registered activity
        // resolves. Only the web page has a resolver, so the market intent fails and the store
        // page is started instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void videoButtonFindsNoVideoAndARewardStartsTheAdFreeWindow() {
        MainActivity activity = startMain();
        // No rewarded video has loaded in the test, so the button answers with a toast.
        tap(activity.findViewById(android.R.id.content), R.id.toolbarbtn);
        assertEquals("Video not available, Please try later", toast());

        // Calling the reward callback directly stores a positive time under ertime and starts the
        // ad-free window.
        activity.onRewarded(null);
        assertEquals("Congrats, Ad free session activated for next 24 hours", toast());
        assertTrue(activity.getSharedPreferences("ExpenseDiaryPref", Context.MODE_PRIVATE).getLong("ertime", 0) > 0);
        assertAds(false);
    }

    @Test
    public void leavingTheAppThroughTheVideoAlsoStartsTheWindow() {
        // Leaving the app from the video counts like a reward for the ad-free window.
        startMain().onRewardedVideoAdLeftApplication();
        assertAds(false);
    }

    @Test
    public void bannersAreRequestedWithoutOrAfterTheWindow() {
        // With no stored time, banners load.
        assertAds(true);
        startMain().getSharedPreferences("ExpenseDiaryPref", Context.MODE_PRIVATE).edit()
                .putLong("ertime", System.currentTimeMillis() - DAY - 60000).commit();
        assertAds(true);
    }

    /** Whether a newly started app requests banners on every page and form, and lists the ad row. */
    private static void assertAds(boolean shown) {
        // Each call starts its own MainActivity, so the check sees the state stored in preferences
        // rather than an earlier screen.
        MainActivity activity = startMain();
        // Visiting the Monthly and Yearly pages makes the pager create their fragments before
        // their banners are read.
        activity.pager.setCurrentItem(2);
        activity.pager.setCurrentItem(3);
        idle();
        MyFragmentPagerAdapter pages = activity.pagerAdapter;
        assertEquals(shown, ((AdView) pages.inputFragment.getView().findViewById(R.id.inputAdView)).isLoading());
        assertEquals(shown, pages.dailyReportFragment.adView.isLoading());
        assertEquals(shown, pages.monthlyReportFragment.adView.isLoading());
        assertEquals(shown, pages.yearlyReportFragment.adView.isLoading());
        // The yearly list carries the ad row only while ads are on.
        assertEquals(shown, rows((ListView) activity.findViewById(R.id.listviewyear)).contains("ad"));
        // The income screen follows the same window.
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        idle();
        assertEquals(shown, ((AdView) income.findViewById(R.id.incomeAdView)).isLoading());
    }
}
