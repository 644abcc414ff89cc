/*
 * Checks what the application's own start sets up, using the instance Robolectric has already
 * created and started for the test: notification channels, the bridge plugin on the Flutter
 * engine, the install analytics event, and a working method channel through that engine. It then
 * saves a night mode, signs a user in and calls onCreate again by hand, so the second start reads
 * both and hands the user id to billing and the paywall. The reset after the test keeps the
 * sign-in and singletons from reaching the next test.
 */
package com.evlevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.Purchases;
import com.superwall.sdk.Superwall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.account.FlutterBridgePlugin;
import app.account.PrefsStore;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * freshProcess clears the singletons' instance fields and signs out; without it the user
     * signed in below would still be signed in for the next test class in this host.
     */
    @After
    public void signOut() throws Exception {
        AccountTesting.freshProcess();
    }

    @Test
    public void startsItsServicesAndTheFlutterBridge() {
        EvleVoApp app = (EvleVoApp) RuntimeEnvironment.getApplication();
        assertFalse(app.getSystemService(NotificationManager.class).getNotificationChannels().isEmpty());
        assertTrue(app.flutterEngine.getPlugins().has(FlutterBridgePlugin.INSTANCE.getClass()));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("name=Application Installed")));

        // a call on the plugin's channel reaches the handler on the other end of the engine's channel
        List<Object> calls = new ArrayList<>();
        // The test installs its own handler under the channel name the plugin uses, so the echo
        // "method:arguments" proves the plugin's call crossed the engine's dart executor.
        new MethodChannel(app.flutterEngine.getDartExecutor(), "evlevo.com/fplugin")
                .setMethodCallHandler((call, result) -> result.success(call.method + ":" + call.arguments));
        // Every callback records something, so a call that errors or is not implemented fails the
        // comparison below with the error code or "none" instead of an empty list.
        FlutterBridgePlugin.INSTANCE.invokeOnChannel("getUserPreference", "shelf", new MethodChannel.Result() {
            public void success(Object result) { calls.add(result); }
            public void error(String code, String message, Object details) { calls.add(code); }
            public void notImplemented() { calls.add("none"); }
        });
        assertEquals("getUserPreference:shelf", calls.get(0));

        // a start with a saved night mode and a signed-in user configures billing and the paywall for that user
        PrefsStore.getInstance(app).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        String uid = FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "pw").getResult()
                .getUser().getUid();
        // The first onCreate ran before the saved night mode and the sign-in existed, so only this
        // second call can apply them.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(uid, Purchases.getSharedInstance().getAppUserID());
        assertEquals(uid, Superwall.getInstance().getUserId());
        // The engine is expected in the engine cache under the empty id.
        assertSame(app.flutterEngine, io.flutter.embedding.engine.FlutterEngineCache.getInstance().get(""));
    }
}
