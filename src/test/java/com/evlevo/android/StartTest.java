/*
 * Launches the app for a returning user and checks both the activity path and the home feed. After
 * the test the database content property is cleared and the process reset.
 */
package com.evlevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void signOut() throws Exception {
        System.clearProperty(FirebaseDatabase.CONTENT_PROPERTY);
        AccountTesting.freshProcess();
    }

    @Test
    public void aReturningUserWithAFullNameReachesTheHomeFeed() throws Exception {
        AccountTesting.returningUser("reader@example.com"); // the catalog's user, with a full name

        List<Activity> path = AccountTesting.launch();
        // Texts are read from the last activity's whole window, not only its fragment container.
        List<String> screen = AccountTesting.texts(path.get(path.size() - 1).getWindow().getDecorView());
        // The path must be exactly these three activities, in this order.
        assertEquals(List.of("SplashActivity", "BoardingActivity", "MainActivity"),
                path.stream().map(a -> a.getClass().getSimpleName()).toList());
        assertTrue(screen.toString(), screen.contains("The Habit Loop@NEW OR UPDATED List"));
    }
}
