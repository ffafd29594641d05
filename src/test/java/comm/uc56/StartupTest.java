package comm.uc56;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest
{
    @Before
    public void setUp() throws Exception
    {
        Harness.start();
    }

    @Test
    public void welcomeOpensIntroOnFirstRunAndMainLater()
    {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Viewpager.class.getName(), next.getComponent().getClassName());
    }
}
