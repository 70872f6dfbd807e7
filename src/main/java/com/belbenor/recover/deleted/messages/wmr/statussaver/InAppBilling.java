/*
 * Runs a one-time purchase of a single product through Google Play Billing. The constructor builds
 * the billing client with this object as its purchase listener, and the caller must then call
 * startConnectionWithGooglePlay. A successful setup queries details for productId, and each detail
 * returned opens the purchase screen at once. Play reports the outcome to onPurchasesUpdated,
 * which acknowledges new purchases and records them through PreferencePurchase. A failed setup is
 * passed into the same handler with a null list, so it shows the same toasts.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.app.Activity;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class InAppBilling implements PurchasesUpdatedListener {
    /**
     * Set by setUpBillingClient, which replaces any earlier client each time it is called.
     */
    public BillingClient billingClient;
    public Button button;
    private final Activity activity;
    private static final String TAG = "InAppBilling";
    private final String productId;


    public InAppBilling(
            Button button,
            Activity activity,
            String productId) {
        this.activity = activity;
        this.button = button;
        this.productId = productId;
        // Building the client here means billingClient is non-null before
        // startConnectionWithGooglePlay or any query uses it.
        setUpBillingClient();
    }

    private static void logPurchaseResult(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "handlePurchase: " + responseCode);
        Log.d(TAG, "handlePurchase: " + debugMessage);
    }


    /**
     * The list is raw because it comes through the static bridge. Code 0 is OK, but success also
     * needs a non-empty list, so an OK result with no matching product shows the error toast.
     */
    private void handleSkuDetailsResult(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == 0 && !skuDetailsList.isEmpty()) {
            // Handle success case
            Log.d(TAG, "onSkuDetailsResponse: Successfully Fetch All the Products");
            // Iterate through the skuDetailsList and process each item
            for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                // No product list is shown to the user; each returned item goes straight to the
                // purchase flow.
                updateUiAndDisplayProducts(skuDetails);
            }
        } else {
            Toast.makeText(this.activity, "Error in Fetching Products", Toast.LENGTH_SHORT).show();
            // Handle error case
            Log.d(TAG, "onSkuDetailsResponse: Error in Fetching Products" + billingResult.getDebugMessage() + billingResult.getResponseCode());
        }
    }

    /**
     * Asks only for productId, as type "inapp" (one-time product). The answer arrives later on the
     * library's callback and comes back to this instance through onSkuDetailsResponse.
     */
    private void queryToFindProducts() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);

        BillingClient client = billingClient;
        String skuType = "inapp";
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(),
                (result, details) -> onSkuDetailsResponse(this, result, details));
    }


    // Builds the purchase flow for the given product and launches it
    private void updateUiAndDisplayProducts(SkuDetails skuDetails) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            // This result only says whether the purchase screen opened; the purchase outcome
            // arrives later in onPurchasesUpdated.
            BillingResult result = this.billingClient.launchBillingFlow(this.activity, flowParams);
            int responseCode = result.getResponseCode();

            // Only code 2 (service unavailable) reaches the user as a toast. Codes 0, 1, 3 and 5
            // are only logged, and any other code does nothing.
            if (responseCode == 0) {
                Log.d(TAG, "updateUiAndDisplayProducts: OK");
            } else if (responseCode == 3) {
                Log.d(TAG, "updateUiAndDisplayProducts: Billing Unavailable");
            } else if (responseCode == 5) {
                Log.d(TAG, "updateUiAndDisplayProducts: Developer Error");
            } else if (responseCode == 1) {
                Log.d(TAG, "updateUiAndDisplayProducts: User Cancelled");
            } else if (responseCode == 2) {
                Toast.makeText(activity, "Service Unavailable", Toast.LENGTH_SHORT).show();
            }
    }

    public void handlePurchase(Purchase purchase) {
        // Skips pending purchases and ones already acknowledged, so each purchase is acknowledged
        // once. Play Billing refunds purchases that are left unacknowledged.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
            return;
        }
        String purchaseToken = purchase.getPurchaseToken();

        // Acknowledge the purchase
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

        BillingClient client = billingClient;
        // The acknowledgement result is only logged, and nothing retries it if it fails.
        client.acknowledgePurchase(acknowledgeParams, InAppBilling::onAcknowledgePurchaseResponse);

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // The list is null on failures, including the setup failures forwarded from
        // onBillingSetupFinished.
        if (responseCode == 0 && purchases != null) {
            // Handle successful purchases
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // Runs once per successful callback, whatever state each purchase was in, even for an
            // empty list. Both fields store the app's package name, not productId.
            PreferencePurchase preferencePurchase = new PreferencePurchase(activity);
            preferencePurchase.setItemDetails(activity.getPackageName());
            preferencePurchase.setProductId(activity.getPackageName());
        } else if (responseCode == 1) {
            // Handle user cancellation
            Toast.makeText(activity, "You have not subscribed", Toast.LENGTH_SHORT).show();
        } else if (responseCode == 3) {
            Toast.makeText(activity, "Billing Unavailable", Toast.LENGTH_SHORT).show();

        } else if (responseCode == 5) {
            Toast.makeText(activity, "Developer Error", Toast.LENGTH_SHORT).show();
        } else if (responseCode == 1) {
            Toast.makeText(activity, "User Canceled", Toast.LENGTH_SHORT).show();
        } else if (responseCode == 2) {
            Toast.makeText(activity, "Service Unavailable", Toast.LENGTH_SHORT).show();
        }
    }


    public void setUpBillingClient() {
        Activity context = activity;
        // Because the constructor calls this, a null activity makes construction throw.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        PurchasesUpdatedListener purchasesListener = this;
        // The library's builder needs enablePendingPurchases before build() will succeed.
        this.billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
    }

    public static void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        logPurchaseResult(billingResult);
    }

    /**
     * Static bridge used by the query lambda so the result is handled on the given instance.
     */
    public static void onSkuDetailsResponse(InAppBilling billing, BillingResult billingResult, List skuDetailsList) {
        billing.handleSkuDetailsResult(billingResult, skuDetailsList);
    }

    public static void queryProductsAfterSetup(InAppBilling billing) {
        billing.queryToFindProducts();
    }

    /**
     * Must follow construction. A failed setup does not retry; only a disconnect reconnects.
     */
    public void startConnectionWithGooglePlay() {
            BillingClient client = this.billingClient;
            BillingClientStateListener stateListener = new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult setupResult) {
                    if (setupResult.getResponseCode() == 0) {
                        queryProductsAfterSetup(InAppBilling.this);
                    } else {
                        // For example, a setup result of 3 shows the "Billing Unavailable" toast.
                        // The null list keeps the success branch from running.
                        onPurchasesUpdated(setupResult, null);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Reconnects at once on every disconnect, with no delay or limit. Each
                    // successful reconnect runs the product query again, which opens the purchase
                    // flow again.
                    startConnectionWithGooglePlay();
                    Log.d(TAG, "onBillingServiceDisconnected: Not Connected");
                }
            };
            client.startConnection(stateListener);

    }
}
