/*
 * Launches the welcome screen and the main tab screen under Robolectric and prints where they lead
 * instead of asserting it. It prints the screen Welcome has started by the time one second of
 * main-looper time has run, then the tab tag and activity class shown after each radio button of
 * the main tab bar is checked.
 */
package comm.uc56;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in server: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Harness.start();
        System.out.println("server: " + Harness.url());
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Main-looper tasks posted up to one second ahead run here, so the next started activity
        // is read only after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("Welcome opened: " + next.getComponent().getShortClassName());

        main m = Robolectric.buildActivity(main.class).setup().get();
        TabHost tabs = m.getTabHost();
        int[] radios = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3 };
        for (int radio : radios)
        {
            ((RadioGroup) m.findViewById(R.id.main_tab)).check(radio);
            // The current tab is read after each check, so each printed line shows the tab that
            // radio button left selected and the activity class its content intent names.
            Intent content = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
            System.out.println("main tab " + tabs.getCurrentTabTag() + ": "
                    + content.getComponent().getShortClassName());
        }
    }
}
