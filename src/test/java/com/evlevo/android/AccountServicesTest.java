/*
 * Robolectric tests of account services, run against a local AppServer. The server is started
 * once, and its URL goes into the system properties for account deletion, web subscription and
 * gift premium. Before each test, setup signs a user in, starts the paywall and the profile
 * listener, and runs pending work. The helper waitFor then polls for results that arrive from
 * background threads. The three tests cover premium status and deletion, the consent form, the
 * notification permission answers and the support mail, and file downloads.
 */
package com.evlevo.android;

import static com.evlevo.android.AccountTesting.idle;
import static com.evlevo.android.AccountTesting.premiumAnswer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.AccountManager;
import app.account.ConsentManager;
import app.account.DeleteUserListener;
import app.account.FileDownloader;
import app.account.PermissionChecker;
import app.account.PrefsStore;
import app.account.SupportUtils;
import app.account.UserDeleter;
import app.premium.GiftPremiumClientKt;
import app.premium.PaywallHelper;
import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private static AppServer server;
    private Context context;
    private String uid;
    private AccountManager accounts;

    @Before
    public void signIn() throws Exception {
        // JUnit makes a new instance for each test, so the null check on this static field starts
        // the server only once.
        if (server == null) {
            // Port 0 lets the system pick a free port; url() carries the port actually bound.
            server = AppServer.start(0);
            for (String name : new String[]{"evlevo.deleteUserUrl", "evlevo.webSubscriptionUrl", "evlevo.giftPremiumUrl"}) {
                System.setProperty(name, server.url());
            }
        }
        AccountTesting.freshProcess();
        context = RuntimeEnvironment.getApplication();
        uid = AccountTesting.signIn("cy@example.com");
        PaywallHelper.initializeSuperwall(context);
        accounts = AccountManager.getInstance(context);
        accounts.listenToUserProfile();
        idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for up to 10 000 ms from now. It returns when done holds or when time runs out,
        // without failing, so the caller's next assertion reports the timeout.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // Each pass runs pending work and yields, so that other threads can deliver their
            // callbacks.
            idle();
            Thread.yield();
        }
    }

    private String deleteAccount() {
        // A list holds the first callback's answer, because the anonymous listener can only
        // capture an effectively final variable.
        List<String> result = new ArrayList<>();
        UserDeleter.deleteUser("cy@example.com", uid, new DeleteUserListener() {
            public void onSuccess() { result.add("deleted"); }
            public void onFailure(String error) { result.add("failed: " + error); }
        });
        waitFor(() -> !result.isEmpty());
        // If neither callback came within the wait, get(0) throws IndexOutOfBoundsException.
        return result.get(0);
    }

    @Test
    public void webPremiumAndAccountDeletionGoThroughTheAppServer() throws IOException {
        PrefsStore.getInstance(context).setRecurringWebSubscriptionEnabled("true");
        // With the web subscription flag on but nothing bought, the answer is "unsubscribed".
        assertEquals("unsubscribed", premiumAnswer(accounts));

        GiftPremiumClientKt.sendGiftPremium(context);
        // The gift completes asynchronously, so the test waits until the status reads lifetime.
        waitFor(() -> "lifetime".equals(premiumAnswer(accounts)));
        assertTrue(accounts.isLifetimeUser());

        assertEquals("deleted", deleteAccount());
        // The second deletion reaches the server after the user is gone, and the server's error
        // text comes back in the failure.
        assertEquals("failed: User not found", deleteAccount());

        // A socket bound to port 0 and closed when the try ends leaves a loopback port with no
        // listener, so the next deletion fails to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("evlevo.deleteUserUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        assertTrue(deleteAccount().startsWith("failed"));
        // Restored so that later tests reach the server again.
        System.setProperty("evlevo.deleteUserUrl", server.url());
    }

    @Test
    public void consentPermissionAndSupportMail() {
        // setup() takes the activity through its start-up states, so it can host the consent and
        // permission requests.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager consent = ConsentManager.getInstance(context);
        List<Object> formErrors = new ArrayList<>();
        consent.requestConsentUpdate(activity, formErrors::add);
        // The form callback runs exactly once, with a null error.
        assertEquals(1, formErrors.size());
        assertEquals(null, formErrors.get(0));
        assertTrue(consent.canRequestAds());

        List<String> answers = new ArrayList<>();
        PermissionChecker.PermissionCallback callback = new PermissionChecker.PermissionCallback() {
            public void onRationaleNeeded() { answers.add("rationale"); }
            public void onGranted() { answers.add("granted"); }
            public void onChannelBlocked() { answers.add("blocked"); }
            public void onPermanentlyDenied() { answers.add("denied"); }
        };
        PermissionChecker.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS, "Downloads", callback);
        PermissionChecker.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS, "Downloads", callback);
        // With the permission granted, the third check answers granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PermissionChecker.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS, "Downloads", callback);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // A channel whose id matches the check's channel, created with importance none, makes the
        // fourth check answer blocked even though the permission is granted.
        notifications.createNotificationChannel(new NotificationChannel("Downloads", "Downloads", NotificationManager.IMPORTANCE_NONE));
        PermissionChecker.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS, "Downloads", callback);
        // never asked before, then asked and refused without a rationale to show
        assertEquals(List.of("rationale", "denied", "granted", "blocked"), answers);

        Intent mail = SupportUtils.createReportIntent(context, "Audio stops", "It stops at 2:00");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"support@readerapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Audio stops", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is also the assertion message, so a failure prints it. The body must start with
        // the user's text and include the account email, followed on the next lines by "User ID:"
        // and the uid.
        assertTrue(body, body.startsWith("It stops at 2:00\n") && body.contains("cy@example.com\nUser ID:\n" + uid));
    }

    @Test
    public void fileDownloaderReportsProgressAndFailure() throws IOException {
        byte[] file = new byte[4096];
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/subtitles.srt");
            // Only /subtitles.srt is served. Any other path gets 404, and a length of -1 means no
            // response body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length : -1);
            if (found) {
                exchange.getResponseBody().write(file);
            }
            exchange.close();
        });
        files.start();
        // The loopback host with the port the server was given.
        String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
        List<Object> events = new ArrayList<>();
        FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
            public void onSuccess() { events.add("success"); }
            public void onFailure() { events.add("failure"); }
            public void onProgress(int progress) { events.add(progress); }
        };
        try {
            File target = new File(context.getFilesDir(), "subtitles.srt");
            FileDownloader.startDownload(base + "subtitles.srt", target.getPath(), listener);
            waitFor(() -> events.contains("success"));
            // The progress values arrive in order before success, and the written file has the
            // full 4096 bytes.
            assertEquals(List.of(25, 50, 75, 100, "success"), events);
            assertEquals(file.length, target.length());

            events.clear();
            FileDownloader.startDownload(base + "missing.srt", new File(context.getFilesDir(), "missing").getPath(), listener);
            waitFor(() -> events.contains("failure"));
            // A 404 gives a single failure with no progress events.
            assertEquals(List.of("failure"), events);
        } finally {
            // stop(0) runs even when an assertion fails, so the port is always released, with no
            // delay.
            files.stop(0);
        }
    }
}
