/*
 * Checks the income path. The menu starts IncomeActivity, whose form refuses bad input with the
 * same messages as the expense form and stores good input under the income tag. The daily report
 * shows that income apart from the expense total. A seeded income row is also opened from the
 * daily list to update and then delete it.
 */
package apps.mohit.com.expansediary;

import static apps.mohit.com.expansediary.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import apps.mohit.com.expansediary.Income.IncomeActivity;
import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.IncomeTagGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Jobs 7 and 8: adding income from the menu, and editing or deleting it from the daily list. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    private final Date today = new Date();

    @Test
    public void addIncomeFromMenuStoresItUnderIncomeTagAndShowsInReports() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.addIncome);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), intent.getComponent().getClassName());
        IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class, intent).setup().get();
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.incomeFragment).getView();

        type(form, R.id.txvTitle, "Salary");
        // A lone "." reads as amount 0 and is refused.
        type(form, R.id.txvAmount, ".");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_amount), toast());
        // The amount is still ".", yet the title message shows, so an empty title is reported
        // before a bad amount.
        type(form, R.id.txvTitle, "");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_title), toast());
        type(form, R.id.txvTitle, "Salary");
        type(form, R.id.txvAmount, "0");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_amount), toast());
        assertTrue(new DBManager(activity).getAllExpensesFromDate(today).isEmpty());

        type(form, R.id.txvAmount, "1500");
        // Picking today lets the lookup by today find the row.
        pickDate(form, R.id.txvDate, today);
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_expense_added), toast());
        assertEquals("", text(form, R.id.txvTitle) + text(form, R.id.txvAmount));
        // The form stays open for the next entry instead of closing.
        assertFalse(activity.isFinishing());
        List<Expense> saved = new DBManager(activity).getAllExpensesFromDate(today);
        assertEquals(IncomeTagGenerator.getIncomeTag().getTagName(), saved.get(0).getTag().getTagName());
        // Storing under the income tag adds nothing to the tag list.
        assertTrue(new DBManager(activity).getAllTags().isEmpty());

        // A newly started main screen lists the income total and the income row, while Total
        // Expenses stays 0.00.
        assertEquals(Arrays.asList("Total Income|1500.00", "Salary|1500.00", "Total Expenses|0.00", "ad"),
                rows(list(startMain(), 1, R.id.listview)));

        // Closed before its delayed banner request runs: no crash.
        Robolectric.buildActivity(IncomeActivity.class).setup().destroy();
        idle();
    }

    @Test
    public void tappingIncomeOpensItForUpdateAndDelete() {
        MainActivity activity = startMain();
        DBManager db = new DBManager(activity);
        db.addExpense(new Expense("Salary", 1500, IncomeTagGenerator.getIncomeTag(), today, null));
        ListView list = list(activity, 1, R.id.listview);

        // Row 0 is the Total Income row, so the entry itself is row 1.
        tapRow(list, 1);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("input_fragment").getView();
        assertEquals("Update", text(dialog, R.id.btnSave));
        assertEquals("Delete", text(dialog, R.id.btnCancel));
        type(dialog, R.id.txvAmount, "1600");
        tap(dialog, R.id.btnSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        Expense updated = db.getAllExpensesFromDate(today).get(0);
        assertEquals(1600, updated.getAmount(), 0);
        // The update keeps the entry under the income tag.
        assertEquals(IncomeTagGenerator.getIncomeTag().getTagName(), updated.getTag().getTagName());
        assertEquals(Arrays.asList("Total Income|1600.00", "Salary|1600.00", "Total Expenses|0.00", "ad"), rows(list));

        tapRow(list, 1);
        tap(activity.getSupportFragmentManager().findFragmentByTag("input_fragment").getView(), R.id.btnCancel);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getAllExpensesFromDate(today).isEmpty());
        // After the delete no income row is left, only the zero expense total and the ad row.
        assertEquals(Arrays.asList("Total Expenses|0.00", "ad"), rows(list));
    }
}
