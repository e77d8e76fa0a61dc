package ir.elmevel.neoexam.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import a.a.c.d.a.a_2;
import a.a.c.g.b_2;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.activity.MainActivity;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator extends a_2.b_2 {

    private TextView messageView;
    private Context context;

    public FingerprintAuthenticator(final Context context, final TextView messageView) {
        this.context = context;
        this.messageView = messageView;
    }

    @Override
    public void a(final int errMsgId, final CharSequence errString) {
        switch (errMsgId) {
            case 1:
                showResult(context.getString(R.string.fingertprint_error_hw_unavailable), false);
                break;
            case 7:
                showResult(context.getString(R.string.fingertprint_error_lockout), false);
                break;
            case 4:
                showResult(context.getString(R.string.fingertprint_error_no_space), false);
                break;
            case 5:
                // canceled: nothing to show
                break;
            case 3:
                showResult(context.getString(R.string.fingertprint_error_timeout), false);
                break;
            case 2:
                showResult(context.getString(R.string.fingertprint_error_unable_to_process), false);
                break;
        }

    }

    @Override
    public void c(final int helpMsgId, final CharSequence helpString) {
        switch (helpMsgId) {
            case 5:
                showResult(context.getString(R.string.fingertprint_help), false);
                break;
        }

    }

    @Override
    public void b() {
        showResult(context.getString(R.string.desc_fingerprint_error), false);
    }

    @Override
    public void d(final a_2.c_2 result) {
        showResult(context.getString(R.string.desc_fingerprint_succeeded), true);
    }

    public void authenticate(final a_2 manager, final a_2.d_2 cryptoObject) {
        final b_2 cancellationSignal = new b_2();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            manager.a(cryptoObject, 0, cancellationSignal, this, null);
        }catch (final Exception e){
            showResult(context.getString(R.string.fingertprint_help), false);
        }

    }

    public void showResult(final String message, final Boolean isSucceeded) {
        messageView.setText(message);
        if (isSucceeded) {
            messageView.setTextColor(ContextCompat.b(context, R.color.textColor_Success));
            final SharedPreferences sharedPreferences=context.getSharedPreferences("mySettings", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("appLoginFlag", 1);
            editor.apply();
            final Intent i = new Intent(context, MainActivity.class);
            context.startActivity(i);
            ((Activity) context).finish();
        }
    }
}
