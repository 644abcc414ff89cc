/*
 * Runs the sign-in and onboarding screen: onCreate binds views, reads launch extras (possibly
 * starting an email-link sign-in), shows the busy state, starts the background video, checks
 * Google Play services and then calls checkAuthState, which picks a path from the current Firebase
 * user. FirebaseUI results arrive in onSignInResult, and a successful sign-in leads to
 * initializeSession; the screen then advances when AccountManager notifies update(), which shows
 * the name form or calls proceedToPurchase. proceedToPurchase lets only its first call through on
 * each instance and ends in the paywall or MainActivity, forwarding two launch extras.
 * setUiState's integer codes drive most visibility changes, and static bridge methods let other
 * classes in the package reach private members.
 */
package com.evlevo.android.ui;

import app.common.Lists;
import app.common.PaywallHost;
import app.setup.StartupHooks;

import app.account.AccountManager;
import app.account.ActivityResult;
import app.account.CrashReporter;
import app.account.NetworkUtils;
import app.account.PermissionChecker;
import app.account.PrefsStore;
import app.account.ShotIntentContract;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.premium.PaywallHelper;

import com.evlevo.android.R;

import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.flutter.embedding.android.FlutterActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as an AccountManager observer for the activity's lifetime (added in onCreate, removed
 * in onDestroy) and as a listener on the shared splash player; onPaywallResult is the override
 * through which PaywallHost reports paywall outcomes.
 */
public class BoardingActivity extends PaywallHost implements Observer, Player.Listener {

    /**
     * Guards proceedToPurchase: getAndSet(true) lets only the first caller through, so repeated
     * USER_INFO notifications or a form submit racing an observer update cannot open the paywall
     * or MainActivity twice. Nothing in this class resets it, so a given instance navigates
     * through proceedToPurchase at most once.
     */
    private final AtomicBoolean navigating = new AtomicBoolean(false);
    /**
     * Launch extras read by handleIntent and passed unchanged to MainActivity by
     * startMainActivity; when either one is non-null, proceedToPurchase skips the premium check
     * and goes straight to MainActivity.
     */
    private String forwardedExtra;
    private String secondForwardedExtra;
    /**
     * True when the launching intent carried the matching boolean extra; a successful sign-in then
     * logs an extra activation-reminder event on top of SIGN_UP or LOGIN.
     */
    private boolean reminderPending;
    /**
     * Boolean launch extra: when true, checkAuthState sends a signed-out user down the guest path
     * even on the first check, and showSignInIfNeeded skips the permission prompt.
     */
    private boolean directStart;
    /**
     * formView and splashView are shown alternately by setUiState: codes 2, 3, 7 and 8 show
     * formView, code 5 shows splashView.
     */
    private View formView;
    private View splashView;
    private StyledPlayerView playerView;
    /**
     * Shared instance obtained from SplashActivity; this activity attaches it to playerView,
     * resumes it in states 2, 3, 7 and 8, and hands it back through SplashActivity.releasePlayer
     * in onDestroy, after which the field is null and setUiState skips it.
     */
    private com.google.android.exoplayer2.ExoPlayer player;
    /**
     * Bound to the bottomSection view; visible only in state 2 and INVISIBLE (keeping its space)
     * in states 3, 7 and 8.
     */
    private LinearLayout actionBar;
    private TextView statusText;
    private CircularProgressIndicator progressBar;
    /**
     * Although bound to the layout's emailInput and passwordInput ids, these two fields hold the
     * first and last name: fillSavedCredentials fills them and onContinueClicked saves them
     * through updateName.
     */
    private TextInputEditText firstNameInput;
    private TextInputEditText lastNameInput;
    private CheckBox termsCheckBox;

    /**
     * Launchers are registered as field initializers because the Activity Result API only allows
     * registration before the activity reaches STARTED. This one carries both the provider picker
     * from launchAuthUi and the email-link flow from handleIntent, and every result ends in
     * onSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            result -> onSignInResult(result)
    );

    /**
     * Launched by SettingsDialogCallback through getPermissionLauncher; the granted flag is
     * delivered to onPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> onPermissionResult(granted)
    );
    /**
     * Carries the Flutter onboarding screen started by startOnboardingFlow; when that screen
     * returns, onPurchaseResult re-checks the auth state with justReturned set.
     */
    private final ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(
            new ShotIntentContract(),
            result -> onPurchaseResult(result)
    );

    // Reverses the character masking applied to the embedded string constants.
    private static String decodeString(String s) {
        // Builds the result one char at a time, choosing the operation by position modulo 4:
        // positions 0, 1 and 2 are XORed with their own constant and position 3 is
        // bitwise-complemented. The cast back to char keeps only the low 16 bits, so the output
        // has the same length as the input.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x27595));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x56ad70a1));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x7867fc7e));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    private static void onPermissionResult(Boolean granted) {
    }

    /**
     * Runs when the Flutter onboarding returns, whatever its result: passing true makes
     * checkAuthState send a still signed-out user down the guest path rather than the first-launch
     * path built on FirstLaunchCallback.
     */
    private void onPurchaseResult(ActivityResult result) {
        checkAuthState(true);
    }

