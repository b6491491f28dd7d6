// The program's start (README): starts the stand-in server, launches the game's Activity Star under
// Robolectric, then goes through the platform's login screen as a player would, printing each step.
// Run: mvn -B -q test -Dtest=PlayerRun -Dsurefire.failIfNoSpecifiedTests=false
package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.tsxk.qidian.Star;
import com.syvimex.ui.origin.OriginalLoginActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerRun {
    private UserLoginEvent login;

    @Test
    public void play() throws Exception {
        StubServer.start();
        say("stand-in server started");
        ActivityController<Star> game = Robolectric.buildActivity(Star.class).setup();
        Star star = game.get();
        waitFor(() -> SyvimexPlatform.getInstance() != null);
        say("Star started, platform initialised");
        SyvimexPlatform.getInstance().getUserManager().requestLogin(star, new UserLoginHandler() {
            @Override
            public void onUserLogin(UserLoginEvent event) {
                login = event;
            }
        });
        OriginalLoginActivity screen = Robolectric.buildActivity(OriginalLoginActivity.class,
                shadowOf(star).getNextStartedActivity()).setup().get();
        say("login screen shown");
        String name = "player" + System.currentTimeMillis() % 100000;
        screen.findViewById(R.id.login_register).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return screen.findViewById(R.id.register_username) != null && screen.findViewById(R.id.register_username).isShown();
        });
        type(screen, R.id.register_username, name);
        type(screen, R.id.register_password, "secret1");
        type(screen, R.id.register_displayname, "Player");
        screen.findViewById(R.id.register_registerbtn).performClick();
        say("registering " + name);
        waitFor(() -> login != null);
        say("logged in after registering: code " + login.getCode() + ", user " + login.getUser().getDisplayName());
        SyvimexPlatform.getInstance().getUserManager().requestLogout();
        say("logged out");
        login = null;
        SyvimexPlatform.getInstance().getUserManager().requestLogin(star, new UserLoginHandler() {
            @Override
            public void onUserLogin(UserLoginEvent event) {
                login = event;
            }
        });
        OriginalLoginActivity again = Robolectric.buildActivity(OriginalLoginActivity.class,
                shadowOf(star).getNextStartedActivity()).setup().get();
        type(again, R.id.login_username, name);
        type(again, R.id.login_password, "secret1");
        again.findViewById(R.id.login_loginbtn).performClick();
        say("logging in as " + name);
        waitFor(() -> login != null);
        say("logged in: code " + login.getCode() + ", user " + login.getUser().getDisplayName()
                + ", token " + login.getUser().getToken());
        game.pause().stop().destroy();
        say("game closed, platform released");
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void say(String line) {
        System.out.println("[player] " + line);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.call()) {
            throw new AssertionError("the step did not finish");
        }
    }
}
