/*
 * Makes the reserved tag whose name marks income rows.
 */
package apps.mohit.com.expansediary.helper;

import apps.mohit.com.expansediary.bo.Tag;

public class IncomeTagGenerator {
    public static Tag getIncomeTag(){
        return new Tag("Income-Internal-ExpDiary");
    }
}