    /**
     * Three outcomes: RESULT_OK logs analytics and starts the session; a null IdpResponse, which
     * FirebaseUI returns when the user backs out, returns to state 2 with the provider buttons;
     * anything else shows error state 7 with a message chosen from the error.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) {
        IdpResponse response = result.getIdpResponse();
        // -1 is Activity.RESULT_OK.
        if (result.getResultCode() == -1) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            String providerName = AccountManager.getProviderName(user);
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.PROVIDER, providerName);
            // PROVIDER is always sent; the email is added only when non-blank, as the Base64
            // encoding of its bytes in the platform default charset.
            if (!StringUtils.isBlank(user.getEmail())) {
                String emailHash = Base64.getEncoder()
                        .encodeToString(user.getEmail()
                                .getBytes());
                params.put(AnalyticsParam.EMAIL, emailHash);
            }
            // Same parameters either way; isNewUser only decides whether the event is SIGN_UP or
            // LOGIN.
            if (response.isNewUser()) {
                Analytics.getInstance().logEvent(this, AnalyticsEvent.SIGN_UP, params);
            } else {
                Analytics.getInstance().logEvent(this, AnalyticsEvent.LOGIN, params);
            }
            if (reminderPending) {
                Analytics.getInstance()
                        .trackEvent(this, AnalyticsEvent.ACTIVATION_REMINDER_Login);
            }
            initializeSession();
        } else if (response == null) {
            setUiState(2);
        } else {
            // State 7 hides the spinner and action bar but leaves statusText alone, so each branch
            // below sets the message before returning.
            setUiState(7);
            FirebaseUiException error = response.getError();
            if (error != null) {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.ERROR_CODE, error.getErrorCode());
                params.put(AnalyticsParam.EXCEPTION, error.getMessage());
                Analytics.getInstance().logEvent(this, AnalyticsEvent.LOGIN_FAILED, params);
                // Error code 1 is FirebaseUI's no-network code; it gets the connectivity message
                // and skips the generic failure text.
                if (error.getErrorCode() == 1) {
                    statusText.setText(R.string.no_connectivity);
                    return;
                }
                decodeString("").intern();
                // An error whose message equals a fixed string, ignoring case, gets its own status
                // text instead of login_failed.
                if (decodeString("").intern().equalsIgnoreCase(error.getMessage())) {
                    decodeString("").intern();
                    statusText.setText(decodeString("").intern());
                    return;
                }
            } else {
                // Failure with no error object: only a bare LOGIN_FAILED event, then the generic
                // message below.
                Analytics.getInstance()
                        .trackEvent(this, AnalyticsEvent.LOGIN_FAILED);
            }
            statusText.setText(R.string.login_failed);
        }
    }

    /**
     * Both extras are forwarded even when null, and finish() removes this screen so Back from
     * MainActivity does not return to sign-in.
     */
    private void startMainActivity() {
        Intent main = new Intent(this, MainActivity.class);
        decodeString("").intern();
        main.putExtra(decodeString("").intern(), forwardedExtra);
        decodeString("").intern();
        main.putExtra(decodeString("").intern(), secondForwardedExtra);
        startActivity(main);
        finish();
    }

