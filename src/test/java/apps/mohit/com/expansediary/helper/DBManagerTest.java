/*
 * Robolectric tests for the DBManager rules the reports rely on. Each case adds expenses through
 * one helper, then reads them back by day, month or year. The first case checks how a tag is
 * matched by name, by id or created when new. The second checks the month and year sums: income is
 * summed into one leading row, and the other expenses are summed per day or per month.
 */
package apps.mohit.com.expansediary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The rules the reports rest on: tags resolved on add, and the month and year sums. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * JUnit makes a new test object per method, so each test gets its own manager.
     */
    private final DBManager db = new DBManager(RuntimeEnvironment.getApplication());

    /**
     * The parsed date is midnight in the default time zone; the asserts compare against the same
     * parse.
     */
    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private void add(String title, double amount, Tag tag, String date) throws Exception {
        db.addExpense(new Expense(title, amount, tag, date(date), null));
    }

    @Test
    public void addResolvesATagByNameOrCreatesIt() throws Exception {
        // The first add creates Food, and the second reuses it by name.
        add("Lunch", 10, new Tag("Food"), "2026-03-02");
        add("Dinner", 20, new Tag("Food"), "2026-03-02");
        Tag food = db.getAllTags().get(0);
        // The tag carries Food's id with another name, and the id wins, so still only Food and
        // Travel exist.
        add("Snack", 5, new Tag(food.getTagId(), "ignored"), "2026-03-02");
        add("Fuel", 30, new Tag("Travel"), "2026-03-02");

        assertEquals(2, db.getAllTags().size());
        // The loop expects the day's rows in insertion order: three Food rows, then Travel.
        List<Expense> day = db.getAllExpensesFromDate(date("2026-03-02"));
        for (int i = 0; i < 3; i++) {
            assertEquals(food.getTagId(), day.get(i).getTag().getTagId());
        }
        assertEquals("Travel", day.get(3).getTag().getTagName());

        add("Misc", 1, new Tag(null), "2026-03-03");
        Expense misc = db.getAllExpensesFromDate(date("2026-03-03")).get(0);
        // A tag with a null name reads back with an empty name.
        assertEquals("", misc.getTag().getTagName());
        misc.setTag(new Tag(null));
        db.updateExpense(misc);
        // After the add and the update, one tag exists beyond Food and Travel, three in all.
        assertEquals(3, db.getAllTags().size());
    }

    @Test
    public void monthAndYearSumsLeaveIncomeOutAndPutTotalIncomeFirst() throws Exception {
        Tag income = IncomeTagGenerator.getIncomeTag();
        add("Lunch", 10, new Tag("Food"), "2026-03-02");
        add("Taxi", 5, new Tag("Travel"), "2026-03-02");
        add("Book", 20, new Tag("Food"), "2026-03-09");
        add("Salary", 100, income, "2026-03-09");
        add("Rent", 300, new Tag("Home"), "2026-05-01");
        add("Bonus", 50, income, "2026-05-01");
        add("Old", 70, new Tag("Food"), "2025-03-02");

        // March 2026 gives the income row (100), then the 2 March row (10+5=15, no title) and the
        // 9 March row (20, with the salary left out).
        List<Expense> month = db.getAllExpensesFromMonth(date("2026-03-15"));
        assertEquals(3, month.size());
        assertEquals("Total Income", month.get(0).getTitle());
        assertEquals(100, month.get(0).getAmount(), 0);
        assertNull(month.get(1).getTitle());
        assertEquals(date("2026-03-02"), month.get(1).getDate());
        assertEquals(15, month.get(1).getAmount(), 0);
        assertEquals(20, month.get(2).getAmount(), 0);

        // For 2026: income 100+50=150, March 10+5+20=35, May 300; the 2025 row is left out.
        List<Expense> year = db.getAllExpensesFromYear(date("2026-01-01"));
        assertEquals(3, year.size());
        assertEquals(150, year.get(0).getAmount(), 0);
        assertEquals(35, year.get(1).getAmount(), 0);
        Calendar may = Calendar.getInstance();
        may.setTime(year.get(2).getDate());
        assertEquals(Calendar.MAY, may.get(Calendar.MONTH));
        assertEquals(300, year.get(2).getAmount(), 0);

        // An untagged expense counts as spending: 20+4=24 for 9 March and 35+4=39 for March.
        add("Tip", 4, null, "2026-03-09");
        assertEquals(24, db.getAllExpensesFromMonth(date("2026-03-15")).get(2).getAmount(), 0);
        assertEquals(39, db.getAllExpensesFromYear(date("2026-01-01")).get(1).getAmount(), 0);
    }
}
