package apps.mohit.com.expansediary;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drives the app as a user would: typing, tapping, picking dates and reading lists. */
final class TestSupport {

    /** Runs posted work, the reports' 300 and 400 ms delays included. */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Starts the app; report loads (AsyncTask) run on the calling thread. */
    static MainActivity startMain() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the date field and sets the picked date in its DatePickerDialog. */
    static void pickDate(View root, int id, Date date) {
        tap(root, id);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the latest AlertDialog with the given button. */
    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A list's rows, each its texts joined by "|"; a row with no text (the ad row) is "ad". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            if (row instanceof TextView) texts.append(((TextView) row).getText());
            for (int c = 0; row instanceof ViewGroup && c < ((ViewGroup) row).getChildCount(); c++) {
                texts.append(texts.length() > 0 ? "|" : "").append(((TextView) ((ViewGroup) row).getChildAt(c)).getText().toString().trim());
            }
            rows.add(texts.length() == 0 ? "ad" : texts.toString());
        }
        return rows;
    }

    /** Turns the app to a page and returns that page's list. */
    static ListView list(MainActivity activity, int page, int listId) {
        activity.pager.setCurrentItem(page);
        idle();
        return activity.findViewById(listId);
    }

    /** Taps row i of a list. */
    static void tapRow(ListView list, int i) {
        list.getAdapter().getView(i, null, list).performClick();
        idle();
    }

    static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private TestSupport() {
    }
}
