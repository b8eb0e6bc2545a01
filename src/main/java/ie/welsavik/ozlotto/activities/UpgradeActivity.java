/*
 * Sells one in-app pro product through Play Billing. onCreate builds the billing client with a
 * purchase listener, then startConnection connects and, once setup succeeds, queryProducts loads
 * the product details into products. The go-pro button starts the billing flow with the first
 * loaded product. Results come back through onPurchasesUpdated to handlePurchase, which records
 * pro status, switches the screen to its unlocked state and acknowledges the purchase if needed.
 * purchaseInProgress blocks a second launch until the next resume.
 */
package ie.welsavik.ozlotto.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import ie.welsavik.ozlotto.R;

import app.menu.ActivityViews;
import app.prefs.AppInfo;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import format.OrdinalSuffix;

public class UpgradeActivity extends AppActivity implements View.OnClickListener {

    /**
     * Set when the billing flow is launched and cleared in onResume, so repeat taps before then
     * get the in-progress message.
     */
    boolean purchaseInProgress = false;
    private final String productId = "oz_pro_purchase_4.99";
    /**
     * Never reset, so over the activity's life at most three reconnects follow disconnects.
     */
    int connectionRetries = 0;
    /**
     * Becomes true only when a details query returns at least one product; an empty result leaves
     * it unchanged.
     */
    private boolean productsLoaded = false;
    private BillingClient billingClient;
    private ActivityViews loadingDialog;
    /**
     * Holds the latest query result; onClick only ever uses element 0.
     */
    List<ProductDetails> products;

    private void initDialog() {
        loadingDialog = new ActivityViews(this);
        loadingDialog.hideAll();
        loadingDialog.hideProgress();
        loadingDialog.showBackButton();
        loadingDialog.setTitle(getString(R.string.go_pro));
    }

    private void initViews() {
        AppCompatButton button = findViewById(R.id.go_pro_button);
        button.setOnClickListener(this);

        // Created before the billing client is built, so the query callback always has a list to
        // clear and refill.
        products = new ArrayList<>();

        Logger.log("initialising view");
    }

    // queryProductsAsync
    private void onProductsQueried(
            BillingResult billingResult,
            List<ProductDetails> productDetailsList) {

        // Replaces rather than appends, so the repeat query after a reconnect leaves no
        // duplicates.
        products.clear();
        products.addAll(productDetailsList);

        if (productDetailsList.size() != 0) {
            productsLoaded = true;
        }

        Logger.log("found " + productDetailsList.size() + " products" );
        if (productDetailsList.size() != 0) {
            Logger.log("product: " + productDetailsList.get(0).getProductId());
        }
    }

    // acknowledgePurchase
    private static void onAcknowledged(
            BillingResult billingResult) {
        // The result is only logged; the pro grant in handlePurchase has already happened either
        // way.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.log("acknowledged");
        } else {
            Logger.log("Failed to acknowledge purchase");
        }
    }

    private void onPurchasesUpdated(
            BillingResult billingResult,
            List<Purchase> purchases) {

        // Every purchase in the update is handled; OK with a null list falls through to the
        // generic error toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            showToast("Purchase cancelled");
        } else {
            showToast("There was a problem, please try later");
        }
    }

    void startConnection() {
        Logger.log("establishing connection");
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // A non-OK setup result ends here with no retry; only a disconnect leads
                        // to another attempt.
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                            // The BillingClient is ready. You can query products.
                            queryProducts();
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Pre-increment: the first three disconnects give counts 1, 2 and 3 and
                        // reconnect, and the fourth gives 4 and stops.
                        if (++connectionRetries <= 3)
                            startConnection();
                    }
                });
    }

    void queryProducts() {
        // Asks for exactly the one productId as a one-time ("inapp") product.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType("inapp")
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(
                params, (billingResult, productDetailsList) -> {
                    onProductsQueried(billingResult, productDetailsList);
                }
        );
    }

    void handlePurchase(Purchase purchase) {
        Logger.log("handlePurchase");
        // Only the PURCHASED state grants pro; pending or other states do nothing here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // Pro is recorded in AppInfo and in AppPrefs, which onClick and
            // AppActivity.hideAdsIfPro check.
            AppInfo.markPro();
            AppPrefs.setProVersion(this, true);
            showToast("Welcome to PRO!");

            showProUnlocked();

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                Logger.log("not acknowledged");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        billingResult -> onAcknowledged(billingResult));
            }
            else
                Logger.log("already acknowledged");
        }
    }

    //launchPurchaseFlow
    void launchBillingFlow(ProductDetails productDetails) {
        // Wraps the single ProductDetails into the one-item list the flow needs; the outcome
        // arrives later through the listener set in onCreate, not from this call.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    public void showProUnlocked() {

        TextView heading = findViewById(R.id.upgradeHeading);
        TextView subHeading = findViewById(R.id.subHeading);
        TextView bullet = findViewById(R.id.middle_bullet);
        AppCompatButton button = findViewById(R.id.go_pro_button);

        // Hiding the button removes the way to start another purchase from this screen.
        bullet.setVisibility(View.GONE);
        button.setVisibility(View.GONE);

        OrdinalSuffix.setText(heading, getString(R.string.pro_heading));

        OrdinalSuffix.setText(subHeading, getString(R.string.pro_features));

    }

    @Override
    public void onClick(View view) {

        final int id = view.getId();

        // Checked before the view id, so while no product is loaded any click handled here only
        // shows the problem toast.
        if (!productsLoaded)
        {
            showToast("There was a problem, please try again later");
            return;
        }

        if (id == R.id.go_pro_button) {

            Logger.log("GO PRO button pressed");

            // A user already marked pro, or one with a launch pending, gets the in-progress
            // message instead of a second flow.
            if (!purchaseInProgress && !AppPrefs.isProVersion(this)) {
                launchBillingFlow(products.get(0));
                purchaseInProgress = true;
            } else
                showToast(getString(R.string.purchase_in_progress));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        Window window = getWindow();
        // Clearing translucency and enabling system bar backgrounds lets setStatusBarColor take
        // effect.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));

        initDialog();
        initViews();

        Logger.log("creating billing client");
        // enablePendingPurchases is required by the billing library before build; the listener
        // receives the results of flows started by launchBillingFlow.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchase) ->
                        onPurchasesUpdated(billingResult, purchase))
                .build();

        QueryPurchasesParams params = QueryPurchasesParams
                .newBuilder()
                .setProductType("inapp")
                .build();

        // Only logs the order ids of existing one-time purchases; it grants nothing, as pro comes
        // only through handlePurchase.
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult,
                                     List<Purchase> list) {
                Logger.log("Listing all purchase order IDs:");
                // An empty list logs only the header line and the "No purchases found" message.
                for (Purchase p : list)
                    Logger.log(p.getOrderId());
                if (list.size() == 0)
                    Logger.log("No purchases found");
            }
        });

        // Called last, after the views, the products list and the client exist for its callbacks
        // to use.
        startConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing here means that returning to this screen allows a new purchase attempt.
        purchaseInProgress = false;
    }

    private void showToast(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
