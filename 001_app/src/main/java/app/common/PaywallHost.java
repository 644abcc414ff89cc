package app.common;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that asks for the paywall or the purchase screen and hears how it ended.
 * PurchaseActivity.showPaywall calls onPaywallResult directly; a purchase screen started for a
 * result reaches the same hook through onActivityResult.
 */
public abstract class PaywallHost extends AppCompatActivity {

    public void onPaywallResult(int requestCode, int resultCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onPaywallResult(requestCode, resultCode);
    }
}
