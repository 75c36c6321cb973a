/*
 * Robolectric tests for the settings screen and the monthly budget form, driven through
 * TestSupport helpers the way a user would. The first test follows the settings menu into the list
 * and its one row. The others fill the budget form and tap save. A saved budget must finish the
 * screen and come back in a new BudgetActivity. A refused one must show a toast, keep the screen
 * open and store nothing.
 */
package apps.mohit.com.expansediary;

import static apps.mohit.com.expansediary.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import apps.mohit.com.expansediary.helper.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Jobs 15 and 16: the settings list and the monthly budget. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup() runs the activity through create, start and resume, so the fields already hold any
     * stored budget; each call builds a fresh instance.
     */
    private static BudgetActivity openBudget() {
        return Robolectric.buildActivity(BudgetActivity.class).setup().get();
    }

    private static void save(BudgetActivity activity, String budget, String warning) {
        // The content frame is the root of the inflated layout, so the form's ids resolve under
        // it.
        View form = activity.findViewById(android.R.id.content);
        type(form, R.id.txvMonthlyBudget, budget);
        type(form, R.id.txvMonthlyBudgetWarning, warning);
        tap(form, R.id.btnSave);
    }

    @Test
    public void settingsListsMonthlyBudgetWhichOpensBudgetActivity() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.settings);
        // Clicking the menu item only records the intent, so the test builds SettingsActivity from
        // it itself.
        SettingsActivity activity = (SettingsActivity) Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.listSetting);
        assertEquals(Arrays.asList("Monthly Budget"), rows(list));
        // tapRow clicks the view the adapter returns, so the row view itself must start
        // BudgetActivity.
        tapRow(list, 0);
        assertEquals(BudgetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void budgetIsSavedAndShownOnTheNextOpen() {
        BudgetActivity activity = openBudget();
        assertEquals("", text(activity.findViewById(android.R.id.content), R.id.txvMonthlyBudget));
        save(activity, "1000", "800");
        // A successful save closes the form.
        assertTrue(activity.isFinishing());

        View form = openBudget().findViewById(android.R.id.content);
        assertEquals("1000", text(form, R.id.txvMonthlyBudget));
        assertEquals("800", text(form, R.id.txvMonthlyBudgetWarning));
    }

    @Test
    public void budgetBelowWarningOrZeroIsRefused() {
        BudgetActivity activity = openBudget();
        // A blank budget and "." are both refused with the zero message.
        save(activity, "", ".");
        assertEquals("Budget amount should be greater then 0.", toast());
        // 500 is below the 800 warning, so the warning rule refuses it.
        save(activity, "500", "800");
        assertEquals("Budget amount should be greater then warning amount.", toast());
        // 0 and 0 break both rules, yet the zero message shows, so the zero check decides first.
        save(activity, "0", "0");
        assertEquals("Budget amount should be greater then 0.", toast());
        assertFalse(activity.isFinishing());
        // A null budget proves none of the three refused saves was stored.
        assertNull(new DBManager(activity).getBudget());
    }
}
