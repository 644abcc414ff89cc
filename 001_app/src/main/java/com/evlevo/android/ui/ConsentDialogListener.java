/*
 * Responds to consent dialog prompts by building AlertDialogs whose buttons and dismissal call
 * back into private handlers. Both dialog prompts first return if either activity check on
 * MainActivity reports true. Otherwise they build a dialog with the same title and message ids and
 * a negative button that has no click listener. In the link dialog, the positive button opens the
 * privacy policy URL through an Intent. In the request dialog, it launches the consent result
 * launcher. Dismissal and onProceed run MainActivity.runMainTasks, and onSkipped does nothing.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evlevo.android.objectmodel.ConsentStore;
import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.ui.widget.StringResources;
import com.evlevo.android.ui.widget.UriBuilders;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.ui.widget.StringKeys;
import com.evlevo.android.ui.widget.SeverityLevels;

import obfuscator.runtime.strings.support.internal.decode.StringDecoder;

public class ConsentDialogListener implements consent.DialogPrompt.Listener {
    final MainActivity mainActivity;

    ConsentDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onShowLinkDialog() {
        // When either check is true, no dialog is shown and runMainTasks is not reached from here.
        if (ListenerGuards.guard2(getActivity(this)) || ConsentStore.guard1(getActivity(this))) {
            return;
        }
        // The title and message ids match the request dialog, so both prompts share a heading and
        // body.
        dialogs.DialogBuilder builder = setMessage(setTitle(new dialogs.DialogBuilder(getActivity(this)), 2131952310), 2131952309);
        // Result is not used.
        combineKeys(StringKeys.dialogText(), ListenerGuards.dialogKey());
        // The positive button takes decoded text instead of a resource id. The negative button has
        // a null listener, so pressing it only dismisses, and the dismiss listener then runs
        // declineConsent.
        showBuilder(setDismissListener(negativeButton(positiveButtonText(builder,
                combineKeys(StringResources.key1(), ListenerGuards.dialogKey()),
                (DialogInterface.OnClickListener) (dialog, which) -> invokeOpenPrivacyLink(this, dialog, which)), 2131952307, null),
                (DialogInterface.OnDismissListener) dialog -> invokeDeclineConsent(this, dialog)));
    }

    @Override
    public void onProceed() {
        // Proceeding skips any dialog and starts the main tasks directly.
        invokeRunMainTasks(getActivity(this));
    }

    @Override
    public void onSkipped() {
    }

    @Override
    public void onShowRequestDialog() {
        if (ListenerGuards.guard2(getActivity(this)) || ConsentStore.guard1(getActivity(this))) {
            return;
        }
        // Same chain as the link dialog, but the positive button uses an id, accepting consent
        // launches the result launcher, and dismissal goes to cancelConsent.
        showBuilder(setDismissListener(negativeButton(positiveButton(setMessage(setTitle(new dialogs.DialogBuilder(getActivity(this)), 2131952310),
                2131952309), 2131952308, (DialogInterface.OnClickListener) (dialog, which) -> invokeAcceptConsent(this, dialog, which)), 2131952307, null),
                (DialogInterface.OnDismissListener) dialog -> invokeCancelConsent(this, dialog)));
    }

    private void acceptConsent(DialogInterface dialog, int which) {
        // Gets a launcher from MainActivity.createConsentDialog and launches it with a decoded
        // string as input.
        results.ResultLauncher consentDialog = buildConsentDialog(getActivity(this));
        // Result is not used.
        combineKeys(ConsentStore.key1(), GuardFlags.textKey());
        applyToDialog(consentDialog, combineKeys(UriBuilders.key1(), GuardFlags.textKey()));
    }

    private void declineConsent(DialogInterface dialog) {
        // Declining and cancelling both end in runMainTasks, so startup continues whatever the
        // choice.
        invokeRunMainTasks(getActivity(this));
    }

    private void openPrivacyLink(DialogInterface dialog, int which) {
        String url = PrivacyPolicyUrl.key1(getActivity(this));
        combineKeys(ConsentStore.key1(), GuardFlags.textKey());
        // Builds the Uri from a decoded string, the privacy policy URL for this activity, and a
        // null third argument.
        Uri consentUri = UriBuilders.key2(combineKeys(GuardFlags.uriText(), GuardFlags.textKey()), url, null);
        combineKeys(ConsentStore.key1(), GuardFlags.textKey());
        // The decoded string is the Intent action, and consentUri is its data.
        Intent intent = new Intent(combineKeys(IntentActionProvider.key1(), GuardFlags.textKey()), consentUri);
        IntentGuards.addFlags(intent, 268435456);
        // Starts the intent from the main activity through ResultGuards.launch.
        ResultGuards.launch(getActivity(this), intent);
    }

    private void cancelConsent(DialogInterface dialog) {
        invokeRunMainTasks(getActivity(this));
    }

    // Helpers below forward to the wrapped call only when their guard check passes.
    public static void invokeDeclineConsent(Object target, Object arg1) {
        if (ResultGuards.guard1() < 0) {
            ((ConsentDialogListener) target).declineConsent((DialogInterface) arg1);
        }
    }

    public static dialogs.DialogBuilder setDismissListener(Object target, Object arg1) {
        return BuilderGuards.guard1() >= 0 ? ((dialogs.DialogBuilder) target).setOnDismissListener((DialogInterface.OnDismissListener) arg1) : null;
    }

    public static dialogs.DialogBuilder positiveButton(Object target, int arg1, Object arg2) {
        return SeverityLevels.guard1() > 0 ? ((dialogs.DialogBuilder) target).setPositiveButton(arg1, (DialogInterface.OnClickListener) arg2) : null;
    }

    public static void invokeRunMainTasks(Object target) {
        if (TitleGuards.guard1() <= 0) {
            MainActivity.runMainTasks((MainActivity) target);
        }
    }

    public static void invokeOpenPrivacyLink(Object target, Object arg1, int arg2) {
        if (PrivacyPolicyUrl.guard1() <= 0) {
            ((ConsentDialogListener) target).openPrivacyLink((DialogInterface) arg1, arg2);
        }
    }

    public static androidx.appcompat.app.AlertDialog showBuilder(Object target) {
        // Turns the finished builder into the AlertDialog through its r() call, or yields null
        // when the guard fails.
        return DialogGuards.guard1() < 0 ? ((androidx.appcompat.app.AlertDialog.Builder) target).r() : null;
    }

    public static MainActivity getActivity(Object target) {
        // Returns the stored MainActivity, or null when the guard fails. Every handler in this
        // listener reads its activity through here.
        return GuardFlags.guard1() < 0 ? ((ConsentDialogListener) target).mainActivity : null;
    }

    public static void invokeCancelConsent(Object target, Object arg1) {
        if (ListenerGuards.guard1() < 0) {
            ((ConsentDialogListener) target).cancelConsent((DialogInterface) arg1);
        }
    }

    public static dialogs.DialogBuilder positiveButtonText(Object target, Object arg1, Object arg2) {
        return ResultGuards.guard1() < 0 ? ((dialogs.DialogBuilder) target).setPositiveButtonText((CharSequence) arg1, (DialogInterface.OnClickListener) arg2) : null;
    }

    public static void invokeAcceptConsent(Object target, Object arg1, int arg2) {
        if (ClickGuards.guard1() >= 0) {
            ((ConsentDialogListener) target).acceptConsent((DialogInterface) arg1, arg2);
        }
    }

    public static dialogs.DialogBuilder negativeButton(Object target, int arg1, Object arg2) {
        return IntentActionProvider.guard1() >= 0 ? ((dialogs.DialogBuilder) target).setNegativeButton(arg1, (DialogInterface.OnClickListener) arg2) : null;
    }

    public static void applyToDialog(Object target, Object arg1) {
        if (ListenerGuards.guard1() < 0) {
            ((results.ResultLauncher) target).launch(arg1);
        }
    }

    public static results.ResultLauncher buildConsentDialog(Object target) {
        // Asks MainActivity for the launcher used by acceptConsent, or yields null when the guard
        // fails.
        return ActivityGuards.guard1() > 0 ? MainActivity.createConsentDialog((MainActivity) target) : null;
    }

    public static dialogs.DialogBuilder setTitle(Object target, int arg1) {
        return IntentGuards.guard1() <= 0 ? ((dialogs.DialogBuilder) target).setTitle(arg1) : null;
    }

    public static dialogs.DialogBuilder setMessage(Object target, int arg1) {
        return BuilderGuards.guard1() > 0 ? ((dialogs.DialogBuilder) target).setMessage(arg1) : null;
    }

    public static String combineKeys(Object part1, Object part2) {
        // Joins two key values into a string through StringDecoder.decode, or returns null when
        // the guard fails.
        return TitleGuards.guard1() <= 0 ? StringDecoder.decode((String) part1, (String) part2) : null;
    }

}
