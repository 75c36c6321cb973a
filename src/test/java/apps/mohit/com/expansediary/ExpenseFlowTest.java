/*
 * Drives the expense screens under Robolectric through the shared TestSupport helpers and checks
 * both the toasts and what DBManager then reads back. Report tests seed rows straight into the
 * database, open the report page and compare its rows, written as row texts joined by a bar and
 * ending with the ad row. Dates are picked relative to today, so the expected order and sums are
 * worked out from the run date.
 */
package apps.mohit.com.expansediary;

import static apps.mohit.com.expansediary.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.IncomeTagGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Jobs 2 to 6: adding an expense, the three reports, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseFlowTest {

    /**
     * Taken once per test instance, so the seeded rows and the lookups in one test share the same
     * day.
     */
    private final Date today = new Date();

    /**
     * Writes straight to the database with no comment, skipping the form and its checks.
     */
    private static void add(DBManager db, String title, double amount, Tag tag, Date date) {
        db.addExpense(new Expense(title, amount, tag, date, null));
    }

    /**
     * Moves to the 1st, or to the 2nd when the date already is the 1st. The result therefore
     * differs from the date but stays in its month and keeps its time: the 17th gives the 1st, and
     * the 1st gives the 2nd.
     */
    private static Date sameMonthOtherDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        return calendar.getTime();
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    @Test
    public void addExpenseStoresRowAndCreatesTypedTag() {
        MainActivity activity = startMain();
        View form = activity.pagerAdapter.inputFragment.getView();
        // Three days back, so the lookup by that day proves the picked date was stored rather than
        // today.
        Date day = daysFromToday(-3);
        type(form, R.id.txvTitle, "Lunch");
        type(form, R.id.txvAmount, "12.5");
        pickDate(form, R.id.txvDate, day);
        type(form, R.id.txvTags, "Food");
        type(form, R.id.txvComment, "with team");
        tap(form, R.id.btnSave);

        assertEquals(activity.getString(R.string.msg_expense_added), toast());
        List<Expense> saved = new DBManager(activity).getAllExpensesFromDate(day);
        assertEquals(1, saved.size());
        assertEquals("Lunch", saved.get(0).getTitle());
        assertEquals(12.5, saved.get(0).getAmount(), 0);
        assertEquals("Food", saved.get(0).getTag().getTagName());
        assertEquals("with team", saved.get(0).getComment());
        assertEquals("Food", new DBManager(activity).getAllTags().get(0).getTagName());
        // Joining the three texts checks in one assertion that the form cleared all of them.
        assertEquals("", text(form, R.id.txvTitle) + text(form, R.id.txvAmount) + text(form, R.id.txvDate));
    }

    @Test
    public void saveChecksTitleAndAmountAndCancelClearsForm() {
        MainActivity activity = startMain();
        View form = activity.pagerAdapter.inputFragment.getView();
        type(form, R.id.txvTitle, "Lunch");
        // A lone "." is not a number, so it reads as 0 and draws the amount message even though
        // the title is valid.
        type(form, R.id.txvAmount, ".");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_amount), toast());
        type(form, R.id.txvTitle, "");
        type(form, R.id.txvAmount, "5");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_title), toast());

        type(form, R.id.txvTitle, "Lunch");
        type(form, R.id.txvAmount, "");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_amount), toast());
        type(form, R.id.txvAmount, "0");
        tap(form, R.id.btnSave);
        assertEquals(activity.getString(R.string.msg_amount), toast());
        assertTrue(new DBManager(activity).getAllExpensesFromDate(today).isEmpty());

        tap(form, R.id.btnCancel);
        assertEquals("", text(form, R.id.txvTitle) + text(form, R.id.txvAmount));
    }

    @Test
    public void dailyReportListsTheDayWithIncomeAndTotalAndMovesByDay() {
        MainActivity activity = startMain();
        DBManager db = new DBManager(activity);
        add(db, "Lunch", 10, new Tag("Food"), today);
        add(db, "Taxi", 5.5, new Tag("Travel"), today);
        add(db, "Salary", 100, IncomeTagGenerator.getIncomeTag(), today);
        add(db, "Book", 20, new Tag("Food"), daysFromToday(-1));

        ListView list = list(activity, 1, R.id.listview);
        // Expected order: the income total first, then the day's entries in insert order including
        // income, then Total Expenses. That total is 10 + 5.5 = 15.50 and leaves out the 100 of
        // income, and yesterday's Book is not listed.
        assertEquals(Arrays.asList("Total Income|100.00", "Lunch|10.00", "Taxi|5.50", "Salary|100.00",
                "Total Expenses|15.50", "ad"), rows(list));

        View page = activity.pagerAdapter.dailyReportFragment.getView();
        tap(page, R.id.btnPrev);
        assertEquals(format("dd-MM-yyyy", daysFromToday(-1)), text(page, R.id.txvCurrentDate));
        assertEquals(Arrays.asList("Book|20.00", "Total Expenses|20.00", "ad"), rows(list));
        tap(page, R.id.btnNext);
        tap(page, R.id.btnNext);
        // Two steps forward reach tomorrow, which has no entries yet still shows a zero total and
        // the ad row.
        assertEquals(Arrays.asList("Total Expenses|0.00", "ad"), rows(list));
    }

    @Test
    public void monthlyReportSumsEachDayAndOpensTheTappedDay() {
        MainActivity activity = startMain();
        DBManager db = new DBManager(activity);
        Date otherDay = sameMonthOtherDay(today);
        add(db, "Lunch", 10, new Tag("Food"), today);
        add(db, "Taxi", 5, new Tag("Travel"), today);
        add(db, "Book", 20, new Tag("Food"), otherDay);
        add(db, "Salary", 100, IncomeTagGenerator.getIncomeTag(), otherDay);

        ListView list = list(activity, 2, R.id.listviewmonth);
        // The other day is the 1st or the 2nd, so which day lists first depends on the run date.
        // On the 17th, the 1st comes first with Book's 20.00, since each day's sum leaves out
        // income. On the 1st, today comes first with 15.00.
        Date first = today.before(otherDay) ? today : otherDay;
        Date second = first == today ? otherDay : today;
        String firstSum = first == today ? "15.00" : "20.00";
        String secondSum = first == today ? "20.00" : "15.00";
        assertEquals(Arrays.asList("Total Income|100.00", format("MMM d, yyyy", first) + "|" + firstSum,
                format("MMM d, yyyy", second) + "|" + secondSum, "Total Expenses|35.00", "ad"), rows(list));

        // Row 1 is the first day row after the income row, and tapping it moves the pager to the
        // Daily page for that day.
        tapRow(list, 1);
        assertEquals(1, activity.pager.getCurrentItem());
        View daily = activity.pagerAdapter.dailyReportFragment.getView();
        assertEquals(format("dd-MM-yyyy", first), text(daily, R.id.txvCurrentDate));
        assertTrue(rows(daily.findViewById(R.id.listview)).contains("Total Expenses|" + firstSum));

        activity.pager.setCurrentItem(2);
        idle();
        View monthly = activity.pagerAdapter.monthlyReportFragment.getView();
        tap(monthly, R.id.btnNextMonth);
        assertEquals(Arrays.asList("Total Expenses|0.00", "ad"), rows(list));
    }

    @Test
    public void yearlyReportSumsEachMonthAndOpensTheTappedMonth() {
        MainActivity activity = startMain();
        DBManager db = new DBManager(activity);
        Calendar calendar = Calendar.getInstance();
        // Picks January, or March when the current month is January. Both months have 31 days, so
        // keeping today's day of month never rolls into another month.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) == Calendar.JANUARY ? Calendar.MARCH : Calendar.JANUARY);
        Date otherMonth = calendar.getTime();
        add(db, "Rent", 300, new Tag("Home"), otherMonth);
        add(db, "Lunch", 10, new Tag("Food"), today);
        add(db, "Book", 20, new Tag("Food"), sameMonthOtherDay(today));
        add(db, "Salary", 100, IncomeTagGenerator.getIncomeTag(), today);
        add(db, "Bonus", 50, IncomeTagGenerator.getIncomeTag(), otherMonth);

        ListView list = list(activity, 3, R.id.listviewyear);
        Date first = otherMonth.before(today) ? otherMonth : today;
        // Today's month sums Lunch and Book, 10 + 20 = 30, and the other month holds Rent's 300.
        // Both sums leave out income, which totals 100 + 50 = 150.
        String firstSum = first == today ? "30.00" : "300.00";
        String secondSum = first == today ? "300.00" : "30.00";
        List<String> rows = rows(list);
        // The second row's label is copied from the list itself, so for that row only the sum is
        // checked.
        assertEquals(Arrays.asList("Total Income|150.00", format("MMM yyyy", first) + "|" + firstSum,
                rows.get(2).split("\\|")[0] + "|" + secondSum, "Total Expenses|330.00", "ad"), rows);

        tapRow(list, 1);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(format(" MMM yyyy", first), text(activity.pagerAdapter.monthlyReportFragment.getView(), R.id.txvCurrentMonth));

        activity.pager.setCurrentItem(3);
        idle();
        tap(activity.pagerAdapter.yearlyReportFragment.getView(), R.id.btnPrevYear);
        assertEquals(Arrays.asList("Total Expenses|0.00", "ad"), rows(list));
    }

    @Test
    public void tappingAnExpenseOpensItForUpdateAndDelete() {
        MainActivity activity = startMain();
        DBManager db = new DBManager(activity);
        add(db, "Lunch", 10, new Tag("Food"), today);
        ListView list = list(activity, 1, R.id.listview);

        // With no income that day, row 0 is the entry itself. The form opens as a dialog fragment
        // tagged input_fragment, relabeled for update and delete, with the tag field prefilled.
        tapRow(list, 0);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("input_fragment").getView();
        assertEquals("Update", text(dialog, R.id.btnSave));
        assertEquals("Delete", text(dialog, R.id.btnCancel));
        assertEquals("Food", text(dialog, R.id.txvTags));
        type(dialog, R.id.txvAmount, "11");
        tap(dialog, R.id.btnSave);
        // Saving asks for confirmation, answered here with the positive button; the stored amount
        // then reads 11, the list refreshes and the dialog is gone.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(11, db.getAllExpensesFromDate(today).get(0).getAmount(), 0);
        assertEquals(Arrays.asList("Lunch|11.00", "Total Expenses|11.00", "ad"), rows(list));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("input_fragment"));

        tapRow(list, 0);
        tap(activity.getSupportFragmentManager().findFragmentByTag("input_fragment").getView(), R.id.btnCancel);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getAllExpensesFromDate(today).isEmpty());
        assertEquals(Arrays.asList("Total Expenses|0.00", "ad"), rows(list));
    }
}
