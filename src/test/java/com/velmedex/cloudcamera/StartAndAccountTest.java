package com.velmedex.cloudcamera;

import android.content.Intent;
import android.widget.TextView;

import com.velmedex.cloudcamera.activity.LoginActivity;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1 and A2: the start and the login. */
public class StartAndAccountTest extends AppTestBase {

    @Test
    public void startWithStoredSessionGoesToMain() {
        Prefs.getInstance().putBooleanValue(RuntimeEnvironment.getApplication(), Config.LOGIN_STATUS, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInStoresTheSessionAndShowsTheFullName() {
        String userName = newAccount("secret1");
        Intent next = logIn(userName, "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.getInstance().getBooleanValue(RuntimeEnvironment.getApplication(), Config.LOGIN_STATUS));
        MainActivity main = startMain(next);
        assertEquals(server.account(userName).fullName, ((TextView) main.findViewById(R.id.tvFullName)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        String userName = newAccount("secret1");
        assertNull(logIn(userName, "wrong99"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(logIn(userName, ""));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_login_empty), ShadowToast.getTextOfLatestToast());
    }
}