    /**
     * Maps an integer code to a screen: 2 shows the provider buttons, 3 the authenticating
     * spinner, 5 the name form pre-filled from the account, 6 hands off to proceedToPurchase, 7 an
     * error layout whose text the caller sets, 8 the offline message. Codes that show formView
     * also resume the video. Any other code, for example 4, changes nothing.
     */
    private void setUiState(int status) {
        switch (status) {
            case 2:
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                formView.setVisibility(View.VISIBLE);
                splashView.setVisibility(View.GONE);
                statusText.setText(R.string.title_in_login);
                progressBar.setVisibility(View.GONE);
                actionBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                formView.setVisibility(View.VISIBLE);
                splashView.setVisibility(View.GONE);
                statusText.setText(R.string.title_authenticating);
                progressBar.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.INVISIBLE);
                break;
            case 5:
                splashView.setVisibility(View.VISIBLE);
                formView.setVisibility(View.GONE);
                // State 5 assumes a signed-in user, since fillSavedCredentials reads the current
                // user's display name directly; update() requests it only after an AccountManager
                // user-info change.
                fillSavedCredentials();
                break;
            case 6:
                proceedToPurchase();
                break;
            case 7:
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                formView.setVisibility(View.VISIBLE);
                splashView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                actionBar.setVisibility(View.INVISIBLE);
                break;
            case 8:
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                formView.setVisibility(View.VISIBLE);
                splashView.setVisibility(View.GONE);
                decodeString("").intern();
                statusText.setText(decodeString("").intern());
                progressBar.setVisibility(View.GONE);
                actionBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shows state 3 with a status message, then runs the post-sign-in hooks, the paywall
     * initializer and the profile sync and listener. It never leaves state 3 itself; the screen
     * moves on when AccountManager notifies update() with USER_INFO.
     */
    private void initializeSession() {
        setUiState(3);
        decodeString("").intern();
        statusText.setText(decodeString("").intern());
        StartupHooks.afterSignIn(this);
        PaywallHelper.initializeSuperwall(this);
        AccountManager.getInstance(this).syncUserProfile();
        AccountManager.getInstance(this).listenToUserProfile();
    }

    /**
     * isSignIn true gives a Google-only list. Otherwise email-link, Facebook and Google are
     * offered, with Apple inserted at index 2 when PrefsStore enables it, giving email, Facebook,
     * Apple, Google. Email links are built with handleCodeInApp true so the link opens in the app
     * package set here; handleIntent is where such a link is picked up.
     */
    private Intent buildAuthUiIntent(boolean isSignIn) {
        List<AuthUI.IdpConfig> providers;
        if (isSignIn) {
            providers = Lists.of(new AuthUI.IdpConfig.GoogleBuilder().build());
        } else {
            decodeString("").intern();
            ActionCodeSettings.Builder emailBuilder = ActionCodeSettings.newBuilder()
                    .setIOSBundleId(decodeString("").intern());
            decodeString("").intern();
            emailBuilder = emailBuilder
                    .setAndroidPackageName(decodeString("").intern(), true, null)
                    .setHandleCodeInApp(true);
            decodeString("").intern();
            ActionCodeSettings actionCodeSettings = emailBuilder
                    .setUrl(decodeString("").intern())
                    .build();
            providers = new ArrayList<>(Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().enableEmailLinkSignIn().setActionCodeSettings(actionCodeSettings).build(),
                    new AuthUI.IdpConfig.FacebookBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build()
            ));
            if (PrefsStore.getInstance(this).isAdditionalProviderEnabled()) {
                providers.add(2, new AuthUI.IdpConfig.AppleBuilder().build());
            }
        }
        // Custom picker: each provider button is looked up by the id given here in
        // activity_auth_custom_phone_verification, and tvTerms receives the terms and privacy text
        // built from the two URLs below.
        AuthMethodPickerLayout layout = new AuthMethodPickerLayout.Builder(R.layout.activity_auth_custom_phone_verification)
                .setGoogleButtonId(R.id.golistenText)
                .setEmailButtonId(R.id.soldOutText)
                .setFacebookButtonId(R.id.sendOtpButton)
                .setAppleButtonId(R.id.editPhoneNumber)
                .setTosAndPrivacyPolicyId(R.id.tvTerms)
                .build();
        decodeString("").intern();
        String firstLink = decodeString("").intern();
        decodeString("").intern();
        // setIsSmartLockEnabled(false, true) turns off saved-credential retrieval while keeping
        // hints, and a logo of -1 is AuthUI's no-logo value.
        return AuthUI.getInstance().createSignInIntentBuilder()
                .setIsSmartLockEnabled(false, true)
                .setLogo(-1)
                .setTheme(R.style.EvlevoLoginStyle)
                .setAvailableProviders(providers)
                .setAuthMethodPickerLayout(layout)
                .setTosAndPrivacyPolicyUrls(firstLink, decodeString("").intern())
                .build();
    }

    /**
     * Starts a new, unpooled thread on every call; the callback travels with ConnectivityCheckTask
     * together with this activity.
     */
    private void runInBackground(LoginCallback callback) {
        Thread thread = new Thread(new ConnectivityCheckTask(this, callback));
        thread.start();
    }

