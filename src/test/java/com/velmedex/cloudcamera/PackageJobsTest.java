/*
 * Robolectric tests that drive the app's service-package and top-up screens against a stub server,
 * then check both what the screens show and what the server now stores (balance, package id,
 * expiry, transactions). Most tests create an account, cameras and groups on the server, log in
 * and open drawer item 4. They then click through list rows, the package popup and confirm
 * dialogs. Helpers find views by a text prefix, swipe bought rows open, pick a package in the
 * popup, and follow a bank checkout through its WebView. The dialog click helper waits for the
 * server and idles 500 ms, so asynchronous replies land before the next assertion.
 */
package com.velmedex.cloudcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velmedex.cloudcamera.InputMoney.BankingActivity;
import com.velmedex.cloudcamera.activity.InforPackDataActivity;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.buypackage.hasbuy.ItemCamHasBuy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1 to F5: service packages and top-ups (a screen tall enough for the whole drawer). */
@Config(qualifiers = "w360dp-h740dp")
public class PackageJobsTest extends AppTestBase {

    @Test
    public void buyPackagesForACameraAndAGroup() {
        String user = newAccount("secret1");
        server.credit(user, 100000);
        StubServer.Group group = group(user, "Garden");
        StubServer.Camera door = camera(user, "Door", null), yard = camera(user, "Yard", group);
        MainActivity main = startMain(logIn(user, "secret1"));
        openDrawerItem(main, 4);

        // Door gets Basic through its own row and Garden gets Standard through its group header.
        // Garden holds only Yard, so the total is Basic 50,000 plus Standard 135,000, which gives
        // 185,000.
        choosePackage(inBuyList(main, "Door").findViewById(R.id.layoutPackageBuy), "Basic");
        choosePackage(inBuyList(main, "Garden").findViewById(R.id.tvHeaderGroupBuyAll), "Standard");
        assertEquals(string(R.string.lable_total_price, "185,000"), text(main, R.id.tvTotalPrice));
        click(main, R.id.tvPrice);
        // 185,000 is more than the 100,000 credited, so the app shows the low-balance message with
        // the raw balance instead of the payment prompt.
        assertEquals(string(R.string.confirm_balance, "100000.0"), dialogText(R.id.tvMessage));
        click(dialog(R.id.tvMessage), R.id.tvCancel);

        // With Garden switched to Basic the total drops to 50,000 + 50,000 = 100,000, exactly the
        // balance, so the payment prompt appears and the balance ends at 0.
        choosePackage(inBuyList(main, "Garden").findViewById(R.id.tvHeaderGroupBuyAll), "Basic");
        click(main, R.id.tvPrice);
        assertEquals(string(R.string.confirm_payment, "100,000"), dialogText(R.id.tvMessage));
        click(dialog(R.id.tvMessage), R.id.tvConfirm);
        assertEquals(string(R.string.lable_price_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.account(user).balance);
        assertEquals("1", door.packageId);
        assertEquals("1", yard.packageId);
        // Once bought, Door must leave the not-bought list and show up under the bought tab.
        assertNull(find(main.findViewById(R.id.lvCamBuy), "Door"));

        click(main, R.id.tvHasBuy);
        assertNotNull(find(main.findViewById(R.id.lvCamHasBuy), "Door"));
        assertNotNull(find(main.findViewById(R.id.lvCamHasBuy), "Yard"));
    }

    @Test
    public void renewChangeAndCancelBoughtPackages() {
        String user = newAccount("secret1");
        server.credit(user, 200000);
        StubServer.Group group = group(user, "Garden");
        StubServer.Camera door = bought(camera(user, "Door", null)), yard = bought(camera(user, "Yard", group)),
                gate = bought(camera(user, "Gate", group));
        // The expiry is read before any renewal so the 30-day extension can be checked against the
        // old value.
        long doorExpiry = door.expiry;
        MainActivity main = startMain(logIn(user, "secret1"));
        openDrawerItem(main, 4);
        click(main, R.id.tvHasBuy);
        click(main, R.id.tvNotBuy);
        click(main, R.id.tvHasBuy);
        click(main, R.id.imgOption);
        // The search filters the bought list after the 500 ms idle, leaving Door and hiding Yard.
        type(main, R.id.edSearchCam, "Door");
        idle(500);
        assertNull(find(main.findViewById(R.id.lvCamHasBuy), "Yard"));
        View doorRow = swipe(main, "Door");
        assertEquals("Basic", ((TextView) doorRow.findViewById(R.id.tvPackageName)).getText().toString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(doorExpiry)),
                ((TextView) doorRow.findViewById(R.id.tvPackagedate)).getText().toString());

        doorRow.findViewById(R.id.llDelayPack).performClick();
        assertEquals(string(R.string.mess_confirm_delay_package), dialogText(R.id.tvMessage));
        click(dialog(R.id.tvMessage), R.id.tvConfirm);
        // Renewing Door's Basic package puts 50,000 in the cart.
        assertEquals(string(R.string.lable_total_price, "50,000"), text(main, R.id.tvTotalPrice));
        click(main, R.id.imgCancelSearch);
        idle(500);
        swipe(main, "Yard").findViewById(R.id.llChangePack).performClick();
        click(dialog(R.id.tvMessage), R.id.tvConfirm);
        // Confirming a package change opens the package popup by itself, so no buy control is
        // tapped here.
        choosePackage(null, "Standard");
        // The 50,000 Door renewal plus Standard at 135,000 for Yard gives 185,000. Paying it from
        // 200,000 leaves the 15,000 checked below.
        assertEquals(string(R.string.lable_total_price, "185,000"), text(main, R.id.tvTotalPrice));
        click(main, R.id.tvPrice);
        click(dialog(R.id.tvMessage), R.id.tvConfirm);
        assertEquals(string(R.string.lable_price_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(15000, server.account(user).balance);
        // The renewal adds 30 days to the previous expiry rather than counting from today.
        assertEquals(doorExpiry + 30 * 24 * 3600_000L, door.expiry);
        assertEquals("2", yard.packageId);

        swipe(main, "Gate").findViewById(R.id.llDeletePack).performClick();
        assertEquals(string(R.string.mess_confirm_remove_package), dialogText(R.id.tvMessage));
        click(dialog(R.id.tvMessage), R.id.tvConfirm);
        assertEquals(string(R.string.delete_package_succeed), ShadowToast.getTextOfLatestToast());
        assertNull(gate.packageId);
        assertNull(find(main.findViewById(R.id.lvCamHasBuy), "Gate"));
        // Deleting Gate must not take Yard, the other camera of the same group, off the list.
        assertNotNull(find(main.findViewById(R.id.lvCamHasBuy), "Yard"));

        // the connection drops while the server cancels the next one: the list can't reload, a search still works
        swipe(main, "Yard").findViewById(R.id.llDeletePack).performClick();
        // This is a bare click without the helper's wait, so the network can be cut before the
        // server's answer is handled.
        dialog(R.id.tvMessage).findViewById(R.id.tvConfirm).performClick();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setActiveNetworkInfo(null);
        waitForServer();
        assertEquals(string(R.string.error_noconnect), ShadowToast.getTextOfLatestToast());
        click(main, R.id.imgOption);
        type(main, R.id.edSearchCam, "Door");
        // After the failed reload, a search for Door must still leave Door out of the bought list.
        assertNull(find(main.findViewById(R.id.lvCamHasBuy), "Door"));
    }

    @Test
    public void groupsLoadWhenOneGroupFails() {
        String user = newAccount("secret1");
        StubServer.Group porch = group(user, "Porch");
        camera(user, "Gate", porch);
        MainActivity main = startMain(logIn(user, "secret1"));
        // A 500 status on this group's camera request must not leave the loading indicator stuck
        // on either tab.
        server.fail("?bunch-id=" + porch.id, 500); // the server fails on the cameras of this group
        openDrawerItem(main, 4);
        assertFalse(loading());
        click(main, R.id.tvHasBuy);
        assertFalse(loading());

        StubServer.Group garden = group(user, "Garden");
        camera(user, "Yard", garden);
        bought(camera(user, "Shed", garden));
        // Status 0 stands for a network failure here, unlike the HTTP error above. Cameras in the
        // Garden group must still load in both lists.
        server.fail("?bunch-id=" + porch.id, 0); // now the network fails on them
        click(main, R.id.tvNotBuy);
        assertNotNull(find(main.findViewById(R.id.lvCamBuy), "Yard"));
        click(main, R.id.tvHasBuy);
        assertNotNull(find(main.findViewById(R.id.lvCamHasBuy), "Shed"));
        // Clears the injected failure.
        server.fail(null, 0);
    }

    @Test
    public void infoIconShowsTheServersPackages() {
        MainActivity main = loggedInMain();
        openDrawerItem(main, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.inforPackData).getVisibility());
        click(main, R.id.inforPackData);
        InforPackDataActivity info = open(InforPackDataActivity.class, shadowOf(main).getNextStartedActivity());
        idle(500);
        View list = info.findViewById(R.id.lvPackageData);
        // Standard's price sits in a sibling of its name view, so the lookup goes through the
        // name's parent. The price comes from the server's package list.
        assertEquals("135,000 VNĐ", ((TextView) ((View) find(list, "Standard").getParent()).findViewById(R.id.tvHeaderPricePack)).getText().toString());
        assertNotNull(find(list, "Basic"));
        assertNotNull(find(list, "Premium"));
        assertNotNull(find(list, string(R.string.lable_time_us, "365")));
    }

    @Test
    public void topUpByMobileCardFromThePayPrompt() {
        String user = newAccount("secret1");
        camera(user, "Door", null);
        MainActivity main = startMain(logIn(user, "secret1"));
        openDrawerItem(main, 4);
        choosePackage(inBuyList(main, "Door").findViewById(R.id.layoutPackageBuy), "Basic");
        click(main, R.id.tvPrice);
        // The new account has no balance, so confirming the payment leads to the top-up screen
        // instead of a purchase.
        click(dialog(R.id.tvMessage), R.id.tvConfirm);
        assertEquals(string(R.string.lable_input_money), text(main, R.id.tvTitle));
        click(main, R.id.tvMobileCar);
        idle(500);

        // Validation runs in order: the card code first, then the serial, and only then is the
        // card sent. The card is rejected, and the balance and transaction list must stay empty.
        click(main, R.id.layoutMobileConfirm);
        assertEquals(string(R.string.lable_code_empty), ShadowToast.getTextOfLatestToast());
        type(main, R.id.edCodeCar, "123456789012");
        click(main, R.id.layoutMobileConfirm);
        assertEquals(string(R.string.lable_seri_empty), ShadowToast.getTextOfLatestToast());
        type(main, R.id.edNumberSeri, "10000123456");
        click(main, R.id.layoutMobileConfirm);
        assertEquals(string(R.string.lable_bay_mobile_car_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.account(user).balance);
        assertTrue(server.account(user).transactions.isEmpty());

        // the drawer takes the user back to the section the top-up was opened from
        openDrawerItem(main, 4);
        assertEquals(string(R.string.lable_by_service), text(main, R.id.tvTitle));
    }

    @Test
    public void topUpByBankCardCancelledThenReturned() throws IOException {
        String user = newAccount("secret1");
        MainActivity main = startMain(logIn(user, "secret1"));
        main.replaceFragmentMoney();
        idle(500);
        // the banking screen shows, and its tab is the one highlighted
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) main.findViewById(R.id.tvBanking)).getCurrentTextColor());
        type(main, R.id.edEnterMoney, "100000");
        // No bank has been chosen yet, so the app refuses with a toast.
        click(main, R.id.tvAccessBank);
        assertEquals(string(R.string.lable_code_bank_empty), ShadowToast.getTextOfLatestToast());
        ((View) find(main.findViewById(R.id.recycler_view), "VCB").getParent()).performClick();
        idle(500);

