// Stand-in for the store's in-app billing library (an IabHelper-style helper), which is not served here.
// The answer of a billing call: a response code (RESPONSE_OK is success) and a message.
package app.common.lib.billing;

public class BillingResult {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_NOT_PAID = 1;
    public static final int RESPONSE_NOT_OWNED = 8;
    public static final int RESPONSE_DISPOSED = 9;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
