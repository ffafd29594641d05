/*
 * Robolectric tests of main's tab switching and quit dialog, the company pages, the range and site
 * web screens, and the about screen. Harness.start in setUp points server() at a local test
 * server, so expected URLs are built from Harness.url(). Pages and started screens may appear
 * after setup returns, so loadedUrl and clickSite run the main looper through Harness.waitFor
 * before reading results.
 */
package comm.uc56;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tabs of main, the company pages and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    @Before
    public void setUp() throws Exception
    {
        Harness.start();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent)
    {
        // setup runs the activity through create, start and resume, and get returns the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String loadedUrl(Activity activity, int webViewId) throws Exception
    {
        WebView web = (WebView) activity.findViewById(webViewId);
        // The test waits until the WebView records a load, which may come after setup returns.
        Harness.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Calls OnClickSite of the page's "ra" interface and returns the screen it opens. */
    private static Intent clickSite(Activity activity, String siteId) throws Exception
    {
        // The page reaches the activity through a JavaScript interface registered under the name
        // ra. The test calls it the way the page would.
        Object ra = shadowOf((WebView) activity.findViewById(R.id.wv_range)).getJavascriptInterface("ra");
        Method onClickSite = ra.getClass().getMethod("OnClickSite", String.class);
        // From platform 17 on, a page can only call annotated methods.
        assertTrue(onClickSite.isAnnotationPresent(JavascriptInterface.class));
        onClickSite.setAccessible(true);
        onClickSite.invoke(ra, siteId);
        // The test waits until an intent has been started, then takes it from the queue.
        Harness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainSwitchesItsFourTabsAndAsksBeforeQuitting() throws Exception
    {
        main m = Robolectric.buildActivity(main.class).setup().get();
        TabHost host = m.getTabHost();
        // The three arrays are parallel: radio i must select tag i and show screen i. The tags are
        // spelled exactly as main registers them.
        int[] radios = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button0 };
        String[] tags = { "meun_Search", "meun_UC", "menu_Toll", "meun_home" };
        Class<?>[] screens = { Capture.class, UcActivity.class, ToolActivity.class, HomeActivity.class };
        for (int i = 0; i < radios.length; i++)
        {
            ((RadioGroup) m.findViewById(R.id.main_tab)).check(radios[i]);
            assertEquals(tags[i], host.getCurrentTabTag());
            Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
        }

        // The back key must open the quit dialog instead of closing main at once.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(quit).getTitle().toString());
        // Confirming the quit dialog must finish main.
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor(m::isFinishing);
    }

    @Test
    public void ucButtonsOpenTheirPagesAtTheServer() throws Exception
    {
        UcActivity uc = Robolectric.buildActivity(UcActivity.class).setup().get();
        // Each pair is a button's text and the page name that is passed as the action extra.
        String[][] pages = { { "优速简介", "about.html" }, { "企业文化", "wenhua.html" },
                { "产品与服务", "ServiceFeatures.html" }, { "违禁品", "no.html" } };
        for (String[] page : pages)
        {
            Harness.click(uc, page[0]);
            Intent intent = shadowOf(uc).getNextStartedActivity();
            assertEquals(page[1], intent.getStringExtra("action"));
            uc_Introduction screen = start(uc_Introduction.class, intent);
            assertEquals(page[0], ((TextView) screen.findViewById(R.id.uc_title)).getText().toString());
            // For example, about.html must load from Harness.url()+"web/about.html", with the
            // button text as the screen title.
            assertEquals(Harness.url() + "web/" + page[1], loadedUrl(screen, R.id.uc_web));
        }
    }

    @Test
    public void rangePageAndSiteSearchOpenTheClickedSite() throws Exception
    {
        // The area is a province and a city joined by a comma, the form in which the screens pass
        // it.
        Intent area = new Intent().putExtra("Area", "浙江,杭州市");
        showRagen range = start(showRagen.class, area);
        assertEquals("浙江,杭州市", ((TextView) range.findViewById(R.id.title)).getText().toString());
        // The area is URL-encoded as UTF-8 in the ar query parameter.
        assertEquals(Harness.url() + "ra.aspx?ar=" + URLEncoder.encode("浙江,杭州市", "UTF-8"),
                loadedUrl(range, R.id.wv_range));
        // Clicking site 12 must open showSite, which loads s.aspx with r set to that id.
        Intent site = clickSite(range, "12");
        assertEquals(showSite.class.getName(), site.getComponent().getClassName());
        assertEquals(Harness.url() + "s.aspx?r=12", loadedUrl(start(showSite.class, site), R.id.wv_range));

        // In the expected URL the t parameter carries the r extra and the r parameter carries the
        // t extra.
        Intent search = new Intent().putExtra("r", "1=1 RANGE").putExtra("t", "西湖");
        site_SearchActivity found = start(site_SearchActivity.class, search);
        assertEquals(Harness.url() + "web/rs.aspx?t=" + URLEncoder.encode("1=1 RANGE", "UTF-8") + "&r="
                + URLEncoder.encode("西湖", "UTF-8"), loadedUrl(found, R.id.wv_range));
        // From the search screen, the clicked id travels as the siteId extra.
        assertEquals("7", clickSite(found, "7").getStringExtra("siteId"));
    }

    @Test
    public void aboutShowsTheVersionName()
    {
        about_softActivity about = Robolectric.buildActivity(about_softActivity.class).setup().get();
        // The expected text is the fixed prefix 版本 followed by the app's version name.
        assertEquals("版本1.0", ((TextView) about.findViewById(R.id.txt0)).getText().toString());
    }
}
