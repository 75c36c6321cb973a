/*
 * Holds a budget amount and a warning amount as nullable Double values, with plain getters and
 * setters and no check relating the two.
 */
package apps.mohit.com.expansediary.bo;

public class Budget {
    private Double amount;
    private Double warningAmount;

    public Double getWarningAmount() {
        return warningAmount;
    }

    public void setWarningAmount(Double warningAmount) {
        this.warningAmount = warningAmount;
    }



    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
