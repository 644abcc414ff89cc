/*
 * Shows a full-screen interstitial chosen at random. A weighted picker selects a campaign group,
 * then a uniformly random entry in that group supplies an image URL and a link URL. Glide loads
 * the image while a progress bar shows. Tapping anywhere opens the link, and a purchase button,
 * shown only when there is room, opens the paywall; each view and tap is logged with the group
 * name and link. The campaign table and picker are static, so one copy is shared by every
 * instance, and dismissal is forwarded to the host activity when it listens for it.
 */
package app.ui;

import app.common.PaywallHost;

import app.account.LinkOpener;
import app.account.ShotType;
import app.account.WeightedPicker;

import app.analytics.AnalyticsEvent;
import app.analytics.Analytics;
import app.analytics.AnalyticsParam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evlevo.android.R;
import com.evlevo.android.ui.PurchaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialDialogFragment extends DialogFragment {
    /**
     * Chosen once in onCreateView; the tap and purchase handlers read its linkUrl for logging and
     * for opening the link.
     */
    private Campaign currentCampaign;
    /**
     * Keys must match the names added to campaignPicker, because onCreateView looks the picked
     * name up here and uses the list without a null check.
     */
    private static Map<String, List<Campaign>> campaigns = new HashMap<>();
    private static WeightedPicker<String> campaignPicker;

    // Back presses are ignored until the close button has been revealed.
    private boolean closeEnabled = false;

    /**
     * Builds the table and picker together, and only when either is missing, so later dialogs in
     * the same process reuse them. Each group is put into the map and then registered with the
     * picker under the same name with weights 3, 12, 8 and 3.
     */
    private void populateCampaigns() {
        if (campaigns.isEmpty() || campaignPicker == null) {
            // Both structures are recreated together so the picker never holds a name without a
            // matching list in the map.
            campaigns = new HashMap<>();

            campaignPicker = new WeightedPicker<>();

            List<Campaign> evlevoCampaigns = new ArrayList<>();
            evlevoCampaigns.add(new Campaign("https://www.app-site.example/wp-content/uploads/android-campaign.jpg", "https://go.app-site.example/deal"));
            campaigns.put("evlevo", evlevoCampaigns);
            campaignPicker.add("evlevo", 3);

            List<Campaign> audibleCampaigns = new ArrayList<>();
            audibleCampaigns.add(new Campaign("https://attachments.clickup.com/4c0fd60f-848c-48db-b3b1-b9f2508921c1/image.png?view=open", "https://amzn.to/2ElWA5v"));
            audibleCampaigns.add(new Campaign("https://attachments.clickup.com/9d5602bc-e117-4070-8245-1357d233e211/image.png?view=open", "https://amzn.to/2ElWA5v"));
            campaigns.put("audible", audibleCampaigns);
            campaignPicker.add("audible", 12);

            List<Campaign> freshbooksCampaigns = new ArrayList<>();
            freshbooksCampaigns.add(new Campaign("https://static.shareasale.com/image/52946/FreshBooks_Girl_600x500.png", "https://shareasale.com/r.cfm?b=1390132&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/f32d33a7-61ab-4b7a-be99-f9f377841c03/800x800_00.jpg?view=open", "https://shareasale.com/r.cfm?b=1423378&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/db1eed2d-5e47-464b-b286-491256b36a49/creatives-300x600.jpg?view=open", "https://shareasale.com/r.cfm?b=960763&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/c48a976f-3a45-4f37-9683-3aae84d387f8/300x600-aahcounting.gif", "https://shareasale.com/r.cfm?b=1189560&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/ed75c981-07ee-4b23-b1c8-a85764d3e464/FreshBooks_Girl_300x600.png", "https://shareasale.com/r.cfm?b=1390130&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/ed75c981-07ee-4b23-b1c8-a85764d3e464/FreshBooks_Girl_300x600.png", "https://shareasale.com/r.cfm?b=1390130&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/c245e1f4-69ba-47d1-ab82-ddfe5ac14e11/stand-tall2.gif", "https://shareasale.com/r.cfm?b=1173358&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/d9c9547d-48f4-43b3-ab2e-32bb237ea891/aahcounting.gif", "https://shareasale.com/r.cfm?b=1173360&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/8f6601af-5363-476b-8025-f3be9550f6bb/300x600-stalking.gif", "https://shareasale.com/r.cfm?b=1189570&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/c2cbff78-b724-4b66-8805-65a579ab99c4/FreshBooks-R2C-ad-SBO-300x250-andy.jpg", "https://shareasale.com/r.cfm?b=736152&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/efaf0284-e20c-441a-934c-a0b03e13d13b/1080x1080_00.png", "https://shareasale.com/r.cfm?b=1469925&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/173f45a2-5c97-41d3-98aa-32364ed5014c/FreshBooks-R2C-ad-SBO-300x250-sarah.jpg", "https://shareasale.com/r.cfm?b=736153&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/333dd5c6-a971-4010-bd31-946091c87186/300x2501.gif", "https://shareasale.com/r.cfm?b=754597&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            freshbooksCampaigns.add(new Campaign("https://t2188684.p.clickup-attachments.com/t2188684/d9969c0b-1448-439a-ac3a-dd34533b1056/foundation4.gif", "https://shareasale.com/r.cfm?b=1173357&u=AFFILIATE_ID&m=52946&urllink=&afftrack="));
            campaigns.put("freshbooks", freshbooksCampaigns);
            campaignPicker.add("freshbooks", 8);

            List<Campaign> captivateCampaigns = new ArrayList<>();
            captivateCampaigns.add(new Campaign("https://static.tapfiliate.com/5d3b2837d4292.png?a=53461-53bb42&s=1379700-1e9c5d", "https://www.captivate.fm/signup?ref=REFERRAL_ID"));
            captivateCampaigns.add(new Campaign("https://static.tapfiliate.com/5d3b2837e78c5.png?a=53462-50813d&s=1379700-1e9c5d", "https://www.captivate.fm/signup?ref=REFERRAL_ID"));
            captivateCampaigns.add(new Campaign("https://static.tapfiliate.com/5d3b2837ef689.png?a=53463-402b59&s=1379700-1e9c5d", "https://www.captivate.fm/signup?ref=REFERRAL_ID"));
            campaigns.put("captivate.fm", captivateCampaigns);
            campaignPicker.add("captivate.fm", 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen theme without a title bar, so the interstitial covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A Dialog subclass is returned so that back handling can be overridden; it uses the theme
        // set in onCreate.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (closeEnabled) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_interstitial, container, false);

        // Must run before pick(), because the picker is null the first time a dialog is created in
        // the process.
        populateCampaigns();

        final String campaignName = campaignPicker.pick();

        // Math.random() is in [0, 1), so the product lies in [0, size) and the cast truncates it
        // to a valid index. For example, with the 14-entry list, 0.999 × 14 = 13.986 gives index
        // 13. Each group's list must be non-empty, or get(0) throws.
        final int campaignIndex = (int) (Math.random() * campaigns.get(campaignName).size());
        currentCampaign = campaigns.get(campaignName).get(campaignIndex);

        {
            // The block keeps this params map separate from the maps built in the click handlers.
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.SOURCE, campaignName);
            params.put(AnalyticsParam.URL, currentCampaign.linkUrl);

            Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.VIEWED_CUSTOM_INTERSTITIAL, params);
        }

        // The whole root view acts as the ad, so a tap anywhere outside the buttons opens the
        // campaign link.
        root.setOnClickListener(view -> onAdClicked(campaignName, view));
        final View closeButton = root.findViewById(R.id.button_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        final View purchaseButton = root.findViewById(R.id.button_purchase);
        // INVISIBLE rather than GONE keeps the button laid out, so its height can be measured in
        // the layout check after the image loads.
        purchaseButton.setVisibility(View.INVISIBLE);
        purchaseButton.setOnClickListener(view -> onPurchaseClicked(campaignName, view));

        final ImageView imageView = root.findViewById(R.id.interstitial);
        final ProgressBar progressBar = root.findViewById(R.id.progress_indicator);

        // DiskCacheStrategy.ALL keeps both the source and the decoded image on disk, so showing
        // the same campaign again can skip the network.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(currentCampaign.imageUrl).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its default failure handling; the
                // progress bar stays visible because only onResourceReady hides it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The listener stays registered, so the room check runs again on every later
                // layout pass. For example, with the root bottom at 1920, the image bottom at 1500
                // and a 120-pixel button, the gap is 420, which is more than 360, so the button
                // shows; with the image bottom at 1600, the gap is 320 and the button stays
                // hidden.
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Show the purchase button only when there is enough room below the image.
                        if (root.getBottom() - imageView.getBottom() > purchaseButton.getHeight() * 3) {
                            purchaseButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            purchaseButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                progressBar.setVisibility(View.GONE);

                // Returning false lets Glide still place the drawable into imageView itself.
                return false;
            }
        }).into(imageView);

        // After 5000 ms the close button becomes visible and back presses start to work.
        new Handler().postDelayed(() -> revealCloseButton(closeButton), 5000);

        return root;
    }

    /**
     * Logs the tap with the group name and link, then opens the link; the dialog stays open
     * afterwards.
     */
    private void onAdClicked(String campaignName, View view) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.SOURCE, campaignName);
        params.put(AnalyticsParam.URL, currentCampaign.linkUrl);
        Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_ON_CUSTOM_INTERSTITIAL, params);

        LinkOpener.open(getContext(), currentCampaign.linkUrl);
    }

    /**
     * Setting the flag here, together with the visibility change, is what lets the Dialog's back
     * handler start dismissing.
     */
    private void revealCloseButton(View closeButton) {
        closeButton.setVisibility(View.VISIBLE);

        closeEnabled = true;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Logs the purchase tap, then asks for the remove-ads paywall, passing the host only when it
     * implements PaywallHost and null otherwise.
     */
    private void onPurchaseClicked(String campaignName, View view) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.SOURCE, campaignName);
        params.put(AnalyticsParam.URL, currentCampaign.linkUrl);
        Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_ON_PURCHASE_CUSTOM_INTERSTITIAL, params);

        FragmentActivity activity = getActivity();
        PurchaseActivity.showPaywall((activity instanceof PaywallHost) ? ((PaywallHost) activity) : null, ShotType.REMOVE_ADS);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();

        // The host activity is notified only when it implements DialogInterface.OnDismissListener,
        // and it receives the same dialog object.
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * Immutable pair of the image that is shown and the link that a tap opens.
     */
    private static class Campaign {
        String imageUrl;
        String linkUrl;

        Campaign(String imageUrl, String linkUrl) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }
    }
}