    /**
     * Splits the display name with the separator, which String.split treats as a regex. With more
     * than one part, the first part is the first name and everything after it, separator included,
     * is the last name before trimming; with one part, the whole name is the first name and the
     * last name is empty. A null display name leaves both inputs untouched.
     */
    private void fillSavedCredentials() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String displayName = user.getDisplayName();
        if (displayName == null) {
            return;
        }
        decodeString("").intern();
        String separator = decodeString("").intern();
        String[] parts = displayName.split(separator);
        String firstName = displayName;
        if (parts.length > 1) {
            firstName = parts[0];
        }
        String lastName = displayName.substring(firstName.length());
        firstNameInput.setText(firstName.trim());
        lastNameInput.setText(lastName.trim());
    }

    /**
     * Called from onCreate and onNewIntent, so each delivered intent overwrites the forwarded
     * extras and both flags. An email link can come from a string extra or, when AuthUI recognises
     * the intent, from its data URI, which wins; either starts FirebaseUI with an empty provider
     * list just to finish that link, and the result reaches onSignInResult.
     */
    private void handleIntent(Intent intent) {
        decodeString("").intern();
        forwardedExtra = intent.getStringExtra(decodeString("").intern());
        decodeString("").intern();
        secondForwardedExtra = intent.getStringExtra(decodeString("").intern());
        decodeString("").intern();
        String emailLink = intent.getStringExtra(decodeString("").intern());
        decodeString("").intern();
        reminderPending = intent.getBooleanExtra(decodeString("").intern(), false);
        decodeString("").intern();
        directStart = intent.getBooleanExtra(decodeString("").intern(), false);
        if (AuthUI.canHandleIntent(intent)) {
            emailLink = intent.getData()
                    .toString();
        }
        if (emailLink != null) {
            Intent signIn = AuthUI.getInstance().createSignInIntentBuilder()
                    .setEmailLink(emailLink)
                    .setLogo(-1)
                    .setTheme(R.style.EvlevoLoginStyle)
                    .setAvailableProviders(Collections.emptyList())
                    .build();
            signInLauncher.launch(signIn);
        }
    }

    /**
     * Reuses SplashActivity's player and registers this activity to react to its buffering, ready
     * and ended states.
     */
    private void initPlayer() {
        player = SplashActivity.getOrCreatePlayer(this);
        playerView.setPlayer(player);
        player.addListener(this);
    }

    /**
     * Uses a blocking execute and posts back with runOnUiThread, so it must run off the main
     * thread, where Android rejects network calls. Success means a 2xx response with a body that
     * does not contain a fixed marker string; then the callback runs on the UI thread if the
     * activity is still alive. Every other outcome, such as a 503, the marker in the body or an
     * IOException after a timeout, shows state 8.
     */
    private void checkConnectivity(LoginCallback callback) {
        decodeString("").intern();
        Request request = new Request.Builder()
                .url(decodeString("").intern())
                .build();
        // A fresh client per check, with connect, read and write timeouts of 2000 ms each, so a
        // missing connection fails fast instead of holding the boarding screen.
        Call client = new OkHttpClient.Builder()
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .connectTimeout(2000L, TimeUnit.MILLISECONDS)
                .readTimeout(2000L, TimeUnit.MILLISECONDS)
                .writeTimeout(2000L, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request);
        try {
            // FirebasePerfOkHttpClient.execute wraps Call.execute so the request is recorded by
            // Firebase Performance Monitoring.
            Response response = FirebasePerfOkHttpClient.execute(client);
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                String content = body.string();
                decodeString("").intern();
                if (!content.contains(decodeString("").intern())) {
                    // The worker thread can outlive the activity, so the callback is skipped once
                    // the activity is finishing or destroyed.
                    if (!isFinishing() && !isDestroyed() && callback != null) {
                        runOnUiThread(new CallbackTask(callback));
                    }
                    return;
                }
            }
        } catch (IOException ignored) {
        }
        runOnUiThread(() -> showOfflineState());
    }

    private void showOfflineState() {
        setUiState(8);
    }

    /**
     * Positive button of the Play-services dialog: closes this activity.
     */
    private void onExitClicked(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Negative button of the same dialog. It opens the support report intent from SupportUtils,
     * checking resolveActivity first so a device without a suitable app gets a toast instead of
     * ActivityNotFoundException.
     */
    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        decodeString("").intern();
        Intent intent = SupportUtils.createReportIntent(this, decodeString("").intern());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.no_suitable_support_app, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * On a successful fetch, copies 18 config strings into PrefsStore through 16 setters, the
     * first three going together into setPromoFields. A failed task with an exception is recorded
     * in Crashlytics and the stored values stay as they were. Either way the callback runs if the
     * activity is alive, so the boarding flow continues even when config could not be fetched.
     */
    private void applyRemoteConfig(FirebaseRemoteConfig remoteConfig, LoginCallback callback, Task task) {
        if (task.isSuccessful()) {
            decodeString("").intern();
            // getString falls back to the default registered for the key, or an empty string if
            // none, when no fetched value exists.
            String value1 = remoteConfig.getString(decodeString("").intern());
            decodeString("").intern();
            String value2 = remoteConfig.getString(decodeString("").intern());
            decodeString("").intern();
            String value3 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setPromoFields(value1, value2, value3);
            decodeString("").intern();
            String value4 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setToggleAiSummary(value4);
            decodeString("").intern();
            String value5 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setInappMessagingEnabled(value5);
            decodeString("").intern();
            String value6 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setOpenLinkInBrowser(value6);
            decodeString("").intern();
            String value7 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setEnableGiftPremium(value7);
            decodeString("").intern();
            String value8 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setEnableAppleSignin(value8);
            decodeString("").intern();
            String value9 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setEnableFlutterOnboarding(value9);
            decodeString("").intern();
            String value10 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setEnableNewYear(value10);
            decodeString("").intern();
            String value11 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setForceUpdate(value11);
            decodeString("").intern();
            String value12 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setIndianRbiEnabled(value12);
            decodeString("").intern();
            String value13 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setUseQueryForWebsiteUrls(value13);
            decodeString("").intern();
            String value14 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setCaptionsEnabled(value14);
            decodeString("").intern();
            String value15 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setVideoAutoplay(value15);
            decodeString("").intern();
            String value16 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setPodcastingHost(value16);
            decodeString("").intern();
            String value17 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setTtsEnabled(value17);
            decodeString("").intern();
            String value18 = remoteConfig.getString(decodeString("").intern());
            PrefsStore.getInstance(this)
                    .setRecurringWebSubscriptionEnabled(value18);
        } else if (task.getException() != null) {
            FirebaseCrashlytics.getInstance()
                    .recordException(task.getException());
        }
        if (!isFinishing() && !isDestroyed() && callback != null) {
            callback.onComplete();
        }
    }

    /**
     * directStart is tested first, so on a direct start consumePushPermissionRequest is never
     * called and PrefsStore is left untouched.
     */
    private void showSignInIfNeeded() {
        setUiState(2);
        if (!directStart && PrefsStore.getInstance(this)
                .consumePushPermissionRequest()) {
            showUpdateDialog();
        }
    }

    /**
     * Same as showSignInIfNeeded but ignores directStart, so the permission prompt depends only on
     * PrefsStore.
     */
    private void showSignInPrompt() {
        setUiState(2);
        if (PrefsStore.getInstance(this)
                .consumePushPermissionRequest()) {
            showUpdateDialog();
        }
    }

    /**
     * ExoPlayer states: 2 (buffering) shows the loading overlay, 3 (ready) reveals the video and
     * hides the overlay and the still background image, 4 (ended) seeks back to 0. Because
     * playWhenReady stays true, seeking restarts playback, which loops the video. State 1 (idle)
     * is ignored.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case 2:
                findViewById(R.id.loadingOverlayView).setVisibility(View.VISIBLE);
                break;
            case 3:
                playerView.setVisibility(View.VISIBLE);
                findViewById(R.id.loadingOverlayView).setVisibility(View.GONE);
                findViewById(R.id.BackgroundImage).setVisibility(View.GONE);
                break;
            case 4:
                player.seekTo(0L);
                break;
        }
    }

    /**
     * Playback errors are only logged through Timber; no view changes here.
     */
    @Override
    public void onPlayerError(PlaybackException exception) {
        Object[] args = new Object[0];
        decodeString("").intern();
        Timber.e(exception, decodeString("").intern(), args);
    }

    /**
     * Native onboarding runs the pre-onboarding hooks, re-attaches the player and checks
     * connectivity before OnboardingCheckCallback continues. The Flutter variant opens
     * CustomFlutterActivity at a fixed initial route through purchaseLauncher, and its return
     * lands in onPurchaseResult.
     */
    private void startOnboardingFlow() {
        if (!PrefsStore.getInstance(this)
                .useFlutterOnboarding()) {
            StartupHooks.beforeOnboarding(this);
            initPlayer();
            runInBackground(new OnboardingCheckCallback(this));
        } else {
            FlutterActivity.NewEngineIntentBuilder intentBuilder = CustomFlutterActivity.Companion.intentBuilder();
            decodeString("").intern();
            purchaseLauncher.launch(intentBuilder
                    .initialRoute(decodeString("").intern())
                    .build(this));
        }
    }

    /**
     * With no forwarded extras it asks AccountManager about premium access: not subscribed opens
     * the AFTER_LOGIN paywall, whose outcome reaches onPaywallResult; subscribed or a lookup error
     * both go to MainActivity. With either extra present it goes to MainActivity at once, skipping
     * the check.
     */
    public void proceedToPurchase() {
        if (navigating.getAndSet(true)) {
            return;
        }
        if (forwardedExtra == null && secondForwardedExtra == null) {
            AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                private static String decodeString(String s) {
                    StringBuilder builder = new StringBuilder();
                    char[] cs = s.toCharArray();
                    for (int i = 0; i < cs.length; i++) {
                        switch (i % 4) {
                            case 0:
                                {
                                    builder.append((char) (cs[i] ^ 0x196d8));
                                    break;
                                }
                            case 1:
                                {
                                    builder.append((char) (cs[i] ^ 0x565a4079));
                                    break;
                                }
                            case 2:
                                {
                                    builder.append((char) (cs[i] ^ 0xeced8be2));
                                    break;
                                }
                            default:
                                {
                                    builder.append((char) ~cs[i]);
                                    break;
                                }
                        }
                    }
                    return builder.toString();
                }

                @Override
                public void onUnsubscribed() {
                    PurchaseActivity.showPaywall(BoardingActivity.this, ShotType.AFTER_LOGIN);
                }

                @Override
                public void onSubscribed(String plan) {
                    BoardingActivity.openMainActivity(BoardingActivity.this);
                }

                @Override
                public void onError() {
                    BoardingActivity.openMainActivity(BoardingActivity.this);
                }
            }, false);
        } else {
            startMainActivity();
        }
    }

    /**
     * Result 0 is ConnectionResult.SUCCESS. A user-resolvable problem with an available dialog
     * shows Google's own dialog (request code 2404); otherwise a non-cancelable dialog offers exit
     * and support. Every failure returns false, and onCreate then stops before checkAuthState,
     * leaving the screen in state 3.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googlePlayServices = GoogleApiAvailability.getInstance();
        int result = googlePlayServices.isGooglePlayServicesAvailable(this);
        if (result != 0) {
            if (googlePlayServices.isUserResolvableError(result)) {
                Dialog dialog = googlePlayServices.getErrorDialog(this, result, 2404);
                if (dialog != null) {
                    dialog.show();
                    return false;
                }
            }
            decodeString("").intern();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this).setCancelable(false)
                    .setMessage(decodeString("").intern());
            decodeString("").intern();
            builder.setPositiveButton(decodeString("").intern(), this::onExitClicked)
                    .setNegativeButton(R.string.settings, this::onOpenSettingsClicked)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Starts a runtime permission check through PermissionChecker; SettingsDialogCallback shows
     * the rationale or settings dialogs depending on the outcome.
     */
    private void showUpdateDialog() {
        SettingsDialogCallback callback = new SettingsDialogCallback(this);
        decodeString("").intern();
        PermissionChecker.checkPermission(this, decodeString("").intern(), null, callback);
    }

    /**
     * Order matters: portrait is requested before super.onCreate, views are bound before
     * handleIntent or setUiState touch them, and handleIntent runs before state 3 so an email-link
     * sign-in can start while the spinner shows. The player starts before the Play-services check,
     * and checkAuthState runs only when that check passes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SupportUtils.resetAdsState();
        // Registered before any sign-in flow starts, so USER_INFO notifications from flows started
        // here reach update(); onDestroy removes it.
        AccountManager.getInstance(this).addObserver(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding);
        formView = findViewById(R.id.formView);
        splashView = findViewById(R.id.splashView);
        playerView = findViewById(R.id.playerView);
        actionBar = findViewById(R.id.bottomSection);
        final Button signInButton = findViewById(R.id.signinBtn);
        // Both buttons share launchAuthUi, which tells them apart by view id.
        signInButton.setOnClickListener(v -> onSignInButtonClick(signInButton, v));
        final Button signUpButton = findViewById(R.id.signupBtn);
        signUpButton.setOnClickListener(v -> onSignUpButtonClick(signUpButton, v));
        statusText = findViewById(R.id.statusText);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.helpButton).setOnClickListener(this::onHelpClicked);
        firstNameInput = findViewById(R.id.emailInput);
        // Typing clears any error set by onContinueClicked on this field.
        firstNameInput.addTextChangedListener(new TextWatcher() {
            private static String decodeString(String s) {
                StringBuilder builder = new StringBuilder();
                char[] cs = s.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    switch (i % 4) {
                        case 0:
                            {
                                builder.append((char) (cs[i] ^ 0x476fd));
                                break;
                            }
                        case 1:
                            {
                                builder.append((char) (cs[i] ^ 0x588d1610));
                                break;
                            }
                        case 2:
                            {
                                builder.append((char) (cs[i] ^ 0xebfac85e));
                                break;
                            }
                        default:
                            {
                                builder.append((char) ~cs[i]);
                                break;
                            }
                    }
                }
                return builder.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                firstNameInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lastNameInput = findViewById(R.id.passwordInput);
        // Same error-clearing watcher for the last-name field.
        lastNameInput.addTextChangedListener(new TextWatcher() {
            private static String decodeString(String s) {
                StringBuilder builder = new StringBuilder();
                char[] cs = s.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    switch (i % 4) {
                        case 0:
                            {
                                builder.append((char) (cs[i] ^ 0x55bd9));
                                break;
                            }
                        case 1:
                            {
                                builder.append((char) (cs[i] ^ 0x5a090a9c));
                                break;
                            }
                        case 2:
                            {
                                builder.append((char) (cs[i] ^ 0x9ee31742));
                                break;
                            }
                        default:
                            {
                                builder.append((char) ~cs[i]);
                                break;
                            }
                    }
                }
                return builder.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastNameInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The two links fill the placeholders of view_terms_and_privacy_policy; Html.fromHtml
        // turns the result into spans and LinkMovementMethod makes them tappable. The checkbox
        // gets the same text.
        TextView tvTerms = findViewById(R.id.tvTerms);
        decodeString("").intern();
        String termsLink = decodeString("").intern();
        decodeString("").intern();
        String privacyLink = decodeString("").intern();
        tvTerms.setText(Html.fromHtml(getString(R.string.view_terms_and_privacy_policy, termsLink, privacyLink)));
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

        termsCheckBox = findViewById(R.id.cbTerms);
        termsCheckBox.setText(Html.fromHtml(getString(R.string.view_terms_and_privacy_policy, termsLink, privacyLink)));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        termsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTermsCheckedChanged(buttonView, isChecked));

        // Returning true consumes long presses on the checkbox, so they trigger nothing else.
        termsCheckBox.setOnLongClickListener(v -> onTermsLongClick(v));
        findViewById(R.id.continueButton).setOnClickListener(this::onContinueClicked);

        handleIntent(getIntent());
        setUiState(3);

        initPlayer();
        // On failure a dialog is already showing and auth is never checked; the screen stays in
        // state 3.
        if (!checkPlayServices()) {
            return;
        }
        checkAuthState(false);
    }

    /**
     * Undoes onCreate's registration and returns the shared player: playback is paused before
     * release and the field nulled so later setUiState calls skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance(this).deleteObserver(this);
        if (player != null) {
            player.setPlayWhenReady(false);
            SplashActivity.releasePlayer();
            player = null;
        }
    }

    /**
     * Logs a debug breadcrumb, then re-runs handleIntent because a new intent delivered to a
     * running instance does not go through onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        decodeString("").intern();
        String tag = decodeString("").intern();
        decodeString("").intern();
        CrashReporter.logMessage(Log.DEBUG, tag, decodeString("").intern());
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private static boolean onTermsLongClick(View v) {
        return true;
    }

    /**
     * No user or an anonymous one: on a first plain launch the next step waits for the config
     * fetch through FirstLaunchCallback; after returning from onboarding or on a direct start,
     * config is fetched without waiting and the guest path runs after a connectivity check. A
     * signed-in user without a full name goes to ProfileSetupCallback after a connectivity check,
     * and one with a full name starts the session at once.
     */
    private void checkAuthState(boolean justReturned) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.isAnonymous()) {
            if (justReturned || directStart) {
                fetchRemoteConfig(null);
                StartupHooks.beforeOnboarding(this);
                runInBackground(new GuestSessionCallback(this));
            } else {
                fetchRemoteConfig(new FirstLaunchCallback(this));
            }
        } else if (!AccountManager.getInstance(this).hasFullName()) {
            fetchRemoteConfig(null);
            runInBackground(new ProfileSetupCallback(this));
        } else {
            fetchRemoteConfig(null);
            initializeSession();
        }
    }

    /**
     * Ignores notifications from other observables and any change type other than USER_INFO, an
     * enum constant compared by reference. A full name leads to state 6, i.e. proceedToPurchase;
     * otherwise state 5 shows the name form.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(observable instanceof AccountManager))
            return;
        if (AccountManager.ChangeType.USER_INFO == data) {
            if (AccountManager.getInstance(this).hasFullName()) {
                setUiState(6);
            } else {
                setUiState(5);
            }
        }
    }

    private void onSignInButtonClick(Button signInButton, View v) {
        launchAuthUi(signInButton);
    }

    private void onSignUpButtonClick(Button signUpButton, View v) {
        launchAuthUi(signUpButton);
    }

    /**
     * State 3 comes first so the spinner is up while FirebaseUI opens. isSignIn is true only for
     * the signupBtn id, so that button gets the Google-only provider list and signinBtn gets the
     * full list.
     */
    private void launchAuthUi(View authButton) {
        setUiState(3);
        boolean isSignIn = (authButton.getId() == R.id.signupBtn);
        Intent signInIntent = buildAuthUiIntent(isSignIn);
        signInLauncher.launch(signInIntent);
    }

    /**
     * Checks first name, last name, then the terms box, stopping at the first failure with an
     * error on that view; blank means StringUtils.isBlank, and names are saved untrimmed. On
     * success it saves the name, records acceptance and enters state 6. If AccountManager then
     * reports USER_INFO with a full name, update() requests state 6 again and the navigating flag
     * makes that call a no-op.
     */
    private void onContinueClicked(View v) {
        if (firstNameInput.getText() == null || StringUtils.isBlank(firstNameInput.getText()
                .toString())) {
            decodeString("").intern();
            firstNameInput.setError(decodeString("").intern());
            return;
        }
        String firstName = firstNameInput.getText()
                .toString();
        if (lastNameInput.getText() == null || StringUtils.isBlank(lastNameInput.getText()
                .toString())) {
            decodeString("").intern();
            lastNameInput.setError(decodeString("").intern());
            return;
        }
        String lastName = lastNameInput.getText()
                .toString();
        if (!termsCheckBox.isChecked()) {
            decodeString("").intern();
            termsCheckBox.setError(decodeString("").intern());
            termsCheckBox.requestFocus();
            return;
        }
        AccountManager.getInstance(this)
                .updateName(firstName, lastName);
        AccountManager.getInstance(this)
                .acceptTerms();
        setUiState(6);
    }

    /**
     * Same support-report flow as the Play-services dialog's negative button, with the same toast
     * fallback.
     */
    private void onHelpClicked(View v) {
        decodeString("").intern();
        Intent intent = SupportUtils.createReportIntent(this, decodeString("").intern());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.no_suitable_support_app, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Checking clears the error set by onContinueClicked; unchecking leaves the box without one
     * until the next submit.
     */
    private void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            termsCheckBox.setError(null);
        }
    }

    /**
     * Only the AFTER_LOGIN paywall opened by proceedToPurchase continues to MainActivity; other
     * shot modes leave this screen as it is.
     */
    @Override
    public void onPaywallResult(int shotMode, int shotId) {
        if (shotMode == ShotType.AFTER_LOGIN.getCode()) {
            startMainActivity();
        }
    }

    /**
     * Offline: the callback runs at once on the calling thread and nothing is fetched. Online:
     * defaults for 18 keys are read from PrefsStore's current values, then fetchAndActivate
     * completes asynchronously and RemoteConfigFetchListener receives the config and callback;
     * applyRemoteConfig, exposed as runApplyRemoteConfig, takes exactly those plus the finished
     * task.
     */
    public void fetchRemoteConfig(LoginCallback callback) {
        if (!NetworkUtils.isOnline(this)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // 780 seconds is 13 minutes: a fetch within that interval of the last successful one is
        // served from cache instead of the network.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(780L)
                .build());
        Map<String, Object> defaults = new HashMap<>();
        String defaultValue1 = PrefsStore.getInstance(this)
                .getPromoDiscount();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue1);
        String defaultValue2 = PrefsStore.getInstance(this)
                .getGiftLifetime();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue2);
        String defaultValue3 = PrefsStore.getInstance(this)
                .getAnnualPromo();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue3);
        String defaultValue4 = PrefsStore.getInstance(this)
                .getToggleAiSummary();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue4);
        String defaultValue5 = PrefsStore.getInstance(this)
                .getInappMessagingEnabled();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue5);
        String defaultValue6 = PrefsStore.getInstance(this)
                .getOpenLinkInBrowser();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue6);
        String defaultValue7 = PrefsStore.getInstance(this)
                .getEnableGiftPremium();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue7);
        String defaultValue8 = PrefsStore.getInstance(this)
                .getEnableAppleSignin();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue8);
        String defaultValue9 = PrefsStore.getInstance(this)
                .getEnableFlutterOnboarding();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue9);
        String defaultValue10 = PrefsStore.getInstance(this)
                .getEnableNewYear();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue10);
        String defaultValue11 = PrefsStore.getInstance(this)
                .getForceUpdate();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue11);
        String defaultValue12 = PrefsStore.getInstance(this)
                .getIndianRbiEnabled();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue12);
        String defaultValue13 = PrefsStore.getInstance(this)
                .getUseQueryForWebsiteUrls();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue13);
        String defaultValue14 = PrefsStore.getInstance(this)
                .getCaptionsEnabled();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue14);
        String defaultValue15 = PrefsStore.getInstance(this)
                .getVideoAutoplay();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue15);
        String defaultValue16 = PrefsStore.getInstance(this)
                .getPodcastingHost();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue16);
        String defaultValue17 = PrefsStore.getInstance(this)
                .getTtsEnabled();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue17);
        String defaultValue18 = PrefsStore.getInstance(this)
                .getRecurringWebSubscriptionEnabled();
        decodeString("").intern();
        defaults.put(decodeString("").intern(), defaultValue18);
        remoteConfig.setDefaultsAsync(defaults);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new RemoteConfigFetchListener(this, remoteConfig, callback));
    }

    /**
     * Static bridges for other classes in this package to reach private members; each one only
     * forwards to the instance method.
     */
    public static void triggerSignInIfNeeded(BoardingActivity activity_param) {
        activity_param.showSignInIfNeeded();
    }

    public static void triggerSignInPrompt(BoardingActivity activity_param) {
        activity_param.showSignInPrompt();
    }

    public static void runApplyRemoteConfig(BoardingActivity activity_param, FirebaseRemoteConfig remoteConfig, LoginCallback callback, Task task) {
        activity_param.applyRemoteConfig(remoteConfig, callback, task);
    }

    public static void runConnectivityCheck(BoardingActivity activity_param, LoginCallback callback) {
        activity_param.checkConnectivity(callback);
    }

    public static void resumeLogin(BoardingActivity activity_param) {
        activity_param.initializeSession();
    }

    public static void startFlow(BoardingActivity activity_param) {
        activity_param.startOnboardingFlow();
    }

    static TextInputEditText getFirstNameInput(BoardingActivity activity_param) {
        return activity_param.firstNameInput;
    }

    static TextInputEditText getLastNameInput(BoardingActivity activity_param) {
        return activity_param.lastNameInput;
    }

    /**
     * SettingsDialogCallback uses this to launch the permission request.
     */
    static ActivityResultLauncher<String> getPermissionLauncher(BoardingActivity activity_param) {
        return activity_param.permissionLauncher;
    }

    /**
     * Used by the premium-access callback in proceedToPurchase.
     */
    static void openMainActivity(BoardingActivity activity_param) {
        activity_param.startMainActivity();
    }

    /**
     * Single-step continuation handed through fetchRemoteConfig, applyRemoteConfig and
     * checkConnectivity; it may be null, and each of those checks before calling onComplete.
     */
    interface LoginCallback {
        private static String decodeString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        {
                            builder.append((char) (cs[i] ^ 0x22438));
                            break;
                        }
                    case 1:
                        {
                            builder.append((char) (cs[i] ^ 0x5690d466));
                            break;
                        }
                    case 2:
                        {
                            builder.append((char) (cs[i] ^ 0x10785f40));
                            break;
                        }
                    default:
                        {
                            builder.append((char) ~cs[i]);
                            break;
                        }
                }
            }
            return builder.toString();
        }

        void onComplete();
    }
}
