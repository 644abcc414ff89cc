package com.evlevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountManager;
import app.account.PrefsStore;
import app.account.ShotStack;

/** Shared steps of the account tests: a fresh process state, sign-in, the main thread, the cloud tree, the start. */
public final class AccountTesting {

    private AccountTesting() {
    }

    /** The host keeps classes loaded between tests: forget the singletons a new process would not have. */
    public static void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{AccountManager.class, BookRepository.class, FirebaseDatabase.class, PrefsStore.class, ShotStack.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        FirebaseAuth.getInstance().signOut();
    }

    /** The process starts with the user still signed in and the example catalog as the cloud tree. */
    static void returningUser(String email) throws Exception {
        freshProcess();
        System.setProperty(FirebaseDatabase.CONTENT_PROPERTY,
                new File(AccountTesting.class.getResource("/catalog.json").toURI()).getPath());
        Context app = RuntimeEnvironment.getApplication();
        signIn(email);
        ((EvleVoApp) app).onCreate();
        AccountManager.getInstance(app).listenToUserProfile();
        idle();
    }

    /** Starts the app from its launcher, following the activities it starts up to MainActivity; those shown in order. */
    static List<Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Activity> path = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null && path.size() < 10) {
            path.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get());
            next = null;
            for (int wait = 0; wait < 20 && next == null && !(path.get(path.size() - 1) instanceof MainActivity); wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(path.get(path.size() - 1)).getNextStartedActivity();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return path;
    }

    /** The texts and content descriptions shown under a view, in tree order (a cover carries its title there). */
    static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view.getContentDescription() != null && view.isShown()) into.add(view.getContentDescription().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) into.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return into;
    }

    static String signIn(String email) {
        return FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret").getResult().getUser().getUid();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** The premium answer: the subscription type, "unsubscribed" or "error" (null when no answer came). */
    static String premiumAnswer(AccountManager accounts) {
        String[] answer = new String[1];
        accounts.checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {
                answer[0] = "unsubscribed";
            }

            @Override
            public void onSubscribed(String premiumType) {
                answer[0] = premiumType;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        }, true);
        // the web-subscription branch answers from a network thread
        for (long end = System.currentTimeMillis() + 10_000; answer[0] == null && System.currentTimeMillis() < end; ) {
            idle();
            Thread.yield();
        }
        return answer[0];
    }
}
