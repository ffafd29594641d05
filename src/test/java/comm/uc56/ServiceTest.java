/*
 * Robolectric tests of the screens that fetch data over SOAP. setUp calls Harness.start, which
 * serves answers from the stubs/soapserver folder. The tests check the bill list and its
 * colouring, toasts and closing on unknown input, no network and an unreachable server, the branch
 * phone dialog, the service-area and keyword searches, and the paged news list. Data arrives after
 * setup returns, so each check first waits through Harness.waitFor, which runs the main looper
 * until its condition holds.
 */
package comm.uc56;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that read the SOAP service, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest
{
    @Before
    public void setUp() throws Exception
    {
        Harness.start();
    }

    private static String text(View row, int id)
    {
        // Returns the text of the TextView with that id inside a row or screen.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void billShowsScansNewestFirstWithTheStateOfTheNewest() throws Exception
    {
        // The bill is opened the way Capture opens it, with the number in the BillCode extra.
        ShowBillMsg bill = Robolectric.buildActivity(ShowBillMsg.class,
                new Intent().putExtra("BillCode", "100000000001")).setup().get();
        ListView list = (ListView) bill.findViewById(R.id.bill_list);
        // The list gets an adapter only once the reply has been shown, so a non-null adapter marks
        // the end of loading.
        Harness.waitFor(() -> list.getAdapter() != null);
        // The server data gives this bill three scans.
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the newest scan, numbered 3; row 2 is the oldest, numbered 1.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("3、【上海浦东】的派件员正在派件", text(newest, R.id.code_meno));
        // The newest row's state is the one the screen also shows for the whole bill.
        assertEquals("正在派件", text(newest, R.id.code_state));
        Spanned memo = (Spanned) ((TextView) newest.findViewById(R.id.code_meno)).getText();
        // The site name inside the brackets is coloured, and the span covers only the name, not
        // the brackets.
        ForegroundColorSpan colour = memo.getSpans(0, memo.length(), ForegroundColorSpan.class)[0];
        // The colour is given as ARGB with alpha FF, so it is opaque.
        assertEquals(0xFF0765B4, colour.getForegroundColor());
        assertEquals("上海浦东", memo.subSequence(memo.getSpanStart(colour), memo.getSpanEnd(colour)).toString());
        assertEquals("1、【杭州西湖】的收件员已收件", text(list.getAdapter().getView(2, null, list), R.id.code_meno));
        ImageView state = (ImageView) bill.findViewById(R.id.bill_img);
        // The state image follows the newest scan, and 正在派件 shows uc56_bar3_icon.
        assertEquals(R.drawable.uc56_bar3_icon, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownBillAndUnknownAreaTellAndClose() throws Exception
    {
        ShowBillMsg bill = Robolectric.buildActivity(ShowBillMsg.class,
                new Intent().putExtra("BillCode", "999")).setup().get();
        // An unknown bill shows the toast and then closes the screen.
        Harness.waitFor(bill::isFinishing);
        assertEquals("只能查询三个月内的运单", ShadowToast.getTextOfLatestToast());

        showServerArea area = Robolectric.buildActivity(showServerArea.class,
                new Intent().putExtra("Area", "浙江,温州市")).setup().get();
        Harness.waitFor(area::isFinishing);
        assertEquals("未查询到相关信息，请选择其他地区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkBillAndNumbersCloseTheirProgressDialog() throws Exception
    {
        // With no active network set, getActiveNetworkInfo returns null.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try (ServerSocket silent = new ServerSocket(0)) // takes connections, never answers
        {
            // server() points at the silent port for the rest of this test. The next test's setUp
            // resets it to the Harness server.
            System.setProperty("uc56.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            ShowBillMsg bill = Robolectric.buildActivity(ShowBillMsg.class,
                    new Intent().putExtra("BillCode", "100000000001")).setup().get();
            Harness.waitFor(bill::isFinishing);
            // The progress dialog shown while loading must be closed when the screen finishes.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // TelDialog takes a comma-separated list of site names in the Site extra.
            TelDialog tel = Robolectric.buildActivity(TelDialog.class, new Intent().putExtra("Site", "杭州西湖")).setup().get();
            Harness.waitFor(tel::isFinishing);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // This no-network toast is the latest one after both screens have finished.
            assertEquals("您的网络没有设置好，请检查您的手机网络，再试！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unreachableServerEndsTheWaitOfAreaAndNews() throws Exception
    {
        // Opening and closing a ServerSocket gives a free port with nothing listening, so
        // connections to it are refused.
        int port;
        try (ServerSocket closed = new ServerSocket(0))
        {
            port = closed.getLocalPort();
        }
        System.setProperty("uc56.server", "http://127.0.0.1:" + port + "/");
        showServerArea area = Robolectric.buildActivity(showServerArea.class,
                new Intent().putExtra("Area", "浙江,杭州市")).setup().get();
        Harness.waitFor(area::isFinishing);
        // An unreachable server gives the same toast as an unknown area.
        assertEquals("未查询到相关信息，请选择其他地区", ShadowToast.getTextOfLatestToast());

        // MoreActivity's progress dialog must close after the failed load, and the no-data toast
        // must show.
        Robolectric.buildActivity(MoreActivity.class).setup();
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未查询到相关信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telDialogListsNumberedBranchesAndCloseOnTouch() throws Exception
    {
        TelDialog tel = Robolectric.buildActivity(TelDialog.class,
                new Intent().putExtra("Site", "杭州西湖,杭州下沙,上海浦东")).setup().get();
        TextView numbers = (TextView) tel.findViewById(R.id.Tel_txt);
        Harness.waitFor(() -> numbers.length() > 0);
        // 杭州下沙 gets no line, and the lines come in a different order from the extra. Each name and
        // each number ends with a colon and a newline.
        assertEquals("上海浦东:\n021-58880001:\n杭州西湖:\n0571-88880001:\n", numbers.getText().toString());
        assertEquals("点击以下电话直接联系收派站点", text(tel.getWindow().getDecorView(), R.id.Tel_tip));
        // A touch down anywhere, here at (1,1), finishes TelDialog.
        tel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(tel.isFinishing());
    }

    @Test
    public void serverAreaShowsRangesAndBranches() throws Exception
    {
        showServerArea area = Robolectric.buildActivity(showServerArea.class,
                new Intent().putExtra("Area", "浙江,杭州市")).setup().get();
        TextView sites = (TextView) area.findViewById(R.id.sitetel);
        Harness.waitFor(() -> sites.length() > 0);
        // Each branch name is followed by 、 and a space, the last one included.
        assertEquals("杭州西湖、 杭州滨江、 杭州下沙、 ", sites.getText().toString());
        // The served and not-served range texts are found from the root view by their ids.
        assertEquals("上城区、拱墅区、西湖区、滨江区全境派送", text(sites.getRootView(), R.id.ServerArae));
        assertEquals("淳安县、建德市部分乡镇", text(sites.getRootView(), R.id.NotServerArae));
    }

    @Test
    public void serviceAreaPicksProvinceAndCityThenSearches() throws Exception
    {
        ServiceArea area = Robolectric.buildActivity(ServiceArea.class).setup().get();
        // Searching before any area is chosen is refused with a toast.
        Harness.click(area, "查询范围");
        assertEquals("你还没有选择地区！", ShadowToast.getTextOfLatestToast());

        Harness.click(area, "选择地区");
        AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(provinces).clickOnItem(28); // 浙江
        // The city dialog replaces the province dialog only after loading. Until then the latest
        // dialog is a ProgressDialog, which is itself an AlertDialog.
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != provinces
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        // The server data has three cities for this province, and item 1 is 宁波市.
        assertEquals(3, cities.getListView().getAdapter().getCount());
        assertEquals("宁波市", cities.getListView().getAdapter().getItem(1));
        shadowOf(cities).clickOnItem(1);
        EditText areaText = (EditText) area.findViewById(R.id.Areatxt);
        // Picking a city writes the province and the city joined by a comma.
        assertEquals("浙江,宁波市", areaText.getText().toString());

        Harness.click(area, "查询范围");
        Intent range = shadowOf(area).getNextStartedActivity();
        assertEquals(showRagen.class.getName(), range.getComponent().getClassName());
        // The range search passes the same text to showRagen as the Area extra.
        assertEquals("浙江,宁波市", range.getStringExtra("Area"));
    }

    @Test
    public void serviceAreaSearchesByKeywordOfTheChosenType() throws Exception
    {
        ServiceArea area = Robolectric.buildActivity(ServiceArea.class).setup().get();
        Harness.click(area, "查询网点");
        // An empty keyword is refused with a toast.
        assertEquals("请您填写关键字！", ShadowToast.getTextOfLatestToast());

        ((Spinner) area.findViewById(R.id.search_style)).setSelection(1); // 网点名称
        ((EditText) area.findViewById(R.id.KeyWord)).setText("西湖");
        // Spinner position 1 makes the keyword match SITE_NAME.
        Harness.click(area, "查询网点");
        Intent search = shadowOf(area).getNextStartedActivity();
        assertEquals(site_SearchActivity.class.getName(), search.getComponent().getClassName());
        // For keyword 西湖 at position 1, the r extra is 1=1  and SITE_NAME like'%西湖%', with two
        // spaces before and. The t extra carries the keyword alone.
        assertEquals("1=1  and SITE_NAME like'%西湖%'", search.getStringExtra("r"));
        assertEquals("西湖", search.getStringExtra("t"));
    }

    @Test
    public void newsLoadsPageByPageAndOpensTheClickedNews() throws Exception
    {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.lv_new_ist);
        Harness.waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // The first page holds ten news items plus one footer row, the load-more button.
        assertEquals(10 + 1, rows.getCount());
        View first = rows.getView(0, null, list);
        assertEquals("第38期快讯：冬季运输注意事项", text(first, R.id.Tv_newstitle));
        // Row 0 is the newest item, number 38, and its time shows the date only.
        assertEquals("2013-02-11", text(first, R.id.Tv_time));
        // Long descriptions are cut and end with three dots, and long titles are cut the same way.
        assertEquals("本期快讯介绍冬季运输注意事项的具体内容，涉及全国各...", text(first, R.id.Tv_Description));
        assertEquals("第36期快讯：安全运输提示，请...", text(rows.getView(2, null, list), R.id.Tv_newstitle));
        View reused = rows.getView(0, null, list);
        ImageView picture = (ImageView) reused.findViewById(R.id.imageView1);
        picture.setImageResource(R.drawable.w01); // as if a picture had loaded into the row
        rows.getView(1, reused, list); // reused for a news item without picture
        // A reused row must clear the picture left by an earlier item when the new item has none,
        // or the old picture would still show.
        assertNull(picture.getDrawable());

        // Three clicks load pages 2 to 4. Advancing the main looper's clock by 2 s after each
        // click lets posted and delayed tasks run.
        for (int page = 2; page <= 4; page++)
        {
            more.findViewById(R.id.loadMoreButton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // After the last page the footer is removed, leaving 38 rows and no load-more row.
        Harness.waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(38, list.getAdapter().getCount());
        assertEquals("数据全部加载完!", ShadowToast.getTextOfLatestToast());
        // The last row, index 37, is item 1, so the list runs from 38 down to 1.
        assertEquals("1", text(list.getAdapter().getView(37, null, list), R.id.Tv_id));

        // Clicking row 0 opens that item, with its id as a string in the ID extra.
        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals("38", open.getStringExtra("ID"));
        showNew_ComtentActivity news = Robolectric.buildActivity(showNew_ComtentActivity.class, open).setup().get();
        WebView web = (WebView) news.findViewById(R.id.webnews);
        Harness.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The content screen loads news.aspx for that id from the server's web folder.
        assertEquals(Harness.url() + "web/news.aspx?id=38", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void newsListAdapterGivesTitleAndTimeRows()
    {
        // getnewslist works here without an activity, and getNewsList fills it with all 38 items
        // before it returns.
        getnewslist news = new getnewslist();
        news.getNewsList();
        assertEquals(38, news.getCount());
        View row = news.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("第37期快讯：客户满意度调查结果", text(row, R.id.newstitle));
        // This adapter shows the full date and time, while MoreActivity's list shows the date
        // only.
        assertEquals("2013-02-10 09:37:00", text(row, R.id.time));
    }
}
