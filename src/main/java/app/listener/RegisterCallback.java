/*
 * Receives a registration outcome: the server's result text, or an error with no detail.
 */
package app.listener;

public interface RegisterCallback {

    void onRegisterResult(String result);

    void onRegisterError();
}
