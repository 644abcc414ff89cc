package com.evlevo.android.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import app.account.AccountManager;

/**
 * Starts the app as a launcher would, with Robolectric as the Android host, and does the host's part only:
 * the Application named in the manifest, the launcher activity, then each action given in -Dactions
 * (comma-separated: click:<id name or text>, type:<id name>=<text>, scroll:<id name>, back), printing the screen (view tree with
 * ids and texts, and any open dialog) after the start and after each action. An activity the app starts is
 * started and shown in turn; back finishes the top one, whose result goes to the one below.
 * Not a test (its name matches no Surefire pattern): mvn -q test-compile exec:exec@run -Dactions=...
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private final Deque<Screen> stack = new ArrayDeque<>();
    private Application app;

    /** A started activity and how it was asked for (request code -1 for a plain start). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true"); // a phone runs the services the app binds (the player)
        // A phone logs an uncaught exception on one of the app's threads (FATAL EXCEPTION); so does this run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                System.out.println("== uncaught on thread " + thread.getName() + ": " + e));
        System.out.println("== application " + app.getClass().getName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            System.out.println("== the manifest names no launcher activity");
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // a user the device kept signed in (-Duser): an earlier run's session left their profile in the database
            AccountManager.getInstance(app).listenToUserProfile();
            shadowOf(Looper.getMainLooper()).idle();
        }
        start(launcher, -1);
        settle();
        show("start");
        for (String action : System.getProperty("actions", "").split(",")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            act(action);
            settle();
            show(action);
        }
    }

    private void act(String action) {
        if (stack.isEmpty()) {
            System.out.println("== no activity left for " + action);
            return;
        }
        if (action.equals("back")) {
            Dialog open = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                open = dialog.isShowing() ? dialog : open;
            }
            if (open != null) {
                open.onBackPressed(); // back closes the dialog on top first
            } else {
                top().onBackPressed();
            }
        } else if (action.startsWith("click:")) {
            View view = find(action.substring("click:".length()));
            if (view != null) {
                view.performClick();
            }
        } else if (action.startsWith("type:")) {
            String[] idText = action.substring("type:".length()).split("=", 2);
            View view = find(idText[0]);
            if (view instanceof EditText) {
                ((EditText) view).setText(idText.length > 1 ? idText[1] : "");
            } else {
                System.out.println("== no text field " + idText[0]);
            }
        } else if (action.startsWith("scroll:")) {
            View view = find(action.substring("scroll:".length()));
            if (view != null) {
                view.scrollBy(0, view.getHeight()); // a swipe up by one screen of that list
            }
        } else {
            System.out.println("== unknown action " + action + " (click:<id or text>, type:<id>=<text>, scroll:<id>, back)");
        }
    }

    /** Runs the main looper (timers included) and follows the activities the app starts and finishes. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            boolean changed = popFinished();
            if (!stack.isEmpty()) {
                ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
                if (next != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                }
            }
            if (!changed) {
                try {
                    Thread.sleep(20); // lets background tasks post their results
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            ComponentName component = intent.getComponent();
            System.out.println(component != null && app.getPackageName().equals(component.getPackageName())
                    ? "== not in the build: " + component.getClassName()
                    : "== the app opened (outside the app): " + intent);
            return;
        }
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        System.out.println("== started " + cls.getName());
        stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup().visible(), intent, requestCode));
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            ActivityInfo activity = info == null ? null : info.activityInfo;
            if (activity == null || !app.getPackageName().equals(activity.packageName)) {
                return null;
            }
            component = new ComponentName(activity.packageName, activity.name);
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** Destroys finished activities from the top down; the one below gets the result and comes back. */
    private boolean popFinished() {
        boolean popped = false;
        while (!stack.isEmpty() && top().isFinishing()) {
            Screen finished = stack.pop();
            ShadowActivity shadow = shadowOf(finished.activity());
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            finished.controller.pause().stop().destroy();
            System.out.println("== finished " + finished.activity().getClass().getName());
            if (!stack.isEmpty()) {
                if (finished.requestCode >= 0) {
                    shadowOf(top()).receiveResult(finished.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.peek().controller.restart().start().resume().visible();
            }
            if (next != null) { // what it started as it finished, as a splash screen does
                start(next.intent, next.requestCode);
            }
            popped = true;
        }
        return popped;
    }

    private Activity top() {
        return stack.peek().activity();
    }

    /** The view with this id name, else the one showing this text or description, in the open dialogs, then the top screen. */
    private View find(String key) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        roots.add(top().getWindow().getDecorView());
        for (String pkg : new String[]{app.getPackageName(), "android"}) {
            int id = app.getResources().getIdentifier(key, "id", pkg);
            for (View root : roots) {
                View view = id == 0 ? null : root.findViewById(id);
                if (view != null && view.isShown()) {
                    return view;
                }
            }
        }
        for (View root : roots) {
            View view = findText(root, key);
            if (view != null) {
                return view;
            }
        }
        System.out.println("== nothing shows " + key);
        return null;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            return clickable(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself if it takes clicks, else the nearest parent that does (a list row, a menu item). */
    private static View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v;
            }
        }
        return view;
    }

    private void show(String after) {
        if (stack.isEmpty()) {
            System.out.println("== after " + after + ": no activity left");
            return;
        }
        Activity activity = top();
        System.out.println("== after " + after + ": " + activity.getClass().getName()
                + " (title: " + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView(), "");
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = " @id/" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
        String text = "";
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = " hint \"" + ((EditText) view).getHint() + "\"";
            } else {
                text = " \"" + shown + "\"";
            }
        }
        if (view.getContentDescription() != null) {
            text += " desc \"" + view.getContentDescription() + "\"";
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
