/*
 * Opens ManageTags from the main menu over a database seeded with an income entry and one entry
 * per named tag. It then drives the add, edit and delete dialog, found under the fragment tag
 * "fragment_tag". The income tag exists in the database but is not listed, and the list refreshes
 * after each change.
 */
package apps.mohit.com.expansediary;

import static apps.mohit.com.expansediary.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;
import apps.mohit.com.expansediary.helper.DBManager;
import apps.mohit.com.expansediary.helper.IncomeTagGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** Job 9: the tag list, adding, renaming and deleting tags. */
@RunWith(RobolectricTestRunner.class)
public class ManageTagsTest {

    private final Date today = new Date();
    /**
     * Set by startWithTags, and the helpers below read the dialog from it, so each test calls
     * startWithTags first.
     */
    private ManageTags activity;
    private DBManager db;

    private ListView startWithTags(String... names) {
        MainActivity main = startMain();
        db = new DBManager(main);
        db.addExpense(new Expense("Salary", 100, IncomeTagGenerator.getIncomeTag(), today, null));
        for (String name : names) {
            db.addExpense(new Expense(name + " entry", 10, new Tag(name), today, null));
        }
        shadowOf(main).clickMenuItem(R.id.manage_tags);
        activity = (ManageTags) Robolectric.buildActivity(ManageTags.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return activity.findViewById(R.id.tagList);
    }

    private View dialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_tag").getView();
    }

    /**
     * The title is not part of the fragment's own view, so it is read from the window's root view
     * by the platform title id.
     */
    private String title() {
        return text(dialog().getRootView(), android.R.id.title);
    }

    /**
     * Fills the name field and presses OK, looking up the currently shown dialog again for each
     * step.
     */
    private void enter(String name) {
        type(dialog(), R.id.txvTag, name);
        tap(dialog(), R.id.btnOk);
    }

    @Test
    public void listsTagsButIncomeAndAddsAndRenamesThem() {
        ListView list = startWithTags("Food");
        assertEquals(Arrays.asList("Food"), rows(list));

        tap(activity.findViewById(android.R.id.content), R.id.btnNewtag);
        assertEquals("Add Tag", title());
        enter("Travel");
        assertEquals(Arrays.asList("Food", "Travel"), rows(list));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_tag"));

        tapRow(list, 1);
        // Editing opens with the current name filled in.
        assertEquals("Travel", text(dialog(), R.id.txvTag));
        assertEquals("Edit Tag", title());
        enter("Trips");
        assertEquals("Tag updated.", toast());
        assertEquals(Arrays.asList("Food", "Trips"), rows(list));

        // Closing without OK leaves the name and the list as they were.
        tapRow(list, 0);
        tap(dialog(), R.id.btnClose);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_tag"));
        assertEquals(Arrays.asList("Food", "Trips"), rows(list));
    }

    @Test
    public void emptyAndDuplicateNamesAreRefused() {
        ListView list = startWithTags("Food", "Travel");
        tap(activity.findViewById(android.R.id.content), R.id.btnNewtag);
        // A name made only of spaces is refused as empty.
        enter("  ");
        assertEquals("Enter tag name.", toast());
        enter("Food");
        assertEquals("Tag already exist.", toast());

        tap(dialog(), R.id.btnClose);
        tapRow(list, 1);
        // Renaming Travel to the existing Food is refused as well, and the stored name stays
        // Travel.
        enter("Food");
        assertEquals("Tag already exist.", toast());
        assertEquals("Travel", db.getAllTags().get(1).getTagName());
    }

    @Test
    public void deleteRemovesTagOnlyOrTagAndItsEntries() {
        ListView list = startWithTags("Food", "Travel");
        tapRow(list, 1);
        tap(dialog(), R.id.btnDelete);
        // Deleting asks twice. The first positive answer confirms, and the second answer chooses
        // whether the tag's entries go too. Negative keeps them, so Salary, Food entry and Travel
        // entry remain: three rows.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Tag deleted successfully.", toast());
        assertEquals(Arrays.asList("Food"), rows(list));
        assertEquals(3, db.getAllExpensesFromDate(today).size());

        tapRow(list, 0);
        tap(dialog(), R.id.btnDelete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Positive on both removes the tag and its entry, leaving Salary and Travel entry. The
        // list is then empty because income is not shown.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Records and tag deleted successfully.", toast());
        assertTrue(rows(list).isEmpty());
        assertEquals(Arrays.asList("Salary", "Travel entry"), Arrays.asList(
                db.getAllExpensesFromDate(today).get(0).getTitle(), db.getAllExpensesFromDate(today).get(1).getTitle()));
    }
}
