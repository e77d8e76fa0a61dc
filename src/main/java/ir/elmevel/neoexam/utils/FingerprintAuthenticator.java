/*
 * Runs a fingerprint scan and reports its progress in one text view; the platform calls the
 * callback methods below once authenticate has started the scan. Errors, help hints and failed
 * matches only replace the text, while a match also stores a login flag, opens the main screen and
 * finishes the current one. The context must be the Activity that hosts the view, since success
 * casts it to Activity.
 */
package ir.elmevel.neoexam.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.activity.MainActivity;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator extends FingerprintManagerCompat.AuthenticationCallback {

    private TextView messageView;
    private Context context;

    public FingerprintAuthenticator(final Context context, final TextView messageView) {
        this.context = context;
        this.messageView = messageView;
    }

    @Override
    public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
        // Error codes not listed here fall through without changing the text.
        switch (errMsgId) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                showResult(context.getString(R.string.fingertprint_error_hw_unavailable), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                showResult(context.getString(R.string.fingertprint_error_lockout), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                showResult(context.getString(R.string.fingertprint_error_no_space), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                // canceled: nothing to show
                break;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                showResult(context.getString(R.string.fingertprint_error_timeout), false);
                break;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                showResult(context.getString(R.string.fingertprint_error_unable_to_process), false);
                break;
        }

    }

    @Override
    public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
        // Only the too-fast hint is shown; other help codes are ignored.
        switch (helpMsgId) {
            case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                showResult(context.getString(R.string.fingertprint_help), false);
                break;
        }

    }

    @Override
    public void onAuthenticationFailed() {
        showResult(context.getString(R.string.desc_fingerprint_error), false);
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManagerCompat.AuthenticationResult result) {
        showResult(context.getString(R.string.desc_fingerprint_succeeded), true);
    }

    public void authenticate(final FingerprintManagerCompat manager, final FingerprintManagerCompat.CryptoObject cryptoObject) {
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // Without the fingerprint permission the method returns without scanning or showing
        // anything.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Flags are 0 and the handler is null; the signal is created here and not kept, so
            // this class never cancels the scan itself.
            manager.authenticate(cryptoObject, 0, cancellationSignal, this, null);
        }catch (final Exception e){
            // Any exception from starting the scan is shown with the same hint text as a too-fast
            // touch.
            showResult(context.getString(R.string.fingertprint_help), false);
        }

    }

    public void showResult(final String message, final Boolean isSucceeded) {
        messageView.setText(message);
        // On failure only the text changes; the text color stays whatever it was before.
        if (isSucceeded) {
            messageView.setTextColor(ContextCompat.getColor(context, R.color.textColor_Success));
            final SharedPreferences sharedPreferences=context.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // Setting "appLoginFlag" to 1 in the "mySettings" preferences records the successful
            // login; apply writes it asynchronously.
            editor.putInt("appLoginFlag", 1);
            editor.apply();
            final Intent i = new Intent(context, MainActivity.class);
            context.startActivity(i);
            ((Activity) context).finish();
        }
    }
}
