// Stand-in for the store's in-app billing library (an IabHelper-style helper), which is not served here.
// A purchase of one product (sku).
package app.common.lib.billing;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }
}
