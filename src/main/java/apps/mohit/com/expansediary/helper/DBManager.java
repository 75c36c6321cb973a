/*
 * Stores expenses, tags and a single budget row in a local SQLite database, and builds the lists
 * the screens show for a day, a month or a year. An expense row keeps its tag's id in the tag
 * column and its date as yyyy-MM-dd text, so period queries match that text with LIKE. Income is
 * an ordinary expense row carrying the tag named by IncomeTagGenerator. Month and year totals
 * leave income out and prepend one "Total Income" row instead. Adding or updating an expense whose
 * tag has no id first looks the tag up by name, and creates it if needed, so a tag row exists
 * before the expense points at it.
 */
package apps.mohit.com.expansediary.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apps.mohit.com.expansediary.bo.Budget;
import apps.mohit.com.expansediary.bo.Expense;
import apps.mohit.com.expansediary.bo.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//db helper class
public class DBManager extends SQLiteOpenHelper
{
    // All Static variables
    private static final int DATABASE_VERSION = 1;  // Database Version
    /**
     * SQLiteOpenHelper creates or opens the database file under this name.
     */
    private static final String DATABASE_NAME = "ExpenseDB";  // Database Name


    private static final String TABLE_EXPENSE    = "Expense";  // Expense table name
    private static final String TABLE_TAG    = "TAG";  // Tag table name
    private static final String TABLE_BUDGET    = "Budget";  // Budget table name

    private static final String KEY_EXPENSE_TITLE       = "title";
    private static final String KEY_EXPENSE_ID          = "id";
    private static final String KEY_EXPENSE_COMMENT     = "comment";
    private static final String KEY_EXPENSE_AMOUNT      = "amount";
    /**
     * Declared TEXT, yet addExpense and updateExpense write the tag's integer id here, and getTag
     * reads it back as an id string.
     */
    private static final String KEY_EXPENSE_TAG         = "tag";
    /**
     * Holds yyyy-MM-dd text, which every date filter below matches with LIKE and which is parsed
     * back with the same pattern.
     */
    private static final String KEY_EXPENSE_DATE        = "date";

    private static final String KEY_TAGS_NAME       = "name";
    private static final String KEY_TAGS_ID          = "id";

    private static final String KEY_BUDGET_AMOUNT      = "budget";
    /**
     * Declared TEXT, while addBudget writes a number; getBudget reads it back with getDouble.
     */
    private static final String KEY_WARNING_AMOUNT      = "warning";


