package apps.mohit.com.expansediary;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolbarAndFourPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Expense Diary", activity.getSupportActionBar().getTitle());
        assertEquals("Video", ((Button) activity.findViewById(R.id.toolbarbtn)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Input", pager.getAdapter().getPageTitle(0));
        assertEquals("Yearly", pager.getAdapter().getPageTitle(3));
    }
}
