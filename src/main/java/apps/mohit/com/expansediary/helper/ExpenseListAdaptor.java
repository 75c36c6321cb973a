/*
 * Feeds a ListView with expense rows, or with daily or monthly sums, and adds a total row and an
 * ad row at the end. The constructor builds finalExpenses: income is summed into one "Total
 * Income" row at index 0, and in month and year views the separate income rows are dropped. Each
 * position is mapped by getView: positions before finalExpenses.size() show list entries, that
 * size shows the expense total, and the next position returns the AdView. getCount leaves out the
 * ad slot when the "ertime" preference holds a time within the last day. A click on a row calls
 * into the context, which must be a MainActivity.
 */
package apps.mohit.com.expansediary.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apps.mohit.com.expansediary.MainActivity;
import apps.mohit.com.expansediary.R;
import apps.mohit.com.expansediary.bo.Expense;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExpenseListAdaptor extends BaseAdapter {

    Context context;
    /**
     * The rows actually shown, built from expenses in the constructor.
     */
    List<Expense> finalExpenses;
    List<Expense> expenses;
    boolean isYear;
    boolean isMonth;
    /**
     * Set only when income is present; a positive value means position 0 is the Total Income row.
     */
    double totalIncome;
    AdView adView;
    /**
     * Static, so every new adaptor replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    public interface ExpenseListAdaptorListener {
        void onExpenseSelected(Expense expense, boolean isMonth);
        void onDateSelected(Date date);
        void onMonthSelected(Date date);
    }

    public ExpenseListAdaptor(Context applicationContext, List<Expense> expenses,boolean isYear,boolean isMonth,AdView adView) {
        this.expenses=expenses;
        this.context=applicationContext;
        this.isYear=isYear;
        this.adView=adView;
        this.isMonth=isMonth;
        totalIncome=0;
        finalExpenses=new ArrayList<>();
        // When the list already holds a single Total Income row, as DBManager's month and year
        // lists do, it is summed, dropped and rebuilt with the same amount.
        for (Expense expense:this.expenses){
            if(expense.getTag()!=null&&
                    expense.getTag().getTagName().equals(IncomeTagGenerator.getIncomeTag().getTagName())){
                totalIncome=totalIncome+expense.getAmount();
                // Separate income rows are kept only in the day view, where neither flag is set.
                if(!isMonth&&!isYear)
                finalExpenses.add(expense);
            }
            else{
                finalExpenses.add(expense);
            }
        }
        // Income of 100 and 50 puts a 150 row in front, shifting every entry down by one.
        if(totalIncome>0){
            Expense expense=new Expense(1,"Total Income",totalIncome,IncomeTagGenerator.getIncomeTag(),null,null);
            finalExpenses.add(0,expense);
        }
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        long erTime=0;
        SharedPreferences pref = context.getSharedPreferences("ExpenseDiaryPref", 0);
        // Milliseconds stored under "ertime"; 0 means it was never set.
        erTime=pref.getLong("ertime", 0);
        Date erDate=new Date(erTime);
        if(erTime!=0){
            Date currentDate=new Date();
            long diff = currentDate.getTime()- erDate.getTime();
            // With 5 rows, more than 86400 seconds since "ertime" gives 7 items (total row at 5,
            // ad at 6); within that day it gives 6, and the ad position is never asked for.
            if(TimeUnit.MILLISECONDS.toSeconds(diff)>86400)
                return finalExpenses.size()+2;
            else
                return finalExpenses.size()+1;
        }
        else{
            return finalExpenses.size()+2;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Expense at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ExpenseListAdaptor.ExpenseHolder holder;
        Expense expense=null;
        final View finalView;
        // Positions at or past the list size have no Expense and fall through to the expense
        // layout.
        if(position<finalExpenses.size()){
            expense=finalExpenses.get(position);
        }

        if(expense!=null&&expense.getTag()!=null&&
                expense.getTag().getTagName().equals(IncomeTagGenerator.getIncomeTag().getTagName())){
            // Position 0 is the summed Total Income row and uses its own layout; other income rows
            // appear only in the day view.
            if(position==0){
                finalView=inflater.inflate(R.layout.income_item, null);
                holder=new ExpenseListAdaptor.ExpenseHolder();
                holder.title=(TextView)finalView.findViewById(R.id.txvIncomeTitle);
                holder.amount=(TextView)finalView.findViewById(R.id.txvIncomeAmount);
            }
            else {
                finalView=inflater.inflate(R.layout.income_list_item, null);
                holder=new ExpenseListAdaptor.ExpenseHolder();
                holder.title=(TextView)finalView.findViewById(R.id.txvIncomeListTitle);
                holder.amount=(TextView)finalView.findViewById(R.id.txvIncomeListAmount);
            }
        }
        else{
            finalView=inflater.inflate(R.layout.expense_item, null);
            holder=new ExpenseListAdaptor.ExpenseHolder();
            holder.title=(TextView)finalView.findViewById(R.id.txvTitle);
            holder.amount=(TextView)finalView.findViewById(R.id.txvAmount);
        }

        // Totals every row not tagged as income, so the Total Income row and income entries never
        // add to it.
        if(position==finalExpenses.size()) {
            holder.title.setText("Total Expenses");
            holder.title.setTextColor(context.getResources().getColor(R.color.redColor));
            holder.title.setTypeface(holder.title.getTypeface(), Typeface.BOLD);
            double totalAmt=0;
            for(Expense exp:finalExpenses){
                if(exp.getTag()!=null&&
                        exp.getTag().getTagName().equals(IncomeTagGenerator.getIncomeTag().getTagName())){

                }
                else{
                    totalAmt=totalAmt+exp.getAmount();
                }
            }

            holder.amount.setText(String.format("%.2f", totalAmt));
            holder.amount.setTextColor(context.getResources().getColor(R.color.redColor));
            holder.amount.setTypeface(holder.amount.getTypeface(), Typeface.BOLD);

        }
        else if(position==finalExpenses.size()+1){
            // The ad view is returned as is, skipping the click handler below.
            return adView;
        }
        else {
            // A null title marks a summed row from DBManager, so its date is shown instead: the
            // month and year in the year view, and the full day otherwise.
            if(expense!=null&&expense.getTitle()==null){
                if(isYear){
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy");
                    String dateS = dateFormat.format(finalExpenses.get(position).getDate());
                    holder.title.setText(dateS);
                }else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(" MMM d, yyyy");
                    String dateS = dateFormat.format(finalExpenses.get(position).getDate());
                    holder.title.setText(dateS);
                }
            }
            else {
                holder.title.setText(finalExpenses.get(position).getTitle());
            }
            holder.amount.setText(String.format("%.2f",finalExpenses.get(position).getAmount()));
        }

        finalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total and ad rows lie past the list and ignore clicks.
                if(position<finalExpenses.size()) {
                    // Summed rows open a day from the month view, or a month from the year view.
                    if (finalExpenses.get(position).getTitle() == null) {
                        if (!isYear) {
                            Date date = finalExpenses.get(position).getDate();
                            ((MainActivity)context).onDateSelected(date);
                        }
                        else{
                            Date date = finalExpenses.get(position).getDate();
                            ((MainActivity)context).onMonthSelected(date);
                        }
                    }
                    else {
                        // With income present, position 0 is the Total Income row and is not
                        // clickable.
                        if(totalIncome<=0||position!=0){
                            Expense expense=finalExpenses.get(position);
                            ((MainActivity)context).onExpenseSelected(expense,isMonth);
                        }
                    }
                }
            }
        });
        return finalView;    }

    public class ExpenseHolder
    {
        TextView title;
        TextView amount;
    }
}
