package cn.alvarel.alvarel2cv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.alvarel.alvarel2cv3.activity.HomeIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.LoginActivity_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.stub.server.SchoolServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the school server stand-in and signs in the way a user does, from the launcher.
 */
public final class TestSupport {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    private static SchoolServer server;

    /** Starts the server stand-in once a JVM, waiting while another run holds its ports. */
    public static synchronized SchoolServer startServer() {
        for (int tries = 0; server == null; tries++) {
            try {
                SchoolServer started = new SchoolServer("stubs/school-data.json");
                started.start();
                server = started;
            } catch (Exception e) {
                if (tries > 600) {
                    throw new AssertionError(e);
                }
                sleep(200);
            }
        }
        return server;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock going with the real one, until cond holds, for 10 s at the most. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
    }

    /** The launcher's sign-in screen, as the launcher starts it, once what earlier tests left open is closed. */
    public static LoginActivity_ launch() {
        startServer();
        AppManager.getInstance().finishAllActivity(null);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("launcher activity", launch);
        assertEquals(LoginActivity_.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity_.class, launch).setup().get();
    }

    /** Signs in with the data's account and returns the home screen it opens, its first loads done. */
    public static HomeIndexActivity_ signIn() {
        LoginActivity_ login = launch();
        ((EditText) login.findViewById(R.id.phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        final Intent[] home = new Intent[1];
        waitFor("home screen", () -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        HomeIndexActivity_ activity = Robolectric.buildActivity(HomeIndexActivity_.class, home[0]).setup().get();
        waitFor("school info and courses", () -> K12Application.getInstance().getSchoolInfo() != null
                && K12Application.getInstance().getCourseInfo() != null);
        return activity;
    }
}