    /**
     * The database is opened lazily, so onCreate runs on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // this method run when database is created first time
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Title and amount are NOT NULL, so inserting an expense with a null title fails in
        // SQLiteDatabase.insert, which reports this by returning -1 rather than throwing.
        String CREATE_EXPENSE_TABLE = "CREATE TABLE " + TABLE_EXPENSE + "("
                + KEY_EXPENSE_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT,"
                + KEY_EXPENSE_TITLE + " TEXT  NOT NULL,"
                + KEY_EXPENSE_AMOUNT + " REAL NOT NULL,"
                + KEY_EXPENSE_TAG + " TEXT ,"
                + KEY_EXPENSE_DATE + " TEXT,"
                + KEY_EXPENSE_COMMENT + " TEXT"
                + ")";
        db.execSQL(CREATE_EXPENSE_TABLE);

        // Tag names have no UNIQUE constraint, which is why the name lookups below take the first
        // match.
        String CREATE_TAG_TABLE = "CREATE TABLE " + TABLE_TAG + "("
                + KEY_TAGS_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT,"
                + KEY_TAGS_NAME + " TEXT  NOT NULL"+")";
        db.execSQL(CREATE_TAG_TABLE);

        // No key column; addBudget keeps at most one row by clearing the table before each insert.
        String CREATE_BUDGET_TABLE = "CREATE TABLE " + TABLE_BUDGET + "("
                + KEY_BUDGET_AMOUNT + " REAL,"
                + KEY_WARNING_AMOUNT + " TEXT )";
        db.execSQL(CREATE_BUDGET_TABLE);


    }

    // to add an expense
    public void addExpense(Expense expense)
    {

        // Builds the row from the Expense; a missing title or comment leaves that column out of
        // the insert.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (expense.getTitle() != null) {
            values.put(KEY_EXPENSE_TITLE, expense.getTitle());
        }
        values.put(KEY_EXPENSE_AMOUNT, expense.getAmount());
        if (expense.getTag() != null) {
            // A tag id of 0 marks a tag not known by id. The name is looked up first, and if no
            // row has that name the tag is inserted and then read back by name to get its
            // generated id.
            if(expense.getTag().getTagId()==0){
                Tag tag=getTagWithName(expense.getTag().getTagName());
                if (tag!=null) {
                    values.put(KEY_EXPENSE_TAG, tag.getTagId());
                }
                else{
                    // addTag returns nothing, so the new autoincrement id is only obtained by
                    // querying the name again on the next line.
                    addTag(expense.getTag());
                    Tag addedTag=getTagWithName(expense.getTag().getTagName());
                    values.put(KEY_EXPENSE_TAG, addedTag.getTagId());
                }
            }
            else {
                values.put(KEY_EXPENSE_TAG, expense.getTag().getTagId());
            }
        }
        // With no date set, the expense is stamped with the current day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (expense.getDate() != null)
            values.put(KEY_EXPENSE_DATE, dateFormat.format(expense.getDate()));
        else
            values.put(KEY_EXPENSE_DATE, dateFormat.format(new Date()));


        if (expense.getComment() != null) {
            values.put(KEY_EXPENSE_COMMENT, expense.getComment());
        }

        // Inserting Row
        db.insert(TABLE_EXPENSE, null, values);
    }


    // to delete an expense
    public void deleteExpense(Expense expense)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the id of the passed Expense matters; the other fields are ignored.
        db.delete(TABLE_EXPENSE, KEY_EXPENSE_ID + " = ?",
                new String[] { String.valueOf(expense.getExpenseId()) });
    }


    // to search expenses from a particular month
    public List<Expense> searchExpenses(String keywords, Tag tag,Date dateTime){
        List<Expense> expenseList = new ArrayList<Expense>();
        StringBuilder query=new StringBuilder();
        List<String> args = new ArrayList<String>();
        // The month becomes a yyyy-MM string that is matched as a substring of the stored
        // yyyy-MM-dd text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String month=  dateFormat.format(dateTime);
        query.append("select "+KEY_EXPENSE_DATE+","+KEY_EXPENSE_TITLE+","+KEY_EXPENSE_AMOUNT);
        query.append(" from "+TABLE_EXPENSE);
        // The month text goes into the SQL directly, while the keywords are bound as an argument
        // wrapped in wildcards; "tax" becomes "%tax%" and matches any title containing it.
        query.append(" where "+KEY_EXPENSE_DATE+" like '%"+month+"%'");
        if(keywords!=null&&keywords.length()>0){
            query.append(" and "+KEY_EXPENSE_TITLE+" like ?");
            args.add("%"+keywords+"%");
        }
        // A null tag means all entries except income, untagged ones included. Income is whatever
        // row carries the tag named by IncomeTagGenerator, and it is excluded only if that tag
        // exists.
        if(tag!=null){
            // Filters by the given tag's id; getAllExpensesFromMonth passes the income tag here to
            // fetch only income rows.
            query.append(" and "+KEY_EXPENSE_TAG+"="+tag.getTagId());
        }else{
            Tag incomeTag=getTagWithName(IncomeTagGenerator.getIncomeTag().getTagName());
            if(incomeTag!=null){
                query.append(" and ("+KEY_EXPENSE_TAG+" is null or "+KEY_EXPENSE_TAG+"!="+incomeTag.getTagId()+")");
            }
        }

        String dbQueery=query.toString();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(dbQueery, args.toArray(new String[0]));

        // Only date, title and amount are read, so the returned Expenses keep their default id,
        // tag and comment.
        if (cursor.moveToFirst()) {
            do {
                Expense expense=new Expense();
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                Date date=null;
                try {
                    // A date that fails to parse is printed and left null on the Expense rather
                    // than stopping the loop.
                    date=dateFormat1.parse(cursor.getString(0));
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                expense.setDate(date);
                expense.setTitle(cursor.getString(1));
                expense.setAmount(cursor.getDouble(2));
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return expenseList;
    }

    // to search expenses from a particular year
    public List<Expense> searchExpensesByYear(String keywords, Tag tag,Date dateTime){
        List<Expense> expenseList = new ArrayList<Expense>();
        StringBuilder query=new StringBuilder();
        List<String> args = new ArrayList<String>();
        // Works like searchExpenses, but with the four-digit year as the LIKE substring.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String year=  dateFormat.format(dateTime);
        query.append("select "+KEY_EXPENSE_DATE+","+KEY_EXPENSE_TITLE+","+KEY_EXPENSE_AMOUNT);
        query.append(" from "+TABLE_EXPENSE);
        query.append(" where "+KEY_EXPENSE_DATE+" like '%"+year+"%'");
        if(keywords!=null&&keywords.length()>0){
            query.append(" and "+KEY_EXPENSE_TITLE+" like ?");
            args.add("%"+keywords+"%");
        }
        // Same tag rule as searchExpenses: a given tag selects only its rows, while null keeps
        // untagged rows and drops income if the income tag exists.
        if(tag!=null){
            query.append(" and "+KEY_EXPENSE_TAG+"="+tag.getTagId());
        }else{
            Tag incomeTag=getTagWithName(IncomeTagGenerator.getIncomeTag().getTagName());
            if(incomeTag!=null){
                query.append(" and ("+KEY_EXPENSE_TAG+" is null or "+KEY_EXPENSE_TAG+"!="+incomeTag.getTagId()+")");
            }
        }
        String dbQueery=query.toString();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(dbQueery, args.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                Expense expense=new Expense();
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                Date date=null;
                try {
                    date=dateFormat1.parse(cursor.getString(0));
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                expense.setDate(date);
                expense.setTitle(cursor.getString(1));
                expense.setAmount(cursor.getDouble(2));
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return expenseList;
    }

    // to add a tag
    public void addTag(Tag tag)
    {

        // The name column is NOT NULL, so a null name is stored as the empty string, which
        // getTagWithName also searches for null.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (tag.getTagName() != null) {
            values.put(KEY_TAGS_NAME, tag.getTagName());
        }
        else{
            values.put(KEY_TAGS_NAME,"");
        }
        // Inserting Row
        db.insert(TABLE_TAG, null, values);
    }

    // to delete a tag
    public void deletetag(Tag tag)
    {
        // Expense rows keep the deleted id in their tag column. getTag then finds no row for them,
        // and their tag comes back null.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TAG, KEY_TAGS_ID + " = ?",
                new String[] { String.valueOf(tag.getTagId()) });
    }

    // to delete a tag and delete associated expense
    public void deletetagAndExpenses(Tag tag)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        List<Expense> expenseList = new ArrayList<Expense>();
        // The tag id is written into the SQL text, so the select matches every expense pointing at
        // this tag.
        String limitQuery=" where "+KEY_EXPENSE_TAG+"="+tag.getTagId();
        // Select ids of the expenses with this tag
        String selectQuery = "select "+KEY_EXPENSE_ID+ " from " + TABLE_EXPENSE+limitQuery;

        // The ids are gathered and the cursor is closed before any row is deleted. The expenses
        // are then removed one by one, and the tag last.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Expense expense=new Expense();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    dateFormat.parse(cursor.getString(0));
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                // Only column 0, the expense id, is read into each Expense; it is all the delete
                // loop needs.
                expense.setExpenseId(cursor.getInt(0));
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (Expense expense:expenseList){
            db.delete(TABLE_EXPENSE, KEY_EXPENSE_ID + " = ?",
                    new String[] { String.valueOf(expense.getExpenseId()) });
        }
        db.delete(TABLE_TAG, KEY_TAGS_ID + " = ?",
                new String[] { String.valueOf(tag.getTagId()) });
    }

    // to update a tag
    public int updateTag(Tag tag)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Only the name changes. Expenses refer to the tag by id, so they show the new name
        // without being touched.
        values.put(KEY_TAGS_NAME, tag.getTagName());

        // updating row
        return db.update(TABLE_TAG, values, KEY_TAGS_ID + " = ?",
                new String[] { String.valueOf(tag.getTagId()) });
    }


    // to get a tag by id
    public Tag getTag(String id) {
        // Takes the tag column text as the id. For an untagged expense the column is null,
        // String.valueOf turns it into "null", no id matches, and the result is null.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_TAG, new String[] { KEY_TAGS_ID,
                        KEY_TAGS_NAME }, KEY_TAGS_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        Tag tag = null;
        if (cursor != null&&cursor.moveToFirst()&&cursor.getCount()>0)
            tag = new Tag(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1));
        cursor.close();
        return tag;
    }

    // to get a tag by name
    public Tag getTagWithName(String name) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_TAG, new String[] { KEY_TAGS_ID,
                        KEY_TAGS_NAME }, KEY_TAGS_NAME + "=?",
                new String[] { name == null ? "" : name }, null, null, null, null);
        // Names are not unique in the schema, so the first matching row wins. A null name is the
        // empty name that addTag stores for it.
        Tag tag = null;
        if (cursor != null&&cursor.moveToFirst()&&cursor.getCount()>0)
            tag = new Tag(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1));
        cursor.close();
        return tag;
    }


    // to check if a tag exist
    public Boolean isTagExist(String name) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Unlike getTagWithName, a null name becomes the text "null" here, not the empty string.
        Cursor cursor = db.query(TABLE_TAG, new String[] { KEY_TAGS_ID,
                        KEY_TAGS_NAME }, KEY_TAGS_NAME + "=?",
                new String[] { String.valueOf(name) }, null, null, null, null);
        boolean exists = cursor != null&&cursor.moveToFirst()&&cursor.getCount()>0;
        cursor.close();
        return exists;
    }


    // to get all tags
    public List<Tag> getAllTags() {
        List<Tag> tagsList = new ArrayList<Tag>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TAG;

        // SELECT * relies on the table order id then name, which the index-based reads below
        // assume.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null&&cursor.moveToFirst()) {
            do {
                Tag tag = new Tag(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1));
                // The reserved income tag is left out, so it never shows up among the tags a user
                // can choose.
                if(!tag.getTagName().equals(IncomeTagGenerator.getIncomeTag().getTagName()))
                tagsList.add(tag);
            } while (cursor.moveToNext());
        }

        return tagsList;
    }

    // to get an expense by id
    public Expense getExpense(int expenseId){
        SQLiteDatabase db = this.getReadableDatabase();
        // The columns are listed in the order expenseFromCursor reads by index: 0 id, 1 title, 2
        // amount, 3 tag, 4 date, 5 comment.
        Cursor cursor = db.query(TABLE_EXPENSE, new String[]{KEY_EXPENSE_ID,
                        KEY_EXPENSE_TITLE, KEY_EXPENSE_AMOUNT,KEY_EXPENSE_TAG,KEY_EXPENSE_DATE,KEY_EXPENSE_COMMENT}, KEY_EXPENSE_ID + "=?",
                new String[]{String.valueOf(expenseId)}, null, null, null, null);

        // The id must exist. With no row, moveToFirst fails, and the reads in expenseFromCursor
        // throw on an empty cursor.
        if (cursor != null)
            cursor.moveToFirst();

        return expenseFromCursor(cursor);
    }

    /**
     * Expects the cursor on a row with the six expense columns in table order; the tag is resolved
     * through a separate getTag query.
     */
    private Expense expenseFromCursor(Cursor cursor){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(cursor.getString(4));
        }
        catch(Exception e){
            e.printStackTrace();
        }

