package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.m_2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import billing.AcknowledgeTimeoutRunnable;
import billing.BillingRequestCallable;
import billing.BillingServiceConnection;
import billing.BuyIntentCallable;
import billing.PurchasesBroadcastReceiver;
import billing.SkuDetailsCallable;
import billing.SkuDetailsTimeoutRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.BillingLogEvents;

import org.json.JSONObject;

import callbacks.SkuDetailsCallback;

public class InAppBilling implements PurchasesUpdatedListener {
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
        setUpBillingClient();
    }

    private static void logPurchaseResult(BillingResult billingResult) {
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        Log.d(TAG, "handlePurchase: " + responseCode);
        Log.d(TAG, "handlePurchase: " + debugMessage);
    }


    private void handleSkuDetailsResult(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.a == 0 && !skuDetailsList.isEmpty()) {
            // Handle success case
            Log.d(TAG, "onSkuDetailsResponse: Successfully Fetch All the Products");
            // Iterate through the skuDetailsList and process each item
            for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                updateUiAndDisplayProducts(skuDetails);
            }
        } else {
            Toast.makeText(this.activity, "Error in Fetching Products", Toast.LENGTH_SHORT).show();
            // Handle error case
            Log.d(TAG, "onSkuDetailsResponse: Error in Fetching Products" + billingResult.b + billingResult.a);
        }
    }

    private void queryToFindProducts() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);
        skuList = new ArrayList<>(skuList);

        BillingClient client = billingClient;
        String skuType = "inapp";
        SkuDetailsCallback skuDetailsResponseListener = new SkuDetailsCallback(this, 6);
        BillingClientImpl clientImpl = (BillingClientImpl) client;
        if (!clientImpl.isReady()) {
            BillingResult notReadyResult = com.android.billingclient.api.d_2.j;
            clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(2, 8, notReadyResult));
            skuDetailsResponseListener.onResult(notReadyResult, null);
            return;
        }
        if (TextUtils.isEmpty(skuType)) {
            zzb.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            BillingResult invalidTypeResult = com.android.billingclient.api.d_2.e;
            clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(49, 8, invalidTypeResult));
            skuDetailsResponseListener.onResult(invalidTypeResult, null);
            return;
        }
        if (clientImpl.f(new SkuDetailsCallable(clientImpl, skuType, skuList, skuDetailsResponseListener), 30000L, new SkuDetailsTimeoutRunnable(clientImpl, skuDetailsResponseListener, 0), clientImpl.b()) == null) {
            BillingResult timeoutResult = clientImpl.d();
            clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(25, 8, timeoutResult));
            skuDetailsResponseListener.onResult(timeoutResult, null);
        }
    }


    // Builds the purchase flow for the given product and launches it
    private void updateUiAndDisplayProducts(SkuDetails skuDetails) {
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        boolean hasSkuDetails = !skuDetailsList.isEmpty();
        if (!hasSkuDetails) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (hasSkuDetails) {
            if (skuDetailsList.contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            } else if (skuDetailsList.size() > 1) {
                SkuDetails referenceDetails = (SkuDetails) skuDetailsList.get(0);
                String modeType = referenceDetails.a();
                int i = 0;
                int size = skuDetailsList.size();
                while (i < size) {
                    SkuDetails skuDetail = (SkuDetails) skuDetailsList.get(i);
                    if (!modeType.equals("play_pass_subs") && !skuDetail.a().equals("play_pass_subs") && !modeType.equals(skuDetail.a())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                    i++;
                }
                String modePackageName = referenceDetails.b();
                int j = 0;
                int secondSize = skuDetailsList.size();
                while (j < secondSize) {
                    SkuDetails skuDetail2 = (SkuDetails) skuDetailsList.get(j);
                    if (!modeType.equals("play_pass_subs") && !skuDetail2.a().equals("play_pass_subs") && !modePackageName.equals(skuDetail2.b())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                    j++;
                }
            }
            BillingFlowParams flowParams = new BillingFlowParams();
            flowParams.a = hasSkuDetails && !((SkuDetails) skuDetailsList.get(0)).b().isEmpty();
            flowParams.b = null;
            flowParams.c = null;
            boolean isOfferResponseTokenNullOrEmpty = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
            boolean isOfferResponseTokenNullOrEmpty2 = true ^ TextUtils.isEmpty(null);
            if (!isOfferResponseTokenNullOrEmpty && isOfferResponseTokenNullOrEmpty2) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
            updateParams.a = null;
            updateParams.c = 0;
            updateParams.d = 0;
            updateParams.b = null;
            flowParams.d = updateParams;
            flowParams.f = new ArrayList(skuDetailsList);
            flowParams.g = false;
            flowParams.e = zzu.w();
            BillingClientImpl clientImpl = (BillingClientImpl) this.billingClient;
            Activity launchActivity = this.activity;
            BillingResult result = null;
            if (!clientImpl.isReady()) {
                result = com.android.billingclient.api.d_2.j;
                clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(2, 2, result));
                clientImpl.c(result);
            } else {
                ArrayList<SkuDetails> flowSkuDetails = new ArrayList<>();
                flowSkuDetails.addAll(flowParams.f);
                zzu productDetailsParamsList = flowParams.e;
                Iterator<SkuDetails> skuIterator = flowSkuDetails.iterator();
                SkuDetails firstSkuDetails = skuIterator.hasNext() ? skuIterator.next() : null;
                Iterator productIterator = productDetailsParamsList.iterator();
                BillingFlowParams.ProductDetailsParams firstProductDetails = (BillingFlowParams.ProductDetailsParams) (productIterator.hasNext()
                        ? productIterator.next() : null);
                if (firstSkuDetails == null) {
                    Objects.requireNonNull(firstProductDetails);
                    throw null;
                }
                String skuId = firstSkuDetails.b.optString("productId");
                String skuType = firstSkuDetails.a();
                if (!skuType.equals("subs") || clientImpl.i) {
                    boolean hasExtraParams = !(flowParams.b == null && flowParams.c == null && flowParams.d.b == null
                            && flowParams.d.c == 0 && flowParams.d.d == 0 && !flowParams.a && !flowParams.g);
                    if (hasExtraParams && !clientImpl.k) {
                        zzb.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = com.android.billingclient.api.d_2.f;
                        clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(18, 2, result));
                        clientImpl.c(result);
                    } else if (flowSkuDetails.size() > 1 && !clientImpl.p) {
                        zzb.f("BillingClient", "Current client doesn't support multi-item purchases.");
                        result = com.android.billingclient.api.d_2.m;
                        clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(19, 2, result));
                        clientImpl.c(result);
                    } else if (productDetailsParamsList.isEmpty() || clientImpl.q) {
                        Callable purchaseRequest = null;
                        if (clientImpl.k) {
                            boolean pendingPurchasesEnabled = clientImpl.l;
                            boolean alternativeBillingEnabled = clientImpl.r;
                            String libraryVersion = clientImpl.b;
                            Bundle bundle = new Bundle();
                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = flowParams.d.d;
                            if (prorationMode != 0) {
                                bundle.putInt("prorationMode", prorationMode);
                            } else {
                                prorationMode = flowParams.d.c;
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                            }
                            if (!TextUtils.isEmpty(flowParams.b)) {
                                bundle.putString("accountId", flowParams.b);
                            }
                            if (!TextUtils.isEmpty(flowParams.c)) {
                                bundle.putString("obfuscatedProfileId", flowParams.c);
                            }
                            if (flowParams.g) {
                                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                            }
                            if (!TextUtils.isEmpty(flowParams.d.a)) {
                                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("oldSkuPurchaseId", null);
                            }
                            if (!TextUtils.isEmpty(flowParams.d.b)) {
                                bundle.putString("originalExternalTransactionId", flowParams.d.b);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("paymentsPurchaseParams", null);
                            }
                            if (pendingPurchasesEnabled) {
                                bundle.putBoolean("enablePendingPurchases", true);
                            }
                            if (alternativeBillingEnabled) {
                                bundle.putBoolean("enableAlternativeBilling", true);
                            }
                            if (!flowSkuDetails.isEmpty()) {
                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerIds = new ArrayList<>();
                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                ArrayList<String> serializedDocids = new ArrayList<>();
                                Iterator<SkuDetails> detailsIterator = flowSkuDetails.iterator();
                                boolean hasOfferIdToken = false;
                                boolean hasOfferId = false;
                                int hasOfferType = 0;
                                boolean hasSerializedDocid = false;
                                while (detailsIterator.hasNext()) {
                                    SkuDetails skuDetail3 = detailsIterator.next();
                                    if (!skuDetail3.b.optString("skuDetailsToken").isEmpty()) {
                                        skuDetailsTokens.add(skuDetail3.b.optString("skuDetailsToken"));
                                    }
                                    String offerIdToken = skuDetail3.b.optString("offerIdToken");
                                    if (offerIdToken.isEmpty()) {
                                        offerIdToken = skuDetail3.b.optString("offer_id_token");
                                    }
                                    String offerId = skuDetail3.b.optString("offer_id");
                                    int offerType = skuDetail3.b.optInt("offer_type");
                                    String serializedDocid = skuDetail3.b.optString("serializedDocid");
                                    offerIdTokens.add(offerIdToken);
                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                    offerIds.add(offerId);
                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                    offerTypes.add(offerType);
                                    hasOfferType |= offerType != 0 ? 1 : 0;
                                    hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                                    serializedDocids.add(serializedDocid);
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (hasOfferIdToken) {
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                }
                                if (hasOfferId) {
                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                }
                                if (hasOfferType != 0) {
                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                }
                                if (hasSerializedDocid) {
                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                }
                                if (flowSkuDetails.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(flowSkuDetails.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(flowSkuDetails.size() - 1);
                                    for (int k = 1; k < flowSkuDetails.size(); k++) {
                                        additionalSkus.add(((SkuDetails) flowSkuDetails.get(k)).b.optString("productId"));
                                        additionalSkuTypes.add(((SkuDetails) flowSkuDetails.get(k)).a());
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            } else {
                                ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                ArrayList<String> serializedDocids = new ArrayList<>();
                                if (productDetailsParamsList.size() > 0) {
                                    Objects.requireNonNull((BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(0));
                                    throw null;
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (!serializedDocids.isEmpty()) {
                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                }
                                if (!additionalSkus.isEmpty()) {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !clientImpl.n) {
                                result = com.android.billingclient.api.d_2.n;
                                clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(21, 2, result));
                                clientImpl.c(result);
                            } else {
                                boolean hasSkuPackageName;
                                if (!TextUtils.isEmpty(firstSkuDetails.b())) {
                                    bundle.putString("skuPackageName", firstSkuDetails.b());
                                    hasSkuPackageName = true;
                                } else {
                                    if (firstProductDetails != null) {
                                        throw null;
                                    }
                                    hasSkuPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                Intent intent = launchActivity.getIntent();
                                if (intent == null) {
                                    zzb.f("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", stringExtra);
                                    try {
                                        bundle.putString("proxyPackageVersion", clientImpl.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException unused) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                int requestType = clientImpl.q && !productDetailsParamsList.isEmpty() ? 17
                                        : clientImpl.o && hasSkuPackageName ? 15 : clientImpl.l ? 9 : 6;
                                purchaseRequest = new BuyIntentCallable(clientImpl, requestType, skuId, skuType, flowParams, bundle);
                            }
                        } else {
                            purchaseRequest = new BillingRequestCallable(clientImpl, skuId, skuType, 1);
                        }
                        if (purchaseRequest != null) {
                            Future future = clientImpl.f(purchaseRequest, 5000L, null, clientImpl.c);
                            try {
                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int buyResponseCode = zzb.a(response, "BillingClient");
                                String buyDebugMessage = zzb.c(response, "BillingClient");
                                if (buyResponseCode != 0) {
                                    zzb.f("BillingClient", "Unable to buy item, Error response code: " + buyResponseCode);
                                    BillingResult errorResult = new BillingResult();
                                    errorResult.a = buyResponseCode;
                                    errorResult.b = buyDebugMessage;
                                    clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(3, 2, errorResult));
                                    clientImpl.c(errorResult);
                                    result = errorResult;
                                } else {
                                    Intent intent2 = new Intent(launchActivity, ProxyBillingActivity.class);
                                    intent2.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                    launchActivity.startActivity(intent2);
                                    result = com.android.billingclient.api.d_2.i;
                                }
                            } catch (TimeoutException | CancellationException timeoutException) {
                                zzb.g("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutException);
                                result = com.android.billingclient.api.d_2.k;
                                clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(4, 2, result));
                                clientImpl.c(result);
                            } catch (Exception exception) {
                                zzb.g("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                                result = com.android.billingclient.api.d_2.j;
                                clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(5, 2, result));
                                clientImpl.c(result);
                            }
                        }
                    } else {
                        zzb.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        result = com.android.billingclient.api.d_2.o;
                        clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(20, 2, result));
                        clientImpl.c(result);
                    }
                } else {
                    zzb.f("BillingClient", "Current client doesn't support subscriptions.");
                    result = com.android.billingclient.api.d_2.l;
                    clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(9, 2, result));
                    clientImpl.c(result);
                }
            }
            int responseCode = result.a;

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
    }

    public void handlePurchase(Purchase purchase) {
        JSONObject purchaseJson = purchase.c;
        int purchaseState = purchaseJson.optInt("purchaseState", 1);
        boolean isAcknowledged = purchaseState != 4;
        if (!isAcknowledged || purchaseJson.optBoolean("acknowledged", true)) {
            return;
        }
        String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        // Acknowledge the purchase
        AcknowledgePurchaseParams acknowledgeParams = new AcknowledgePurchaseParams();
        acknowledgeParams.a = purchaseToken;

        BillingClient client = billingClient;
        com.google.firebase.c_2 acknowledgeListener = com.google.firebase.c_2.f;
        BillingResult result;
        BillingClientImpl clientImpl = (BillingClientImpl) client;
        if (!clientImpl.isReady()) {
            result = com.android.billingclient.api.d_2.j;
            clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(2, 3, result));
        } else {
            if (TextUtils.isEmpty(acknowledgeParams.a)) {
                zzb.f("BillingClient", "Please provide a valid purchase token.");
                result = com.android.billingclient.api.d_2.g;
                clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(26, 3, result));
            } else {
                if (!clientImpl.l) {
                    result = com.android.billingclient.api.d_2.b;
                    clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(27, 3, result));
                } else {
                    if (clientImpl.f(new BillingRequestCallable(clientImpl, acknowledgeParams, acknowledgeListener, 0), 30000L, new AcknowledgeTimeoutRunnable(clientImpl, acknowledgeListener, 0), clientImpl.b()) != null) {
                        // The result is reported through the acknowledge listener
                        return;
                    }
                    result = clientImpl.d();
                    clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(25, 3, result));
                }
            }
        }
        logPurchaseResult(result);

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.a;
        if (responseCode == 0 && purchases != null) {
            // Handle successful purchases
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1) {
            // Handle user cancellation
            Toast.makeText(activity, "You have not subscribed", Toast.LENGTH_SHORT).show();
        } else if (responseCode == 0) {
            PreferencePurchase preferencePurchase = new PreferencePurchase(activity);
            preferencePurchase.setItemDetails(activity.getPackageName());
            preferencePurchase.setProductId(activity.getPackageName());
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
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        PurchasesUpdatedListener purchasesListener = this;
        this.billingClient = new BillingClientImpl(context, purchasesListener);
    }

    public static void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        logPurchaseResult(billingResult);
    }

    public static void onSkuDetailsResponse(InAppBilling billing, BillingResult billingResult, List skuDetailsList) {
        billing.handleSkuDetailsResult(billingResult, skuDetailsList);
    }

    public static void queryProductsAfterSetup(InAppBilling billing) {
        billing.queryToFindProducts();
    }

    public void startConnectionWithGooglePlay() {
        button.setOnClickListener(v -> {
            BillingClient client = this.billingClient;
            BillingClientStateListener stateListener = new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult setupResult) {
                    if (setupResult.a == 0) {
                        queryProductsAfterSetup(InAppBilling.this);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    startConnectionWithGooglePlay();
                    Log.d(TAG, "onBillingServiceDisconnected: Not Connected");
                }
            };
            BillingClientImpl clientImpl = (BillingClientImpl) client;
            if (clientImpl.isReady()) {
                zzb.e("BillingClient", "Service connection is valid. No need to re-initialize.");
                clientImpl.f.logSuccess(BillingLogEvents.createSuccessEvent(6));
                stateListener.onBillingSetupFinished(com.android.billingclient.api.d_2.i);
            } else {
                int connectionState = clientImpl.a;
                if (connectionState == 1) {
                    zzb.f("BillingClient", "Client is already in the process of connecting to billing service.");
                    BillingResult connectingResult = com.android.billingclient.api.d_2.d;
                    clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(37, 6, connectingResult));
                    stateListener.onBillingSetupFinished(connectingResult);
                } else {
                    if (connectionState != 3) {
                        clientImpl.a = 1;
                        m_2 broadcastManager = clientImpl.d;
                        Objects.requireNonNull(broadcastManager);
                        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                        ((PurchasesBroadcastReceiver) broadcastManager.b).register((Context) broadcastManager.a, intentFilter);

                        zzb.e("BillingClient", "Starting in-app billing setup.");
                        clientImpl.h = new BillingServiceConnection(clientImpl, stateListener);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        List<ResolveInfo> queryIntentServices = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                        int failureReason = 1;
                        if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                            ResolveInfo resolveInfo = queryIntentServices.get(0);
                            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String className = serviceInfo.name;
                                if ("com.android.vending".equals(packageName) && className != null) {
                                    ComponentName componentName = new ComponentName(packageName, className);
                                    Intent intent2 = new Intent(intent);
                                    intent2.setComponent(componentName);
                                    intent2.putExtra("playBillingLibraryVersion", clientImpl.b);
                                    if (clientImpl.e.bindService(intent2, clientImpl.h, 1)) {
                                        zzb.e("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }
                                    zzb.f("BillingClient", "Connection to Billing service is blocked.");
                                    failureReason = 39;
                                } else {
                                    zzb.f("BillingClient", "The device doesn't have valid Play Store.");
                                    failureReason = 40;
                                }
                            }
                        } else {
                            failureReason = 41;
                        }
                        clientImpl.a = 0;
                        zzb.e("BillingClient", "Billing service unavailable on device.");
                        BillingResult unavailableResult = com.android.billingclient.api.d_2.c;
                        clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(failureReason, 6, unavailableResult));
                        stateListener.onBillingSetupFinished(unavailableResult);
                    } else {
                        zzb.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                        BillingResult closedResult = com.android.billingclient.api.d_2.j;
                        clientImpl.f.logFailure(BillingLogEvents.createFailureEvent(38, 6, closedResult));
                        stateListener.onBillingSetupFinished(closedResult);
                    }
                }
            }
        });

    }
}