        BankingActivity bank = checkout(main);
        // the checkout page's own link back to the app
        webClient(bank).shouldOverrideUrlLoading(webView(bank), shadowOf(webView(bank)).getLastLoadedUrl().replace("checkout", "cancel"));
        assertEquals(string(R.string.lable_cancel_bay), ShadowToast.getTextOfLatestToast());
        assertTrue(bank.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bank).getResultCode());
        // Robolectric does not deliver activity results on its own, so the cancelled result is
        // passed back to the main activity by hand. The typed amount must survive it.
        shadowOf(main).receiveResult(bank.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("100000", text(main, R.id.edEnterMoney));

        bank = checkout(main);
        // Credits the account before the return link, so the balance refresh after RESULT_OK shows
        // 100,000.
        server.credit(user, 100000); // what the bank's payment would do
        webClient(bank).shouldOverrideUrlLoading(webView(bank), server.baseUrl() + "services/payment/return?status=1");
        assertEquals(string(R.string.lable_success_bay), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        shadowOf(main).receiveResult(bank.getIntent(), Activity.RESULT_OK, null);
        waitForServer();
        // On RESULT_OK the app reloads the balance and clears the amount field.
        assertEquals(string(R.string.money_number_balance, "100,000"), text(main, R.id.tvNumFree));
        assertEquals("", text(main, R.id.edEnterMoney));
    }

    // ---- helpers ----

    /** Sends the top-up to the server and opens the checkout it answers with, as the app does. */
    private static BankingActivity checkout(MainActivity main) throws IOException {
        // The click makes the app request a checkout and start BankingActivity. The intent is
        // checked and then built into a real activity, because Robolectric only records the start.
        click(main, R.id.tvAccessBank);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BankingActivity.class.getName(), started.getComponent().getClassName());
        BankingActivity bank = Robolectric.buildActivity(BankingActivity.class, started).setup().get();
        String url = shadowOf(webView(bank)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "services/payment/checkout?id="));
        // Fetches the checkout page over HTTP from the stub server and confirms it carries the
        // 100000 amount and the VCB bank.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Top-up 100000") && html.contains("by VCB"));
        }
        return bank;
    }

    private static WebView webView(BankingActivity bank) {
        return (WebView) bank.findViewById(R.id.webView);
    }

    private static WebViewClient webClient(BankingActivity bank) {
        // Returns the client the activity installed on its WebView, so tests can feed it URLs
        // directly.
        return shadowOf(webView(bank)).getWebViewClient();
    }

    /** Gives the camera the Basic package (30 days) as a purchase made earlier would. */
    private static StubServer.Camera bought(StubServer.Camera c) {
        c.packageId = "1";
        // Starts the package one day ago, 86,400,000 ms. The expiry is start plus 30 days,
        // 2,592,000,000 ms, so it still has 29 days left.
        c.startTime = System.currentTimeMillis() - 24 * 3600_000L;
        c.expiry = c.startTime + 30 * 24 * 3600_000L;
        return c;
    }

    /** Swipes the bought camera's row to the left, uncovering its buttons; returns the row. */
    private static View swipe(MainActivity main, String camera) {
        View row = find(main.findViewById(R.id.lvCamHasBuy), camera);
        while (!(row instanceof ItemCamHasBuy)) row = (View) row.getParent();
        View swipe = ((ItemCamHasBuy) row).swipeLayout;
        // The touch starts 20 px in from the right edge at mid-height. Five moves of 60 px at 10
        // ms steps and an up at 300 px after 60 ms make a fast leftward drag.
        float y = swipe.getHeight() / 2f, x = swipe.getWidth() - 20;
        touch(swipe, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(swipe, MotionEvent.ACTION_MOVE, x - i * 60, y, i * 10);
        }
        touch(swipe, MotionEvent.ACTION_UP, x - 300, y, 60);
        idle(500);
        // A negative translation of the first child shows the row actually slid open.
        assertTrue(((ViewGroup) swipe).getChildAt(0).getTranslationX() < 0);
        return row;
    }

    /** Taps the buy control (null: the popup is open already), picks the named package and confirms. */
    private static void choosePackage(View buy, String name) {
        if (buy != null) {
            buy.performClick();
        }
        // The popup's package list comes from the server, so the helper waits for it before
        // looking up the dialog.
        waitForServer();
        idle(500);
        Dialog popup = dialog(R.id.lvChoosePackage);
        ((View) find(popup.findViewById(R.id.lvChoosePackage), name + " (").getParent()).performClick();
        idle(500);
        click(popup, R.id.tvConfirm);
    }

    /** The row (camera) or group header of the not-bought list that shows the name. */
    private static View inBuyList(MainActivity main, String name) {
        // Returns the parent of the matching text, so callers can reach sibling controls such as
        // the buy layout or group header.
        return (View) find(main.findViewById(R.id.lvCamBuy), name).getParent();
    }

    /** The first TextView under root whose text starts with the given one, or null. */
    private static TextView find(View root, String text) {
        // The search is depth-first in child order, and the root itself counts. Because the match
        // is a prefix, an empty string matches the first TextView found.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Waits for the server and then idles, so replies and the UI updates they trigger finish
        // before the caller's next assertion.
        waitForServer();
        idle(500);
    }
}
