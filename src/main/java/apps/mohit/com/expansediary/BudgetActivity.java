/*
 * Edits the single stored budget. onCreate fills the two fields from DBManager.getBudget() when a
 * budget exists. The save button's listener checks the entered amounts, writes them through
 * DBManager.addBudget and closes the screen.
 */
package apps.mohit.com.expansediary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import apps.mohit.com.expansediary.bo.Budget;
import apps.mohit.com.expansediary.helper.AmountParser;
import apps.mohit.com.expansediary.helper.DBManager;

import java.math.BigDecimal;

public class BudgetActivity extends FragmentActivity {

    Button button;
    EditText txvAmount,txvWarningAmount;
    /**
     * The checks run in order, so the warning test wins. Amount 0 with warning 5 shows the first
     * message. Amount 0 with warning 0 passes that test, since 0 is not below 0, and is caught by
     * the zero test. Both Double values are unboxed for these numeric comparisons.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Double amount=AmountParser.parse(txvAmount.getText().toString());
            Double warning=AmountParser.parse(txvWarningAmount.getText().toString());

            if(amount<warning){
                Toast.makeText(BudgetActivity.this, "Budget amount should be greater then warning amount.", Toast.LENGTH_LONG).show();
            }else if(amount==0){
                Toast.makeText(BudgetActivity.this, "Budget amount should be greater then 0.", Toast.LENGTH_LONG).show();
            }else{
                Budget budget=new Budget();
                budget.setAmount(amount);
                budget.setWarningAmount(warning);

                DBManager dbManager =new DBManager(BudgetActivity.this);
                dbManager.addBudget(budget);
                // The screen closes only after the write call has returned.
                BudgetActivity.this.finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);

        txvAmount=(EditText)findViewById(R.id.txvMonthlyBudget);
        txvWarningAmount=(EditText)findViewById(R.id.txvMonthlyBudgetWarning);
        button=(Button)findViewById(R.id.btnSave);

        // The fields stay empty when no budget is stored, and each one is filled only when its
        // amount is set.
        DBManager dbManager=new DBManager(this);
        Budget budget=dbManager.getBudget();
        if(budget!=null){
            // Shown in full without a trailing ".0": a stored 99.9 reads 99.9 and 1000 reads 1000,
            // so saving without editing keeps the stored amounts.
            if(budget.getAmount()!=null)txvAmount.setText(BigDecimal.valueOf(budget.getAmount()).stripTrailingZeros().toPlainString());
            if(budget.getWarningAmount()!=null)txvWarningAmount.setText(BigDecimal.valueOf(budget.getWarningAmount()).stripTrailingZeros().toPlainString());
        }

        button.setOnClickListener(click);

    }
}
