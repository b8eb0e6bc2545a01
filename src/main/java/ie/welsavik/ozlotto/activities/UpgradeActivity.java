package ie.welsavik.ozlotto.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import ie.welsavik.ozlotto.R;

import app.menu.ActivityViews;
import app.prefs.AppInfo;
import app.prefs.AppPrefs;

import j1.k_2;
import j1.n_2;

import java.util.ArrayList;
import java.util.List;

import o5.p_2;

import logging.Logger;
import text.OrdinalSuffix;

public class UpgradeActivity extends AppActivity implements View.OnClickListener {

    boolean purchaseInProgress = false;
    private final String productId = "oz_pro_purchase_4.99";
    int connectionRetries = 0;
    private boolean productsLoaded = false;
    private BillingClient billingClient;
    private ActivityViews loadingDialog;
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

        products = new ArrayList<>();

        Logger.log("initialising view");
    }

    // queryProductsAsync
    private void onProductsQueried(
            BillingResult billingResult,
            List<ProductDetails> productDetailsList) {

        products.clear();
        products.addAll(productDetailsList);

        if (productDetailsList.size() != 0) {
            productsLoaded = true;
        }

        Logger.log("found " + productDetailsList.size() + " products" );
        if (productDetailsList.size() != 0) {
            Logger.log("product: " + productDetailsList.get(0).c());
        }
    }

    // acknowledgePurchase
    private static void onAcknowledged(
            BillingResult billingResult) {
        if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
            Logger.log("acknowledged");
        } else {
            Logger.log("Failed to acknowledge purchase");
        }
    }

    private void onPurchasesUpdated(
            BillingResult billingResult,
            List<Purchase> purchases) {

        if (billingResult.b() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
            showToast("Purchase cancelled");
        } else {
            showToast("There was a problem, please try later");
        }
    }

    void startConnection() {
        Logger.log("establishing connection");
        billingClient.l(
                new j1.d_2() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.b() ==  BillingClient.BillingResponseCode.OK) {

                            // The BillingClient is ready. You can query products.
                            queryProducts();
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        if (++connectionRetries <= 3)
                            startConnection();
                    }
                });
    }

    void queryProducts() {
        p_2 productList = p_2.G(QueryProductDetailsParams.b_2.a()
                .b(productId)
                .c("inapp")
                .a());
        QueryProductDetailsParams params = QueryProductDetailsParams.a()
                .b(productList)
                .a();
        billingClient.h(
                params, (billingResult, productDetailsList) -> {
                    onProductsQueried(billingResult, productDetailsList);
                }
        );
    }

    void handlePurchase(Purchase purchase) {
        Logger.log("handlePurchase");
        if (purchase.d() == Purchase.PurchaseState.PURCHASED) {

            AppInfo.setProVersion();
            showToast("Welcome to PRO!");

            showProUnlocked();

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.h()) {
                Logger.log("not acknowledged");
                j1.a_2 acknowledgePurchaseParams =
                        j1.a_2.b()
                                .b(purchase.f())
                                .a();
                billingClient.a(
                        acknowledgePurchaseParams,
                        billingResult -> onAcknowledged(billingResult));
            }
            else
                Logger.log("already acknowledged");
        }
    }

    //launchPurchaseFlow
    void launchBillingFlow(ProductDetails productDetails) {
        p_2 productDetailsParamsList = p_2.G(
                BillingFlowParams.b_2.a()
                        .c(productDetails)
                        .a());
        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .d(productDetailsParamsList)
                .a();
        billingClient.f(this, billingFlowParams);
    }

    public void showProUnlocked() {

        TextView heading = findViewById(R.id.upgradeHeading);
        TextView subHeading = findViewById(R.id.subHeading);
        TextView bullet = findViewById(R.id.middle_bullet);
        AppCompatButton button = findViewById(R.id.go_pro_button);

        bullet.setVisibility(View.GONE);
        button.setVisibility(View.GONE);

        OrdinalSuffix.apply(heading, getString(R.string.pro_heading));

        OrdinalSuffix.apply(subHeading, getString(R.string.pro_features));

    }

    @Override
    public void onClick(View view) {

        final int id = view.getId();

        if (!productsLoaded)
        {
            showToast("There was a problem, please try again later");
            return;
        }

        if (id == R.id.go_pro_button) {

            Logger.log("GO PRO button pressed");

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
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));

        initDialog();
        initViews();

        Logger.log("creating billing client");
        billingClient = BillingClient.g(this)
                .b()
                .c((billingResult, purchase) ->
                        onPurchasesUpdated(billingResult, purchase))
                .a();

        n_2 params = n_2
                .a()
                .b("inapp")
                .a();

        billingClient.j(params, new k_2() {
            @Override
            public void a(BillingResult billingResult,
                                     List<Purchase> list) {
                Logger.log("Listing all purchase order IDs:");
                for (Purchase p : list)
                    Logger.log(p.a());
                if (list.size() == 0)
                    Logger.log("No purchases found");
            }
        });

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

        purchaseInProgress = false;
    }

    private void showToast(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
