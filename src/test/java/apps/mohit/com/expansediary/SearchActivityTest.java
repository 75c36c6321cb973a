/*
 * Seeds this month's entries, including an income row and one with no tag, plus one entry last
 * month, then opens the search screen from the main menu. Each search replaces the form with the
 * result list and a total line, and Search Again brings the form back, so each test alternates
 * between the two.
 */
package apps.mohit.com.expansediary;

import static apps.mohit.com.expansediary.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.IncomeTagGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Job 10: searching a month's entries by keywords and tag. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Date today = new Date();
    /**
     * Uses the same day pattern as the result rows, so expected rows can be built from it.
     */
    private final String day = new SimpleDateFormat("dd-MM-yyyy").format(today);
    private Date lastMonth;
    private SearchActivity activity;
    private View form;

    @Before
    public void start() {
        MainActivity main = startMain();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        lastMonth = calendar.getTime();
        DBManager db = new DBManager(main);
        db.addExpense(new Expense("Lunch at cafe", 10, new Tag("Food"), today, null));
        db.addExpense(new Expense("Taxi", 5, new Tag("Travel"), today, null));
        db.addExpense(new Expense("Salary", 100, IncomeTagGenerator.getIncomeTag(), today, null));
        db.addExpense(new Expense("Lunch old", 7, new Tag("Food"), lastMonth, null));
        // An entry with no tag, which the search without a tag still lists.
        db.addExpense(new Expense("Tip", 2, null, today, null));
        shadowOf(main).clickMenuItem(R.id.search);
        activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        form = activity.findViewById(android.R.id.content);
    }

    private ListView results() {
        return activity.findViewById(R.id.searchList);
    }

    @Test
    public void keywordSearchListsMatchesWithTotalAndSearchAgainRestoresForm() {
        // The spinner starts on its prompt row, so no tag filter applies.
        assertEquals("Select Tag", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem().toString());
        type(form, R.id.txvSearch, "cafe");
        tap(form, R.id.btnSearch);
        // "cafe" matches a word inside the title, and the row shows date, title and two-decimal
        // amount.
        assertEquals(Arrays.asList(day + "|Lunch at cafe|10.00"), rows(results()));
        assertEquals("Total Amount - 10.00", text(form, R.id.txvSearchBlank));
        assertEquals(View.GONE, activity.findViewById(R.id.btnSearch).getVisibility());

        tap(form, R.id.btnSearchAgain);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSearch).getVisibility());
        assertEquals(View.GONE, results().getVisibility());
        assertEquals("", text(form, R.id.txvSearch));
    }

    @Test
    public void tagMonthAndNoMatchBranches() {
        tap(form, R.id.btnSearch);
        // An empty search lists this month's three non-income entries, untagged Tip included,
        // while Salary and last month's Lunch old are left out.
        assertEquals(Arrays.asList(day + "|Lunch at cafe|10.00", day + "|Taxi|5.00", day + "|Tip|2.00"), rows(results()));
        tap(form, R.id.btnSearchAgain);

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Position 0 is the prompt; the chosen tag's only entry is Taxi, which gives 5.00.
        idle();
        tap(form, R.id.btnSearch);
        assertEquals("Total Amount - 5.00", text(form, R.id.txvSearchBlank));
        tap(form, R.id.btnSearchAgain);

        pickDate(form, R.id.txvSearchMonth, lastMonth);
        // The month label uses the US short month name and the year.
        assertEquals(new SimpleDateFormat("MMM yyyy", Locale.US).format(lastMonth), text(form, R.id.txvSearchMonth));
        type(form, R.id.txvSearch, "Lunch");
        tap(form, R.id.btnSearch);
        // Last month only Lunch old matches, so the total is 7.00 and today's Lunch at cafe is
        // left out.
        assertEquals("Total Amount - 7.00", text(form, R.id.txvSearchBlank));
        tap(form, R.id.btnSearchAgain);

        type(form, R.id.txvSearch, "Rent");
        tap(form, R.id.btnSearch);
        assertEquals("No matching record found.", toast());
        // With no match the form stays up instead of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSearch).getVisibility());
    }
}
