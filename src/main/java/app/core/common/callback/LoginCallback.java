/*
 * Receives login-related server outcomes; Controller reports password recovery and reset through
 * onOperationResult.
 */
package app.core.common.callback;

public interface LoginCallback {

    void onRequestSuccess(String response);

    void onRequestError(String message);

    void showServerError(String errorMessage);

    void onOperationResult(String result);
}
