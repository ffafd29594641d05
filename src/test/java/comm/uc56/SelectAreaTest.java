/*
 * Robolectric tests of SelectArea's province and city wheels, which read the area database in
 * DBManager.DB_PATH. The city wheel fills asynchronously after each province change, so every
 * check waits through waitForCity or Harness.waitFor. The tests cover the start state, scrolling
 * by touch and by setCurrentItem, the mainland and 港澳台 buttons, a failed lookup after the database
 * is deleted, and the result handed to ServiceArea.
 */
package comm.uc56;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The area picker on uc56.db and the wheels. */
@RunWith(RobolectricTestRunner.class)
public class SelectAreaTest
{
    private SelectArea select;
    private WheelView country;
    private WheelView city;

    @Before
    public void setUp() throws Exception
    {
        select = Robolectric.buildActivity(SelectArea.class).setup().get();
        country = (WheelView) select.findViewById(R.id.country);
        city = (WheelView) select.findViewById(R.id.city);
        // Each test starts once the city wheel shows 和平区, the first district of the preselected
        // province 天津.
        waitForCity("和平区");
    }

    /** The texts the wheel shows, top to bottom ("" where no item is). */
    private static List<String> shown(WheelView wheel)
    {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < wheel.getChildCount(); i++)
        {
            View item = wheel.getChildAt(i);
            TextView text = item instanceof TextView ? (TextView) item : (TextView) item.findViewById(R.id.country_name);
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    /** Waits until the current item of the city wheel (the middle of five) shows that name. */
    private void waitForCity(String name) throws Exception
    {
        // With five rows visible, index 2 is the middle row, which holds the wheel's current item.
        Harness.waitFor(() -> shown(city).size() == 5 && name.equals(shown(city).get(2)));
    }

    @Test
    public void opensWithMainlandProvincesAndTheDistrictsOfTheCurrentMunicipality() throws Exception
    {
        // The country wheel shows three rows, with the current province 天津 in the middle.
        assertEquals(Arrays.asList("北京", "天津", "河北"), shown(country));
        // The two empty rows above the middle show that the first district is the current item.
        assertEquals(Arrays.asList("", "", "和平区", "河西区", "南开区"), shown(city));
        List<String> provinces = Arrays.asList(select.list());
        // The mainland list has 31 entries and leaves out 香港, which is in the 港澳台 list.
        assertEquals(31, provinces.size());
        assertFalse(provinces.contains("香港"));

        country.setCurrentItem(8); // 上海: districts of city 73
        waitForCity("黄浦区");
    }

    @Test
    public void draggingTheCountryWheelLoadsThatProvincesCities() throws Exception
    {
        // One wheel row is 36 dp, converted here to pixels.
        float item = 36 * select.getResources().getDisplayMetrics().density;
        // A press, a move of one row and a release two rows higher scroll the wheel two rows down
        // the list, from 天津 at index 1 to 山西 at index 3.
        country.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        country.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 - item, 0));
        country.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300 - 2 * item, 0));
        assertEquals(Arrays.asList("河北", "山西", "内蒙古"), shown(country));
        waitForCity("太原市");
    }

    @Test
    public void regionButtonsSwapTheProvinceList() throws Exception
    {
        country.setCurrentItem(8); // a row past the end of the three-region list
        waitForCity("黄浦区");
        // Even with index 8 current, switching to the three-entry 港澳台 list must leave a valid row.
        // The middle row shows 澳门, so index 1 is current.
        Harness.click(select, "港澳台");
        assertEquals(Arrays.asList("香港", "澳门", "台湾"), shown(country));
        waitForCity("澳门半岛");
        // Back on the mainland list, index 1 (天津) is current again.
        Harness.click(select, "大陆");
        assertEquals(Arrays.asList("北京", "天津", "河北"), shown(country));
        waitForCity("和平区");
        Harness.click(select, "确定");
        // PName and CName come from the current rows of the two wheels.
        assertEquals("天津", shadowOf(select).getResultIntent().getStringExtra("PName"));
        assertEquals("和平区", shadowOf(select).getResultIntent().getStringExtra("CName"));
    }

    @Test
    public void aFailedCityLookupTellsAndEmptiesTheCityWheel() throws Exception
    {
        // delete must succeed, so the copied database is at DB_PATH at this point, and the next
        // city query fails without it.
        assertTrue(new File(DBManager.DB_PATH, "uc56.db").delete());
        Harness.click(select, "港澳台");
        Harness.waitFor(() -> "加载错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the error, every visible row of the city wheel is empty.
        Harness.waitFor(() -> Arrays.asList("", "", "", "", "").equals(shown(city)));
    }

    @Test
    public void closeReturnsTheChosenNamesToServiceArea() throws Exception
    {
        // Index 1 of 天津's districts is 河西区.
        city.setCurrentItem(1);
        Harness.click(select, "确定");
        // SelectArea returns result code 20. The same code and intent are then passed straight to
        // ServiceArea's onActivityResult.
        assertEquals(20, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("天津", result.getStringExtra("PName"));
        assertEquals("河西区", result.getStringExtra("CName"));

        ServiceArea area = Robolectric.buildActivity(ServiceArea.class).setup().get();
        area.onActivityResult(0, 20, result);
        // ServiceArea joins PName and CName with a comma.
        assertEquals("天津,河西区", ((EditText) area.findViewById(R.id.Areatxt)).getText().toString());
    }
}
