/*
 * Robolectric tests that drive the login, registration, session refresh, main screen, drawer, push
 * and Google and Facebook sign-in screens, then check both what the screens show and what the
 * in-memory server behind `server` holds afterwards. Several tests get their user from newAccount
 * or build a name or id from System.nanoTime, so accounts stay apart in the server's shared map.
 * The state the tests share is the app's Prefs (login flag, tokens, login type), the queue of
 * started intents, the latest toast and the server. Tests that change the server's answers with
 * fail or setLatestVersion put them back before they end. nextStarted, alert and waitUntil handle
 * a skipped NewCameraActivity start, the last alert among other dialogs, and calls made outside
 * the shared RestClient.
 */
package com.velmedex.cloudcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velmedex.cloudcamera.InputMoney.InputMoneyFragment;
import com.velmedex.cloudcamera.activity.AccountDetailActivity;
import com.velmedex.cloudcamera.activity.ChangePassword;
import com.velmedex.cloudcamera.activity.LoginActivity;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.activity.RegisterActivity;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.firecloudmess.ObjectDataNotifi;
import com.velmedex.cloudcamera.history.HistoryActivity;
import com.velmedex.cloudcamera.model.account.RefreshTokenRequest;
import com.velmedex.cloudcamera.notification.NotifiFragment;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.ApplicationManager;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1 to A17: the start, the account and the main screen. */
public class StartAndAccountTest extends AppTestBase {

