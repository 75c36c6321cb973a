/*
 * Holds one diary entry as a mutable bean: an id, title, amount, tag, date and optional comment,
 * each read and written through a plain getter and setter. The six-value constructor first
 * delegates to the five-value one and only then sets the id, so both constructors fill the shared
 * fields the same way.
 */
package apps.mohit.com.expansediary.bo;

import java.util.Date;

/**
 * One entry of the diary. Income is an Expense carrying the income tag.
 */
public class Expense {
    private int expenseId;
    private String title;
    private double amount;
    private Tag tag;
    private Date date;
    private String comment;

    public Expense() {
    }

    public Expense(int expenseId, String title, double amount, Tag tag, Date date, String comment) {
        this(title, amount, tag, date, comment);
        this.expenseId = expenseId;
    }

    /**
     * Leaves expenseId at the int default 0; a caller that needs an id uses the six-value
     * constructor or setExpenseId.
     */
    public Expense(String title, double amount, Tag tag, Date date, String comment) {
        this.title = title;
        this.amount = amount;
        this.tag = tag;
        this.date = date;
        this.comment = comment;
    }

    public int getExpenseId() {
        return expenseId;
    }

    public void setExpenseId(int expenseId) {
        this.expenseId = expenseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
