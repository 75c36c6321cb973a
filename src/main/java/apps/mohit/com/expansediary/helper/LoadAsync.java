/*
 * Runs one report query on a background thread and delivers the list on the main thread.
 * doInBackground opens a DBManager and picks the query by reportType. onPostExecute passes the
 * result back with the same reportType, so one listener can tell the three reports apart.
 */
package apps.mohit.com.expansediary.helper;

import android.content.Context;
import android.os.AsyncTask;

import apps.mohit.com.expansediary.bo.Expense;

import java.util.Date;
import java.util.List;

/**
 * Reads a report off the main thread and hands it to the context, which must be a
 * LoadAsyncListner. Report types: 1 daily, 2 monthly, 3 yearly.
 */
public class LoadAsync extends AsyncTask<Void, Void, List<Expense>> {

    public interface LoadAsyncListner {
        void getData(List<Expense> expense, int reportType);
    }

    Context context;
    int reportType;
    Date date;

    public LoadAsync(Context context, int reportType, Date date) {
        this.context = context;
        this.reportType = reportType;
        this.date = date;
    }

    @Override
    protected List<Expense> doInBackground(Void... params) {
        DBManager dbManager = new DBManager(context);
        // Any value other than 1 or 2, such as 0 or 4, falls through to the yearly query.
        if (reportType == 1)
            return dbManager.getAllExpensesFromDate(date);
        else if (reportType == 2)
            return dbManager.getAllExpensesFromMonth(date);
        else
            return dbManager.getAllExpensesFromYear(date);
    }

    @Override
    protected void onPostExecute(List<Expense> expenses) {
        ((LoadAsyncListner) context).getData(expenses, reportType);
    }
}
