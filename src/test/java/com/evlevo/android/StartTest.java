package com.evlevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevo.android.ui.MainActivity;
import com.evlevo.android.ui.SplashActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void signOut() throws Exception {
        System.clearProperty(FirebaseDatabase.CONTENT_PROPERTY);
        AccountTesting.freshProcess();
    }

    /** The texts and content descriptions shown under a view (a shelf's covers carry their titles there). */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view.getContentDescription() != null && view.isShown()) into.add(view.getContentDescription().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void aReturningUserWithAFullNameReachesTheHomeFeed() throws Exception {
        Context app = AccountTesting.returningUser();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().visible().get();
        List<String> path = new ArrayList<>(List.of(activity.getClass().getSimpleName()));
        for (int step = 0; step < 10 && !(activity instanceof MainActivity); step++) {
            Intent next = null;
            for (int wait = 0; wait < 20 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            path.add(activity.getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> screen = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), screen);
        assertEquals(List.of("SplashActivity", "BoardingActivity", "MainActivity"), path);
        assertTrue(screen.toString(), screen.contains("The Habit Loop@NEW OR UPDATED List"));
    }
}
