/*
 * Receives the outcome of an activation request: a code on success, or an error message.
 */
package app.core.common.callback;

public interface ActivationCallback {

    void onActivationResult(String code);

    void onActivationError(String message);
}
