/*
 * Binds search results to rows of search_result_item. It reuses a recycled row when the list
 * offers one and fills the row's three text views from the Expense at that position.
 */
package apps.mohit.com.expansediary.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import apps.mohit.com.expansediary.R;
import apps.mohit.com.expansediary.bo.Expense;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per search result with what searchExpenses fills: date, title and amount.
 */
public class SearchResultAdaptor extends ArrayAdapter<Expense> {

    public SearchResultAdaptor(Context context, List<Expense> expenses) {
        super(context, R.layout.search_result_item, expenses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout parameters without
        // adding it, because the list adds the returned view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.search_result_item, parent, false);
        Expense expense = getItem(position);
        // A new formatter is built for each row, and amounts print with two decimals, so 5.5 shows
        // as 5.50.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        ((TextView) view.findViewById(R.id.txvSearchDate)).setText(dateFormat.format(expense.getDate()));
        ((TextView) view.findViewById(R.id.txvSearchTitle)).setText(expense.getTitle());
        ((TextView) view.findViewById(R.id.txvSearchAmount)).setText(String.format("%.2f", expense.getAmount()));
        return view;
    }
}
