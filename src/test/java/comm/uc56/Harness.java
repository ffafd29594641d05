package comm.uc56;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import soapserver.CompanyServer;

/**
 * Test help: the stand-in company server, waiting for the app's worker threads, clicking by text.
 */
final class Harness
{
    private static String url;

    private Harness()
    {
    }

    /** Starts the stand-in server on the data in stubs/soapserver (once) and points the app at it. */
    static synchronized void start() throws IOException
    {
        if (url == null)
        {
            url = new CompanyServer(new File("stubs/soapserver")).start();
        }
        System.setProperty("uc56.server", url);
    }

    static String url()
    {
        return url;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Clicks the view of the activity that shows that text. */
    static void click(Activity activity, String text)
    {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }
}