    @Test
    public void startWithStoredSessionGoesToMain() {
        // LOGIN_STATUS is written before the activity is built, so setup() already finds it. No
        // account or token exists here, and the test expects LoginActivity to start MainActivity
        // and finish on the flag alone.
        Prefs.getInstance().putBooleanValue(RuntimeEnvironment.getApplication(), Config.LOGIN_STATUS, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInStoresTheSessionAndShowsTheFullName() {
        String userName = newAccount("secret1");
        // logIn hands back the intent started after a successful login. The login flag must
        // already be stored before MainActivity is opened with that intent.
        Intent next = logIn(userName, "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.getInstance().getBooleanValue(RuntimeEnvironment.getApplication(), Config.LOGIN_STATUS));
        MainActivity main = startMain(next);
        // The expected name is read from the server's record, so the check holds for whatever full
        // name newAccount gave the account.
        assertEquals(server.account(userName).fullName, text(main, R.id.tvFullName));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        String userName = newAccount("secret1");
        // A refused login gives null from logIn, meaning no next screen. The two refusals are told
        // apart only by the toast: error_login for a wrong password and error_login_empty for an
        // empty one.
        assertNull(logIn(userName, "wrong99"));
        assertEquals(string(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(logIn(userName, ""));
        assertEquals(string(R.string.error_login_empty), ShadowToast.getTextOfLatestToast());
    }

    private static String pref(String key) {
        // Reads a string preference from the application context; the token tests compare these
        // values before and after server calls.
        return Prefs.getInstance().getStringValue(RuntimeEnvironment.getApplication(), key);
    }

    /** The next activity started from anywhere in the app, past the first start's NewCameraActivity. */
    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns from the queue, so a
        // NewCameraActivity start is dropped and the one after it is returned. Only one such start
        // is skipped, and null comes back when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The null checks let an empty queue, or an implicit intent without a component such as an
        // update address, be returned as it is.
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().endsWith("NewCameraActivity")
                ? shadowOf(activity).getNextStartedActivity() : intent;
    }

    /** The alert (layout_alert) shown last; progress dialogs come and go beside it. */
    private static Dialog alert() {
        Dialog found = null;
        // The whole list of shown dialogs is walked, so the latest match wins. Dialogs without a
        // tvMessage view, such as progress dialogs, are passed over, and null is returned when no
        // alert has been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tvMessage) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** For calls outside the shared RestClient (a screen's own client). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of idling the main looper and sleeping 10 ms, about 10 seconds
        // in all. On time-out it just returns, and the caller's assertions then fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the final answer posted to the main thread after the
        // condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(Activity activity, int id) {
        // The count comes from the adapter, so it covers every item loaded, not only the rows on
        // screen.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void registerChecksTheFormAndTheNewAccountLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvRegister);
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        // Six digits of the clock give a new name for each run, e.g. nanoTime 123456789012 gives
        // "reg789012". This matters because the server refuses a name that is already taken, with
        // 409.
        String userName = "reg" + System.nanoTime() % 1000000;
        // With only a three-letter user name filled in, the test expects error_user_name.
        type(register, R.id.edUserName, "abc");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.error_user_name), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edUserName, userName);
        type(register, R.id.edUserNameFull, "Tran Thi B");
        type(register, R.id.edPassWord, "secret1");
        // The confirmation differs from the password, which must give error_pass_confirm.
        type(register, R.id.edPassWordConfirm, "secret2");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.error_pass_confirm), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edPassWordConfirm, "secret1");
        // "no-mail" has no @ and must be refused with error_email.
        type(register, R.id.edEmail, "no-mail");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.error_email), ShadowToast.getTextOfLatestToast());
        // None of the three refused forms may reach the server, so no account exists yet.
        assertNull(server.account(userName));
        type(register, R.id.edEmail, "b@example.com");
        click(register, R.id.btnRegister);
        assertEquals(string(R.string.lable_register_succeed), ShadowToast.getTextOfLatestToast());
        // Success finishes the register screen. The stored full name and a real login with the new
        // password then show the account was created as typed.
        assertTrue(register.isFinishing());
        assertEquals("Tran Thi B", server.account(userName).fullName);
        assertEquals(MainActivity.class.getName(), logIn(userName, "secret1").getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRefreshedAndARefusedRefreshEndsTheSession() {
        String userName = newAccount("secret1");
        // 70000 credited before login is expected on screen as "70,000" in money_number_balance.
        server.credit(userName, 70000);
        Intent toMain = logIn(userName, "secret1");
        String oldToken = pref(Config.KEY_SHA_ACCET_TOKEN);
        // Only the access tokens are dropped, so MainActivity's first call gets 401 while the
        // stored refresh token can still get a new access token. The stored access token must
        // therefore differ afterwards.
        server.expire(userName, false);
        MainActivity main = startMain(toMain);
        assertEquals(string(R.string.money_number_balance, "70,000"), text(main, R.id.tvNumFree));
        assertFalse(oldToken.equals(pref(Config.KEY_SHA_ACCET_TOKEN)));

        // Now the refresh token is gone too, so the server answers the refresh with 403. The test
        // expects the session to end: login flag off, refresh token emptied, LoginActivity started
        // and error_session_end shown there.
        server.expire(userName, true);
        main.getBalance();
        waitForServer();
        assertFalse(Prefs.getInstance().getBooleanValue(main, Config.LOGIN_STATUS));
        assertEquals("", pref(Config.KEY_SHA_REFRESH_TOKEN));
        Intent toLogin = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        open(LoginActivity.class, toLogin);
        assertEquals(string(R.string.error_session_end), ShadowToast.getTextOfLatestToast());

        // A refresh refused with 401 ends the session too.
        main = startMain(logIn(userName, "secret1"));
        server.expire(userName, true);
        // The fail hook makes the refresh call answer 401 after 300 ms instead of the 403 above,
        // checking that this status also ends the session. The hook is cleared before the
        // assertions so later calls go through.
        server.fail("account/refresh-token", 401);
        main.getBalance();
        waitForServer();
        server.fail(null, 0);
        assertFalse(Prefs.getInstance().getBooleanValue(main, Config.LOGIN_STATUS));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionOnTheServer() throws Exception {
        MainActivity main = loggedInMain();
        // The refresh token is kept before logout, to prove afterwards that the server no longer
        // accepts it.
        String userName = user(), refresh = pref(Config.KEY_SHA_REFRESH_TOKEN);
        // Drawer item 5 is logout, as the confirm message checked below shows. Cancelling first
        // must leave the session as it is and put the menu position back to 0.
        openDrawerItem(main, 5);
        tapInDialog(R.id.tvCancel);
        assertEquals(0, ApplicationManager.getInstance().getPossitionMenu());
        openDrawerItem(main, 5);
        assertTrue(alert().isShowing());
        assertEquals(string(R.string.lable_confirm_logout), ((TextView) alert().findViewById(R.id.tvMessage)).getText().toString());
        tapInDialog(R.id.tvConfirm);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(Prefs.getInstance().getBooleanValue(main, Config.LOGIN_STATUS));
        assertEquals("", pref(Config.KEY_SHA_ACCET_TOKEN));
        // Once logged out, the topic set in the firebase_push preferences must no longer hold
        // "cloudcamera".
        assertFalse(main.getSharedPreferences("firebase_push", 0).getStringSet("topics", null).contains("cloudcamera"));
        // Calling the refresh endpoint straight through RestClient with the old token must give
        // 403, because logout removed that refresh token on the server.
        assertEquals(403, RestClient.getInstance().getAccountService().refreshToken(new RefreshTokenRequest(userName, refresh, "x")).execute().code());
    }

    @Test
    public void backAsksAndThenEndsTheApp() {
        MainActivity main = loggedInMain();
        // Back does not finish at once; it shows the message_exit alert, and only that alert's
        // confirm button finishes MainActivity.
        main.onBackPressed();
        Dialog dialog = alert();
        assertEquals(string(R.string.message_exit), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertFalse(main.isFinishing());
        tapInDialog(R.id.tvConfirm);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogForcedAndOptionalOncePerVersion() {
        // One above the build's version code (e.g. 12 gives "13"), so check-update reports a newer
        // version.
        String newer = String.valueOf(BuildConfig.VERSION_CODE + 1);
        try {
            server.setLatestVersion(newer, "OPTIONAL", "https://example.com/app");
            String userName = newAccount("secret1");
            MainActivity main = startMain(logIn(userName, "secret1"));
            Dialog optional = alert();
            // An OPTIONAL update shows the alert with a visible cancel button.
            assertTrue(optional.isShowing());
            assertEquals(View.VISIBLE, optional.findViewById(R.id.tvCancel).getVisibility());
            tapInDialog(R.id.tvCancel);
            // Opening MainActivity again for the same version must show no new alert, so the
            // latest alert is still the same dialog object.
            startMain(new Intent(main, MainActivity.class));
            assertSame(optional, alert());

            // A FORCE update for a higher version is shown even after the optional one was
            // dismissed, and it hides cancel. Confirm opens the update address and finishes
            // MainActivity.
            server.setLatestVersion(String.valueOf(BuildConfig.VERSION_CODE + 2), "FORCE", "https://example.com/app");
            main = startMain(new Intent(main, MainActivity.class));
            assertEquals(View.GONE, alert().findViewById(R.id.tvCancel).getVisibility());
            tapInDialog(R.id.tvConfirm);
            assertEquals("https://example.com/app", nextStarted(main).getDataString());
            assertTrue(main.isFinishing());
        } finally {
            // Puts back the build's own version with no address, so later tests on the same server
            // get no update alert.
            server.setLatestVersion(String.valueOf(BuildConfig.VERSION_CODE), "OPTIONAL", "");
        }
    }

    @Test
    public void startSendsThePushTokenAndSubscribes() {
        MainActivity main = loggedInMain();
        // The push token Firebase hands out must be the one the server stored for the account, and
        // the "cloudcamera" topic must be subscribed.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.account(user()).fcmToken);
        assertTrue(main.getSharedPreferences("firebase_push", 0).getStringSet("topics", null).contains("cloudcamera"));
    }

    /** A7, A10, A11 and A12 from the drawer header: balance, detail, password and history. */
    @Test
    public void drawerHeaderShowsBalanceAndOpensTheAccountDetail() throws Exception {
        String userName = newAccount("secret1");
        // Fourteen top-ups of 10000 give a 140000 balance, shown as "140,000". They also give
        // fourteen transactions for the history list.
        for (int i = 1; i <= 14; i++) {
            server.credit(userName, 10000);
        }
        MainActivity main = startMain(logIn(userName, "secret1"));
        assertEquals(string(R.string.money_number_balance, "140,000"), text(main, R.id.tvNumFree));

        main.findViewById(R.id.tvFullName).performClick();
        // The detail screen is started for a result with REQUEST_CODE_DETAIL, so the test keeps
        // the intent to send a result back later.
        ShadowActivity.IntentForResult forDetail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE_DETAIL, forDetail.requestCode);
        AccountDetailActivity detail = open(AccountDetailActivity.class, forDetail.intent);
        assertEquals(server.account(userName).fullName, text(detail, R.id.edFullName));
        assertEquals(server.account(userName).email, text(detail, R.id.edEmail));
        type(detail, R.id.edFullName, "Le Van C");
        type(detail, R.id.edAddress, "1 Tran Phu");
        detail.findViewById(R.id.layoutAccConfirm).performClick();
        // The save goes through the detail screen's own client, so the test polls for the success
        // toast instead of using waitForServer.
        waitUntil(() -> string(R.string.label_acc_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Le Van C", server.account(userName).fullName);
        assertEquals("1 Tran Phu", server.account(userName).address);
        // Even a cancelled result must make MainActivity show the full name just saved.
        shadowOf(main).receiveResult(forDetail.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Le Van C", text(main, R.id.tvFullName));

        click(detail, R.id.imgHistory);
        HistoryActivity history = open(HistoryActivity.class, shadowOf(detail).getNextStartedActivity());
        // The first page gives 11 items; scrolling to the end then asks for the next page.
        assertEquals(11, rows(history, R.id.recyclerHistory));
        RecyclerView historyList = history.findViewById(R.id.recyclerHistory);
        // With status 0 the server closes the history call without answering, so loading the next
        // page fails with error_connect_data. Scrolling up and down again once the hook is cleared
        // must retry the load and reach 15 items.
        server.fail("transaction-history", 0);
        historyList.scrollBy(0, 100000);
        waitForServer();
        server.fail(null, 0);
        assertEquals(string(R.string.error_connect_data), ShadowToast.getTextOfLatestToast());
        historyList.scrollBy(0, -100000);
        historyList.scrollBy(0, 100000);
        waitForServer();
        assertEquals(15, rows(history, R.id.recyclerHistory));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvChangePass).getVisibility());
        click(detail, R.id.tvChangePass);
        ChangePassword change = open(ChangePassword.class, shadowOf(detail).getNextStartedActivity());
        // A three-letter new password is refused with error_pass_new, and a differing confirmation
        // with error_pass_new_confirm.
        type(change, R.id.edOldPass, "secret1");
        type(change, R.id.edNewPass, "abc");
        click(change, R.id.btnResetPassword);
        assertEquals(string(R.string.error_pass_new), ShadowToast.getTextOfLatestToast());
        type(change, R.id.edNewPass, "newpass2");
        type(change, R.id.edNewPassConfirm, "newpass3");
        click(change, R.id.btnResetPassword);
        assertEquals(string(R.string.error_pass_new_confirm), ShadowToast.getTextOfLatestToast());
        type(change, R.id.edNewPassConfirm, "newpass2");
        click(change, R.id.btnResetPassword);
        assertEquals(string(R.string.lable_change_pass_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The login flag is turned off because with it on, LoginActivity goes straight to
        // MainActivity, as the first test shows. The passwords below would then not be checked.
        Prefs.getInstance().putBooleanValue(change, Config.LOGIN_STATUS, false);
        while (shadowOf(change).getNextStartedActivity() != null) {
            // The started activities are one queue for the app; the new logins' come next.
        }
        // After the change, the old password must be refused and the new one accepted.
        assertNull(logIn(userName, "secret1"));
        assertEquals(MainActivity.class.getName(), logIn(userName, "newpass2").getComponent().getClassName());
    }

    @Test
    public void pushOpensNotificationsTopUpOrUpdate() {
        String userName = newAccount("secret1");
        // Twelve credits make twelve notifications for the notification list; their amounts, 1000
        // to 12000, are not checked.
        for (int i = 1; i <= 12; i++) {
            server.credit(userName, 1000 * i);
        }
        logIn(userName, "secret1");
        // A camera-alarm push opens MainActivity on the notification list, titled label_notifi.
        MainActivity main = startMain(push(Contants.KEY_TYPE_NOTIFI_CAMERA_ALARM, ""));
        assertEquals(string(R.string.label_notifi), main.tvTitle.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NotifiFragment);
        assertEquals(11, rows(main, R.id.recyclerNotifi));
        RecyclerView notifications = main.findViewById(R.id.recyclerNotifi);
        // The next notification page is made to fail without an answer. After the hook is cleared,
        // scrolling up and down again loads it, taking the list from 11 to 13 items.
        server.fail("account/notification", 0);
        notifications.scrollBy(0, 100000);
        waitForServer();
        server.fail(null, 0);
        notifications.scrollBy(0, -100000);
        notifications.scrollBy(0, 100000);
        waitForServer();
        assertEquals(13, rows(main, R.id.recyclerNotifi));

        // A package push opens the top-up screen. An update push shows the update alert, whose
        // confirm opens the address carried as the push content.
        main = startMain(push(Contants.KEY_TYPE_NOTIFI_PACKAGE, ""));
        assertEquals(string(R.string.lable_input_money), main.tvTitle.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InputMoneyFragment);

        main = startMain(push(Contants.KEY_TYPE_NOTIFI_UPDATE, "https://example.com/new"));
        assertEquals(string(R.string.string_update), ((TextView) alert().findViewById(R.id.tvMessage)).getText().toString());
        tapInDialog(R.id.tvConfirm);
        assertEquals("https://example.com/new", nextStarted(main).getDataString());
    }

    private static Intent push(String type, String content) {
        // Builds the intent a tapped push would open MainActivity with: KEY_BUNDLE marks it as a
        // notification, and KEY_BUNDLE_NOTIFIBODY carries the type and content.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Contants.KEY_BUNDLE, Contants.KEY_BUNDLE_NOTIFI)
                .putExtra(Contants.KEY_BUNDLE_NOTIFIBODY, new ObjectDataNotifi(type, content));
    }

    @Test
    public void searchFiltersTheCamerasAndCancelClearsIt() {
        MainActivity main = loggedInMain();
        String userName = user();
        for (String name : new String[]{"Front door", "Back yard", "Garage"}) {
            camera(userName, name, null);
        }
        openDrawerItem(main, 2);
        ListView list = (ListView) main.findViewById(R.id.listViewCam);
        assertEquals(3, list.getAdapter().getCount());
        click(main, R.id.imgOption);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutSearch).getVisibility());
        // The filter is expected to ignore case: "YARD" leaves only "Back yard".
        type(main, R.id.edSearchCam, "YARD");
        assertEquals(1, list.getAdapter().getCount());
        // Cancelling hides the search bar and brings the full list of 3 back.
        click(main, R.id.imgCancelSearch);
        assertEquals(View.GONE, main.findViewById(R.id.layoutSearch).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void hotlineAndHelpMailOpenTheDialerAndTheMailApp() {
        MainActivity main = loggedInMain();
        // Drops any start queued while MainActivity opened, skipping NewCameraActivity too, so the
        // next two reads are the dialer and mail intents.
        nextStarted(main);
        click(main, R.id.tvHotLine);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer gets a tel: address and the mail app a mailto: address, both built from
        // string resources.
        assertEquals("tel:" + string(R.string.number_Hotline), dial.getDataString());
        click(main, R.id.tvEmailHelp);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + string(R.string.email_emailhelp), mail.getDataString());
    }

    /** Taps Google's sign-in button; returns the sign-in screen's intent that the app starts for a result. */
    private static Intent googleSignIn(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.btnLoginGoogle)).getChildAt(0).performClick();
        // The tap goes to child 0 of btnLoginGoogle, the view inside the sign-in button that takes
        // the click. The sign-in screen is started for a result, so its intent is read from the
        // for-result queue.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** What Google's sign-in screen hands back for the account id. */
    private static Intent googleAccount(String id) throws Exception {
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"" + id
                + "\",\"displayName\":\"Tran Thi Google\",\"email\":\"g@gmail.com\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[\"email\"]}"));
    }

    @Test
    public void googleAccountRegistersThenLogsInAndLogsOut() throws Exception {
        // A fresh id per run keeps the Google account new on the server.
        String id = "g" + System.nanoTime();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvRegister);
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        // The Google account comes back to the register screen with RESULT_OK, and that screen is
        // expected to register it and finish.
        shadowOf(register).receiveResult(googleSignIn(register), Activity.RESULT_OK, googleAccount(id));
        waitForServer();
        assertEquals(string(R.string.lable_register_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // The server record must have the Google login type, and as its password
        // Utils.get_SHA_512_Secure of the id with itself, so no typed password is involved.
        assertEquals(Config.TYPE_LOGIN_GOOGLE + " " + Utils.get_SHA_512_Secure(id, id), server.account(id).type + " " + server.account(id).password);

        // A cancelled result carrying a failure status must show lable_login_google_fail and keep
        // the login screen open.
        shadowOf(login).receiveResult(googleSignIn(login), Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals(string(R.string.lable_login_google_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A good result logs in. started(...) gets the MainActivity intent, and the name shown
        // must be the display name given in googleAccount.
        shadowOf(login).receiveResult(googleSignIn(login), Activity.RESULT_OK, googleAccount(id));
        waitForServer();
        MainActivity main = startMain(started(login, MainActivity.class));
        assertEquals("Tran Thi Google", text(main, R.id.tvFullName));
        assertEquals(Config.TYPE_LOGIN_GOOGLE, pref(Config.KEY_SHA_TYPE_LOGIN));
        openDrawerItem(main, 5);
        tapInDialog(R.id.tvConfirm);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Logout must also clear the stored login type.
        assertEquals("", pref(Config.KEY_SHA_TYPE_LOGIN));
    }

    /** What LoginManager reads back from Facebook's sign-in screen (started with signIn) for the account id. */
    private static Intent facebookAccount(Intent signIn, String id) throws Exception {
        // The pending login request is taken from the sign-in intent's bundle, so the result can
        // be built for that same request.
        Object request = signIn.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // createTokenResult is not public, so it is found by reflection and opened with
        // setAccessible. It pairs the request with an AccessToken whose token text and user id
        // come from the id.
        Method token = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        token.setAccessible(true);
        // The result goes under the extra key that LoginManager reads back from the Facebook
        // screen.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) token.invoke(null, request,
                new AccessToken("token" + id, FacebookSdk.getApplicationId(), id,
                Collections.singleton("public_profile"), null, null, null, null, null)));
    }

    @Test
    public void facebookAccountLogsInAndLogoutSignsOut() throws Exception {
        String id = "fb" + System.nanoTime();
        // The account is put straight into the server map instead of being registered through the
        // screens.
        StubServer.Account account = new StubServer.Account(); // as RegisterActivity registers it
        account.username = id;
        account.password = Utils.get_SHA_512_Secure(id, id);
        account.fullName = "Le Van Facebook";
        account.type = Config.TYPE_LOGIN_FACEBOOK;
        server.accounts.put(id, account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnLoginFacebook);
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), signIn.getComponent().getClassName());
        // A cancelled Facebook screen must show "Login Facebook Cancel" and leave the login screen
        // open.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Login Facebook Cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        click(login, R.id.btnLoginFacebook);
        signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The sign-in intent is read again, since each tap starts a new one with its own request.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, facebookAccount(signIn, id));
        waitForServer();
        MainActivity main = startMain(started(login, MainActivity.class));
        assertEquals("Le Van Facebook", text(main, R.id.tvFullName));
        assertEquals(Config.TYPE_LOGIN_FACEBOOK, pref(Config.KEY_SHA_TYPE_LOGIN));
        // After login, Facebook's current access token must belong to the id; after logout it must
        // be null.
        assertEquals(id, AccessToken.getCurrentAccessToken().getUserId());
        openDrawerItem(main, 5);
        tapInDialog(R.id.tvConfirm);
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
