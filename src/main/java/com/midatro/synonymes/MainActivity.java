/*
 * Sets up the app-wide state that the other screens read through static fields: the opened
 * DBAdapter, the drawer, the bookmark and history lists, the ad flags, the interstitial and the
 * analytics tracker. onCreate must run before any static helper here, because preferences(), and
 * so saveBookmarks, use the context it stores. Drawer clicks go to MainList's static show methods,
 * and the fourth item opens the remove-ads dialog. A purchase is a chain of callbacks: the
 * dialog's dismiss starts buyRemoveAds when doRemoveAds is set, that method connects, queries the
 * product and launches the flow, and Google Play answers in onPurchasesUpdated, which either saves
 * ads off or shows a failure toast.
 */
package com.midatro.synonymes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app: opens the database, loads the bookmarks and the ads setting, builds the drawer
 * and adds the MainList fragment. Its static members are shared with MainList and the dialogs.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Ad unit handed to InterstitialAd.load; it is used only when ads are enabled at start.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String TRACKING_ID = "UA-00000000-1";
    /**
     * Product id that buyRemoveAds queries and that onPurchasesUpdated looks for in each
     * purchase's SKUs; if the two disagree, even a completed purchase ends in the failure toast.
     */
    private static final String SKU_REMOVE_ADS = "remove_ads";

    /**
     * Replaced and opened again on every onCreate; DBAdapterTest reaches the database through this
     * field.
     */
    public static DBAdapter mDBHelper;
    public static Drawer drawer;
    /**
     * Kept in the order the words were starred; saveBookmarks writes the whole list, and onCreate
     * rebuilds it from preferences.
     */
    public static ArrayList<String> bookmarks = new ArrayList<>();
    /**
     * Held only in memory: nothing in this class saves or reloads it.
     */
    public static ArrayList<String> history = new ArrayList<>();
    /**
     * Drawer item 1 hands this to MainList.showResults.
     */
    public static String lastSearch = "";

    /**
     * Set from the saved setting at start, and set true at once after a successful purchase,
     * without a restart.
     */
    public static boolean disabledAds = false;
    /**
     * Read and cleared by the dismiss listener in showDisableAds; a true value at dismiss starts
     * the purchase.
     */
    public static boolean doRemoveAds = false;
    /**
     * This class only ever sets it, to true, when the interstitial fails to load.
     */
    public static boolean isblocker = false;
    /**
     * Null until a load succeeds, and it stays null when ads were disabled at start or the load
     * failed.
     */
    public static InterstitialAd mInterstitialAd;
    public static Tracker mTracker;

    /**
     * Application context, so the static helpers hold no Activity; it is null until the first
     * onCreate, and preferences() then throws NullPointerException.
     */
    private static Context context;
    /**
     * Built on the first purchase attempt and reused for later ones.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before the bookmarks are read, because preferences() uses this field.
        context = getApplicationContext();

        new Settings(this).load();
        // Settings.load fills Settings.isAdsEnabled, and this flag is its inverse: ads saved off
        // give disabledAds true, so no interstitial is requested below.
        disabledAds = !Settings.isAdsEnabled;

        mDBHelper = new DBAdapter(this);
        // The adapter is opened before MainList is added, since the fragment's queries go through
        // mDBHelper.
        mDBHelper.open();

        // Bookmarks are kept in order, one per line.
        bookmarks.clear();
        // Clearing first keeps a recreated activity from doubling the list. The split mirrors the
        // join in saveBookmarks: "calme\nbeau" gives [calme, beau], and an empty stored string
        // gives an empty list rather than one blank bookmark.
        bookmarks.addAll(Arrays.asList(TextUtils.split(preferences().getString("bookmarks", ""), "\n")));

        // The tracker is made even when ads are off, because search events are sent either way.
        mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        // With ads disabled no request is made, and mInterstitialAd keeps whatever value it had,
        // null on a fresh start.
        if (!disabledAds) {
            InterstitialAd.load(this, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // This callback can come after onCreate returns, so code that shows the ad
                    // must allow for null.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd = null;
                    // A failed load clears the ad and raises isblocker; no retry is made here.
                    isblocker = true;
                }
            });
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The identifiers 1 to 4 given to the items are the values that the switch below
        // dispatches on.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .addDrawerItems(
                        new PrimaryDrawerItem().withIdentifier(1).withName("Recherche"),
                        new PrimaryDrawerItem().withIdentifier(2).withName("Historique"),
                        new PrimaryDrawerItem().withIdentifier(3).withName("Favoris"),
                        new PrimaryDrawerItem().withIdentifier(4).withName("Supprimer la publicité"))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // getIdentifier gives a long, cast down to match the small ids set above;
                        // any other id falls through and does nothing.
                        switch ((int) drawerItem.getIdentifier()) {
                            case 1:
                                MainList.showResults(lastSearch);
                                break;
                            case 2:
                                MainList.showHistory();
                                break;
                            case 3:
                                MainList.showBookmarks();
                                break;
                            case 4:
                                showDisableAds();
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the drawer carries on
                        // with its default handling, such as closing.
                        return false;
                    }
                })
                .build();

        // After recreation the FragmentManager restores the existing MainList, so adding one again
        // would stack a second fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new MainList()).commit();
        }
    }

    private static SharedPreferences preferences() {
        // A private preferences file named after the package; the bookmarks key lives here.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void saveBookmarks() {
        // Joined with the same separator that onCreate splits on; apply writes in the background,
        // so the call returns before the disk write ends.
        preferences().edit().putString("bookmarks", TextUtils.join("\n", bookmarks)).apply();
    }

    private void showDisableAds() {
        DialogDisableAds dialog = new DialogDisableAds(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (doRemoveAds) {
                    // Cleared before buying so that a later dismiss of another dialog does not
                    // start a second purchase.
                    doRemoveAds = false;
                    buyRemoveAds();
                }
            }
        });
        dialog.show();
    }

    /**
     * Connects to Google Play, looks the product up and launches its billing flow; the outcome
     * comes back in onPurchasesUpdated.
     */
    private void buyRemoveAds() {
        // The listener is this activity, so every purchase result arrives in onPurchasesUpdated.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        }
        // A connection is started on every attempt, even when the client already exists.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A setup failure ends the attempt with the failure toast and no flow.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    purchaseFailed(billingResult);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(SKU_REMOVE_ADS))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                // The answer arrives asynchronously, after buyRemoveAds has returned.
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        // An unknown product gives OK with an empty or null list, which is treated
                        // as a failure too.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || skuDetailsList == null || skuDetailsList.isEmpty()) {
                            purchaseFailed(result);
                            return;
                        }
                        // Only one SKU was asked for, so the first detail is the product; the
                        // outcome of the flow comes back in onPurchasesUpdated.
                        billingClient.launchBillingFlow(MainActivity.this,
                                BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                    }
                });
            }

            // A lost connection is ignored: nothing is retried and no message is shown.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only OK with a purchased remove_ads item turns ads off. Every other result, including a
        // user cancel, a null list or a PENDING purchase, falls through to the failure toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(SKU_REMOVE_ADS)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Each purchase is acknowledged once; the answer to the acknowledgement is
                    // ignored.
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(),
                                new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                                    }
                                });
                    }
                    // Saving persists the choice for later starts, and disabledAds takes effect
                    // for this run.
                    Settings.isAdsEnabled = false;
                    new Settings(this).save();
                    disabledAds = true;
                    // Returning here skips the failure toast below.
                    return;
                }
            }
        }
        purchaseFailed(billingResult);
    }

    private void purchaseFailed(BillingResult billingResult) {
        // Getting here means the ads stay on; the billing debug message goes on a second line and
        // may be empty.
        Toast.makeText(this, "L'achat n'a pas pu être effectué, la publicité reste affichée.\n"
                + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
    }
}
