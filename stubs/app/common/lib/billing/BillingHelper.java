// Stand-in for the store's in-app billing library (an IabHelper-style helper), which is not served here.
// Here the store is in-process and nobody pays: setup succeeds, a purchase answers "not paid" (a failure result and
// a null purchase) unless a test has called setPaidForTest(sku, true); a paid purchase is owned (it is in the
// inventory) until it is consumed. Listeners are called at once, on the caller's thread; nothing is called after dispose.
package app.common.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BillingHelper {

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private static final Set<String> PAID = new HashSet<String>();
    private static final Map<String, Purchase> OWNED = new HashMap<String, Purchase>();

    private boolean disposed;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    // For tests only: from now on a purchase of sku is paid (or, with false, not paid any more).
    public static synchronized void setPaidForTest(String sku, boolean paid) {
        if (paid) {
            PAID.add(sku);
        } else {
            PAID.remove(sku);
        }
    }

    public void startSetup(SetupListener listener) {
        if (!disposed && listener != null) {
            listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
        }
    }

    public void queryInventoryAsync(InventoryListener listener) {
        if (disposed || listener == null) {
            return;
        }
        Inventory inventory;
        synchronized (BillingHelper.class) {
            inventory = new Inventory(OWNED);
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String extraData) {
        if (disposed || listener == null) {
            return;
        }
        Purchase purchase = null;
        synchronized (BillingHelper.class) {
            if (PAID.contains(sku)) {
                purchase = new Purchase(sku, extraData);
                OWNED.put(sku, purchase);
            }
        }
        if (purchase == null) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_NOT_PAID, "The purchase was not paid."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK, "Success"), purchase);
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        if (disposed) {
            return;
        }
        boolean owned;
        synchronized (BillingHelper.class) {
            owned = purchase != null && OWNED.remove(purchase.getSku()) != null;
        }
        if (listener != null) {
            listener.onConsumeFinished(purchase, owned ? new BillingResult(BillingResult.RESPONSE_OK, "Successful consume")
                    : new BillingResult(BillingResult.RESPONSE_NOT_OWNED, "The item is not owned."));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
