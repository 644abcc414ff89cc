package com.evlevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evlevo.android.objectmodel.BookRepository;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.account.AccountManager;
import app.account.PrefsStore;
import app.account.ShotStack;

/** Shared steps of the account tests: a fresh process state, sign-in, the main thread, the cloud tree. */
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

    /** A returning user with a full name (signed in on an earlier run) starts the process with the example catalog. */
    static Context returningUser() throws Exception {
        freshProcess();
        System.setProperty(FirebaseDatabase.CONTENT_PROPERTY,
                new File(AccountTesting.class.getResource("/catalog.json").toURI()).getPath());
        Context app = RuntimeEnvironment.getApplication();
        signIn("ann@example.com");
        ((EvleVoApp) app).onCreate(); // the process starts with the user still signed in
        AccountManager.getInstance(app).listenToUserProfile();
        idle();
        AccountManager.getInstance(app).updateName("Ann", "Reed");
        idle();
        return app;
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
