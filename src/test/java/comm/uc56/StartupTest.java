/*
 * Robolectric tests that drive the welcome screen, the four-page intro, and the tools screen with
 * its update check and download. Every test first starts Harness. The two tests that need a newer
 * version then call serveNewerVersion, which runs a CompanyServer over a temporary folder and
 * points the app at it through the uc56.server system property; tearDown stops that server.
 * Started activities are read from the activity shadows, and dialogs and toasts from Robolectric's
 * shadow classes. Work that completes later is awaited with Harness.waitFor or by running the main
 * looper forward.
 */
package comm.uc56;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soapserver.CompanyServer;

/** Start-up, the intro pages, the tools and the update. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest
{
    /**
     * These are the bytes of the package file that the newer server offers; the update test
     * compares the file handed to the installer against them byte for byte.
     */
    private static final byte[] PACKAGE = "new package 2.0".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Only serveNewerVersion sets this, so it stays null in the other tests, which is why tearDown
     * checks it before stopping.
     */
    private CompanyServer newer;

    @Before
    public void setUp() throws Exception
    {
        // This runs before each test and before any serveNewerVersion call, so a test's own server
        // property is set after whatever Harness.start sets up.
        Harness.start();
    }

    @After
    public void tearDown()
    {
        if (newer != null)
        {
            newer.stop();
        }
    }

    /** Points the app at a server whose top version is 2. */
    private void serveNewerVersion() throws Exception
    {
        // The tab-separated table has a header row starting with # and one version row; in header
        // order its fields give version 2, the message the tests expect the app to show, and the
        // package file name that the next line creates in the same folder.
        Files.write(folder.getRoot().toPath().resolve("data.txt"),
                "#version\tID\tVersion\tV_function\tV_filename\nversion\t2\t2\t修复已知问题\tuc56-2.apk\n"
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(folder.getRoot().toPath().resolve("uc56-2.apk"), PACKAGE);
        // The server is built over the temporary folder, and the address its start() returns
        // becomes the uc56.server property.
        newer = new CompanyServer(folder.getRoot());
        System.setProperty("uc56.server", newer.start());
    }

    /**
     * Runs the main looper one second ahead, then takes the next activity this activity started,
     * or null if it started none; taking it removes it, so a later call sees only later starts.
     */
    private static Intent openedAfterDelay(Activity activity)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void welcomeOpensIntroOnFirstRunAndMainLater()
    {
        // The two launches differ only in order, so Welcome must remember across activities that
        // it has run once: the intro Viewpager is expected first and main second.
        Welcome first = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(Viewpager.class.getName(), openedAfterDelay(first).getComponent().getClassName());
        Welcome later = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(main.class.getName(), openedAfterDelay(later).getComponent().getClassName());
    }

    @Test
    public void welcomeClosesWithoutNetwork()
    {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The network is removed only after setup, so Welcome is expected to check it when its
        // delayed step runs; it then opens nothing, shows the toast and finishes.
        shadowOf((ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(null, openedAfterDelay(welcome));
        assertEquals("您的网络没有设置好，请检查！", ShadowToast.getTextOfLatestToast());
        assertEquals(true, welcome.isFinishing());
    }

    @Test
    public void welcomeOffersANewerVersion() throws Exception
    {
        serveNewerVersion();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // With version 2 on offer, Welcome starts no screen within the second and shows the update
        // dialog with the version row's message instead.
        assertEquals(null, openedAfterDelay(welcome));
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void introHasFourPagesAndStartOpensMain() throws Exception
    {
        Viewpager intro = Robolectric.buildActivity(Viewpager.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the fourth and last page; its start button may not exist right after
        // setCurrentItem, so the test waits for it before clicking.
        pager.setCurrentItem(3);
        Harness.waitFor(() -> intro.findViewById(R.id.startBtn) != null);
        intro.findViewById(R.id.startBtn).performClick();
        assertEquals(main.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, intro.isFinishing());
    }

    @Test
    public void updateCheckSaysLatestVersion()
    {
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
        Harness.click(tool, "检查更新");
        assertEquals("您当前已经是最新版本了，没有必要更新！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void updateDownloadsTheNewPackageAndInstallsIt() throws Exception
    {
        serveNewerVersion();
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
        Harness.click(tool, "检查更新");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(notice).getMessage().toString());
        // Accepting the notice should replace it with a progress dialog, and a latest dialog that
        // is a different object is the sign that it has appeared.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        ProgressBar progress = (ProgressBar) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.update_progress);
        assertNotNull(progress);

        // The download runs in the background, so the test polls until an activity start is
        // queued; peek leaves that intent for getNextStartedActivity on the next line.
        Harness.waitFor(() -> shadowOf(tool).peekNextStartedActivity() != null);
        Intent install = shadowOf(tool).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path must name the downloaded file, whose bytes equal PACKAGE, and the
        // bar must stand at 100 by then.
        assertArrayEquals(PACKAGE, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void toolButtonsOpenTheirScreens() throws Exception
    {
        ToolActivity tool = Robolectric.buildActivity(ToolActivity.class).setup().get();
        // Each click is followed by reading its one result, so every started intent is consumed
        // before the next click; this first button only shows a dialog.
        Harness.click(tool, "运价");
        assertEquals("努力的建设中！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Harness.click(tool, "服务范围");
        assertEquals(ServiceArea.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
        Harness.click(tool, "违禁品");
        // This button is told apart by the page name in its "action" extra rather than by its
        // target class.
        assertEquals("no.html", shadowOf(tool).getNextStartedActivity().getStringExtra("action"));
        Harness.click(tool, "关于软件");
        assertEquals(about_softActivity.class.getName(),
                shadowOf(tool).getNextStartedActivity().getComponent().getClassName());

        // Back asks for confirmation first; the screen finishes only after the positive button is
        // pressed, possibly later, hence the wait.
        tool.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor(tool::isFinishing);
    }
}