        // The id is read as text and parsed, and a date that did not parse stays null.
        Expense expense = new Expense(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getDouble(2), getTag(cursor.getString(3)),
                date, cursor.getString(5));
        return expense;
    }

    // to get all expenses from a particular date
    public List<Expense> getAllExpensesFromDate(Date dateTime) {
        List<Expense> expenseList = new ArrayList<Expense>();
        // Select All Query
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Matches one exact day. SELECT * returns the columns in table order, which is the order
        // expenseFromCursor reads.
        String selectQuery = "SELECT  * FROM " + TABLE_EXPENSE+" WHERE "+KEY_EXPENSE_DATE+" like '%"+ dateFormat.format(dateTime)+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Expense expense = expenseFromCursor(cursor);
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return expenseList;

    }

    // to get all expenses from a particular month
    public List<Expense> getAllExpensesFromMonth(Date dateTime) {
        List<Expense> expenseList = new ArrayList<Expense>();
        StringBuilder query=new StringBuilder();
        // Looked up once so the same income id serves both the exclusion filter and the income
        // total below.
        Tag incomeTag=getTagWithName(IncomeTagGenerator.getIncomeTag().getTagName());
        // Daily sums of the month's expenses, income excluded
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String month=  dateFormat.format(dateTime);
        // Grouping by the full date text gives one row per day. Two expenses on the same day of 10
        // and 5 become a single row with 15.
        query.append("select "+"SUM("+KEY_EXPENSE_AMOUNT+"),"+KEY_EXPENSE_DATE);
        query.append(" from "+TABLE_EXPENSE);
        query.append(" where "+KEY_EXPENSE_DATE+" like '%"+month+"%'");
        if(incomeTag!=null)
            query.append(" and ("+KEY_EXPENSE_TAG+" is null or "+KEY_EXPENSE_TAG+" != "+incomeTag.getTagId()+")");
        query.append(" group by "+KEY_EXPENSE_DATE);
        String selectQuery = query.toString();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Expense expense = expenseForMonth(cursor);
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();
        double totalIncome=0;
        if(incomeTag!=null){
            // Empty keywords skip the title filter, so this returns every income row of the month.
            List<Expense> incomeExpenses=searchExpenses("",incomeTag,dateTime);
            for(Expense expense:incomeExpenses){
                totalIncome=totalIncome+expense.getAmount();
            }

            // Income of 100 and 50 gives a row of 150, with id 1, the income tag and no date,
            // placed first. With no income, no such row is added.
            if(totalIncome>0){
                Expense expense=new Expense(1,"Total Income",totalIncome,IncomeTagGenerator.getIncomeTag(),null,null);
                expenseList.add(0,expense);
            }

        }
        return expenseList;

    }

    // to get all expenses from a particular year
    public List<Expense> getAllExpensesFromYear(Date dateTime) {
        List<Expense> expenseList = new ArrayList<Expense>();
        StringBuilder query=new StringBuilder();
        Tag incomeTag=getTagWithName(IncomeTagGenerator.getIncomeTag().getTagName());
        // Monthly sums of the year's expenses, income excluded
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String year=  dateFormat.format(dateTime);
        query.append("select "+"SUM("+KEY_EXPENSE_AMOUNT+"),"+KEY_EXPENSE_DATE);
        query.append(" from "+TABLE_EXPENSE);
        query.append(" where "+KEY_EXPENSE_DATE+" like '%"+year+"%'");
        if(incomeTag!=null)
            query.append(" and ("+KEY_EXPENSE_TAG+" is null or "+KEY_EXPENSE_TAG+" != "+incomeTag.getTagId()+")");
        // Groups by the two-digit month of the date, so each month gives one row. Its date column
        // holds the date of one row from that group, and that date is enough to name the month.
        query.append(" group by strftime(\"%m\","+KEY_EXPENSE_DATE+")");
        String selectQuery = query.toString();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Each grouped row becomes an untitled Expense holding only a sum and a date.
                Expense expense = expenseForMonth(cursor);
                expenseList.add(expense);
            } while (cursor.moveToNext());
        }
        cursor.close();
        double totalIncome=0;
        if(incomeTag!=null){
            // Collects the year's income rows to total them the same way getAllExpensesFromMonth
            // does for a month.
            List<Expense> incomeExpenses=searchExpensesByYear("",incomeTag,dateTime);
            for(Expense expense:incomeExpenses){
                totalIncome=totalIncome+expense.getAmount();
            }

            if(totalIncome>0){
                Expense expense=new Expense(1,"Total Income",totalIncome,IncomeTagGenerator.getIncomeTag(),null,null);
                expenseList.add(0,expense);
            }

        }
        return expenseList;

    }


    /**
     * Reads the sum from column 0 and the date from column 1. The title stays null, and
     * ExpenseListAdaptor treats a null title as a date or month row.
     */
    private Expense expenseForMonth(Cursor cursor){
        Expense expense = new Expense();
        expense.setAmount(cursor.getDouble(0));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(cursor.getString(1));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        expense.setDate(date);
        return expense;
    }

    // to update an expense
    public int updateExpense(Expense expense)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        if (expense.getTitle() != null) {
            values.put(KEY_EXPENSE_TITLE, expense.getTitle());
        }
        values.put(KEY_EXPENSE_AMOUNT, expense.getAmount());
        if (expense.getTag() != null) {
            // Same tag lookup and creation as addExpense.
            if(expense.getTag().getTagId()==0){
                Tag tag=getTagWithName(expense.getTag().getTagName());
                if (tag!=null) {
                    values.put(KEY_EXPENSE_TAG, tag.getTagId());
                }
                else{
                    addTag(expense.getTag());
                    Tag addedTag=getTagWithName(expense.getTag().getTagName());
                    values.put(KEY_EXPENSE_TAG, addedTag.getTagId());
                }
            }
            else {
                values.put(KEY_EXPENSE_TAG, expense.getTag().getTagId());
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A null date overwrites the stored date with the current day.
        if (expense.getDate() != null)
            values.put(KEY_EXPENSE_DATE, dateFormat.format(expense.getDate()));
        else
            values.put(KEY_EXPENSE_DATE, dateFormat.format(new Date()));


        // A null title or comment is left out of the values, so the stored column keeps its old
        // content.
        if (expense.getComment() != null) {
            values.put(KEY_EXPENSE_COMMENT, expense.getComment());
        }

        // updating row
        return db.update(TABLE_EXPENSE, values, KEY_EXPENSE_ID + " = ?",
                new String[] { String.valueOf(expense.getExpenseId()) });
    }

// to add a budget and warning amount
    public void addBudget(Budget budget)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clearing first keeps the table at one row.
        db.execSQL("delete from "+ TABLE_BUDGET);
        ContentValues values = new ContentValues();
        // A zero or negative amount is stored as 0; an amount of -5 becomes 0.
        if (budget.getAmount()>0) {
            values.put(KEY_BUDGET_AMOUNT, budget.getAmount());
        }
        else{
            values.put(KEY_BUDGET_AMOUNT,0);
        }
        if(budget.getWarningAmount()>0){
            values.put(KEY_WARNING_AMOUNT, budget.getWarningAmount());
        }
        else{
            values.put(KEY_WARNING_AMOUNT,0);
        }

        // Inserting Row
        db.insert(TABLE_BUDGET, null, values);
    }


    // to get a budget amount and warning amount
    public Budget getBudget() {
        String selectQuery = "SELECT "+KEY_BUDGET_AMOUNT+","+KEY_WARNING_AMOUNT+" FROM " + TABLE_BUDGET;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Returns null until addBudget has stored a row.
        if (cursor != null&&cursor.moveToFirst()) {
            Budget budget=new Budget();
            budget.setAmount(cursor.getDouble(0));
            budget.setWarningAmount(cursor.getDouble(1));
            return budget;
        }
        return null;
    }

    /**
     * No upgrade steps exist; the schema has only DATABASE_VERSION 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
