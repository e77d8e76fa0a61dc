/*
 * Gates entry to MainActivity behind a stored password or a fingerprint. A typed password is
 * hashed with the salt read from ExamDao and compared with the stored hash, and three wrong
 * attempts exit the app. On Android M and later, when the fingerprint permission is granted,
 * onCreate either starts platform fingerprint authentication or falls back to the Samsung Pass SDK
 * listener. The platform path first creates an AndroidKeyStore AES key and then initialises a
 * cipher from it. The forgotten-password link asks Controller for recovery, and the LoginCallback
 * methods reuse the one progressDialog field to show an error or open RestorePasswordActivity.
 */
package ir.elmevel.neoexam.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import app.core.common.callback.LoginCallback;

import app.database.ExamDao;
import app.util.AppPreferences;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.CryptoUtil;
import ir.elmevel.neoexam.utils.DialogUtils;
import ir.elmevel.neoexam.utils.FingerprintAuthenticator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class LoginActivity extends PermissionActivity implements LoginCallback {

    private EditText passwordField;
    private RippleView loginButton;
    private TextView forgetPasswordText;
    private TextView errorText;
    private RelativeLayout fingerprintLayout;
    /**
     * Created by showProgressAndLoad; showServerError and onOperationResult change this dialog in
     * place, so they need it to be set first.
     */
    private SweetAlertDialog progressDialog;
    private Controller controller;
    private ExamDao dbHelper;
    /**
     * Stored hash, its salt and the hash of the typed text are refilled on every login attempt.
     */
    private String savedPassword;
    private byte[] salt;
    private String enteredPassword;
    /**
     * Set by createKey and initCipher; initCipher loads the key store that createKey obtained, so
     * createKey has to run first.
     */
    private KeyStore keyStore;
    private Cipher cipher;
    private SpassFingerprint spassFingerprint;
    /**
     * Set when a Samsung Pass scan ends in a quality failure or an unlisted status, and cleared
     * again in onCompleted.
     */
    private boolean retryFingerprint = false;

    /**
     * Wrong passwords allowed before exitApp; each failure decrements it.
     */
    private int remainingAttempts = 3;
    /**
     * In this class it is only ever cleared, by the exit dialog's cancel button.
     */
    private boolean exitPending;

    /**
     * Runs only when checkFingerprintAvailable passes. The key is generated before initCipher
     * because initCipher fetches that same alias from the key store. The cipher is wrapped in a
     * CryptoObject only on M and later; below that, null is handed to FingerprintAuthenticator,
     * which reports into errorText.
     */
    private void startFingerprintAuth() {
        FingerprintManagerCompat fingerprintCompat = FingerprintManagerCompat.from(this);
        if (checkFingerprintAvailable(fingerprintCompat)) {
            createKey();
            if (initCipher()) {
                FingerprintManagerCompat.CryptoObject cryptoObjectCompat = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cryptoObjectCompat = new FingerprintManagerCompat.CryptoObject(cipher);
                }
                FingerprintAuthenticator fingerprintAuthenticator = new FingerprintAuthenticator(this, errorText);
                fingerprintAuthenticator.authenticate(fingerprintCompat, cryptoObjectCompat);
            }
        }
    }

    /**
     * Returns false with a message in errorText in three cases: no fingerprint hardware, no
     * enrolled fingerprint (both checked only from M on, in that order), or a lock screen that is
     * not secured. A SecurityException from these checks is printed, and the method falls through
     * to true.
     */
    private boolean checkFingerprintAvailable(FingerprintManagerCompat fingerprintCompat) {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!fingerprintCompat.isHardwareDetected()) {
                    errorText.setText(getString(R.string.desc_fingerprint_notexists));
                    return false;
                } else if (!fingerprintCompat.hasEnrolledFingerprints()) {
                    errorText.setText(getString(R.string.desc_fingerprint_notSettings));
                    return false;
                }
            }
            if (!keyguardManager.isKeyguardSecure()) {
                errorText.setText(getString(R.string.desc_fingerprint_notSettings));
                return false;
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return true;
    }

    /**
     * Shows a cancelable progress dialog, kept in the field so the callbacks can turn it into a
     * result, then starts the recovery request with this activity as callback.
     */
    private void showProgressAndLoad() {
        progressDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        controller.requestPasswordRecovery(this);
    }

    private void bindViews() {
        passwordField = findViewById(R.id.txt_password);
        errorText = findViewById(R.id.errorText);
        loginButton = findViewById(R.id.RippleView_butt_login);
        forgetPasswordText = findViewById(R.id.txt_ForgetPassword);
        fingerprintLayout = findViewById(R.id.layout_fingerprint);
        // The fingerprint area starts hidden; onCreate shows it only when a fingerprint path is
        // found.
        fingerprintLayout.setVisibility(View.GONE);
    }

    private void setForgetPasswordListener() {
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery needs the network; without it a warning is shown and no request is
                // made.
                if (!controller.isNetworkConnected()) {
                    DialogUtils.showAlert(LoginActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
                } else {
                    try {
                        showProgressAndLoad();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void initHelpers() {
        dbHelper = new ExamDao(this);
        // The application object is cast to Controller, so the app's Application class must be
        // Controller or this cast throws.
        controller = (Controller) getApplicationContext();
    }

    @Override
    public void onRequestSuccess(String response) {

    }

    @Override
    public void onRequestError(String message) {

    }

    @Override
    public void showServerError(String errorMessage) {
        // Turns the open recovery progress dialog into a close-only error dialog instead of
        // opening a new one.
        progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getString(R.string.error_header_caption));
        progressDialog.setContentText(getString(R.string.error_connection_server));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
        progressDialog.showCancelButton(false);
        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
    }

    public void exitApp() {
        // Sends the task to the back and then finishes this activity.
        moveTaskToBack(true);
        finish();
    }

    /**
     * The check is installed as the ripple-complete listener, so it runs after the ripple
     * animation ends rather than on the raw click. The local progressDialog shadows the field and
     * is separate from the recovery dialog.
     */
    public void butt_login_onClick(View v) {
        loginButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                final SweetAlertDialog progressDialog;
                progressDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setCancelable(true);
                progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                dbHelper.openReadableDatabase();
                // The database is opened only for these two reads and closed before hashing.
                savedPassword = dbHelper.getPassword();
                salt = dbHelper.getSalt();
                dbHelper.close();
                // The typed text is hashed with the stored salt so both sides are hashes that can
                // be compared as strings; a different password gives a different hash.
                enteredPassword = CryptoUtil.hashPassword(passwordField.getText().toString(), salt);
                if (enteredPassword.equals(savedPassword)) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                } else {
                    progressDialog.dismiss();
                    DialogUtils.showAlert(LoginActivity.this, LoginActivity.this.getString(R.string.error_header_caption), LoginActivity.this.getString(R.string.error_passwrong_caption), SweetAlertDialog.ERROR_TYPE);
                    remainingAttempts--;
                    // Example: starting from 3, failures leave 2, then 1, and the third brings the
                    // count to 0 and calls exitApp.
                    if (remainingAttempts == 0) exitApp();
                }
            }
        });
    }

    /**
     * Opens its own ExamDao rather than the field and reads the stored version code and phone
     * number. When the stored version differs from the versionCode resource, it clears the
     * user-update flag in AppPreferences. Any exception here is swallowed, so a failed read simply
     * skips the flag update.
     */
    void autoLoginCheck() {
        try {
            ExamDao dbHelper = new ExamDao(this);
            dbHelper.openReadableDatabase();

            String versionCode = dbHelper.getAppVersionCode();
            dbHelper.getStoredPhoneNumber();

            dbHelper.close();
            if (!versionCode.equals(getString(R.string.versionCode))) {
                AppPreferences.setUserUpdate(getApplicationContext(), false);
            }

            controller.isNetworkConnected();

        } catch (Exception ex) {
        }
    }

    @Override
    public void onOperationResult(String result) {
        // result must not be null, since equals is called on it. Both "0" and "-1" turn the
        // progress dialog into the same server-operation error, and any other string is treated as
        // recovery data.
        if (result.equals("0")) {
            progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.error_header_caption));
            progressDialog.setContentText(getString(R.string.error_operation_server));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            progressDialog.showCancelButton(false);
            progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            });
            return;
        } else if (result.equals("-1")) {
            progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.error_header_caption));
            progressDialog.setContentText(getString(R.string.error_operation_server));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            progressDialog.showCancelButton(false);
            progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                }
            });
        } else {
            // Any other result is forwarded to RestorePasswordActivity under the extra key
            // restorePassString, and this activity finishes.
            progressDialog.dismissWithAnimation();
            Intent intent = new Intent(LoginActivity.this, RestorePasswordActivity.class);
            intent.putExtra("restorePassString", result);
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.finish();
        }
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher and initialises it for encryption with the key stored under
     * the alias MCMI3EXAM. It returns true on success. Every listed failure is rethrown as a
     * RuntimeException rather than reported through the return value.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            // Loading with null initialises the AndroidKeyStore, which has no stream to read; it
            // relies on keyStore having been set by createKey.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("MCMI3EXAM", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException
                | CertificateException
                | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Gets the AndroidKeyStore and generates an AES key under the alias MCMI3EXAM. The key is for
     * encryption and decryption in CBC mode with PKCS7 padding and can only be used after user
     * authentication. The parameter spec is applied only on M and later, but generateKey is called
     * either way. Failure to get the key store is only printed, while generator and load failures
     * become RuntimeExceptions.
     */
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            keyStore.load(null);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                keyGenerator.init(new
                        KeyGenParameterSpec.Builder("MCMI3EXAM",
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving; yes calls exitApp, no clears exitPending
        // and cancels the dialog.
        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.action_Exit))
                .setContentText(getString(R.string.confirm_exitapp_caption))
                .setConfirmText(getString(R.string.caption_yes))
                .setCancelText(getString(R.string.caption_no))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        exitPending = false;
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        exitApp();
                    }
                }).show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before anything touches them, and the Controller is fetched before
        // canReadDeviceId is asked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        bindViews();
        setForgetPasswordListener();
        initHelpers();

        // Without device id access, a warning offers this app's system settings page. Its close
        // button exits the process unless the permission was granted in the meantime.
        if (controller.canReadDeviceId()) {
            autoLoginCheck();
        } else {
            new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.permisson_dialog_title))
                    .setContentText(getString(R.string.permisson_dialog_message))
                    .setConfirmText(getString(R.string.Caption_ButtSetting))
                    .setCancelText(getString(R.string.Caption_ButtClose))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            if (controller.canReadDeviceId()) {
                                sDialog.dismiss();
                            } else {
                                // Ends the whole process, not just this activity.
                                System.exit(0);
                            }
                        }
                    })
                    .show();
        }

        try {
            // Fingerprint login is tried only on M and later with USE_FINGERPRINT granted.
            // Platform hardware takes priority; without it the Samsung Pass SDK is tried, and a
            // toast reports when neither is available. Any exception in this block is swallowed,
            // leaving the layout as last set.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    fingerprintLayout.setVisibility(View.GONE);
                } else {
                    FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                    if (fingerprintManager.isHardwareDetected()) {
                        fingerprintLayout.setVisibility(View.VISIBLE);
                        startFingerprintAuth();
                    } else {
                        Spass spass = new Spass();
                        try {
                            // initialize may throw on unsupported devices; that is ignored, and
                            // isFeatureEnabled then decides.
                            spass.initialize(this);
                        } catch (SsdkUnsupportedException
                                | UnsupportedOperationException e) {
                            // Samsung Pass is not available on this device
                        }
                        if (spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)) {
                            fingerprintLayout.setVisibility(View.VISIBLE);
                            spassFingerprint = new SpassFingerprint(this);
                            spassFingerprint.startIdentify(identifyListener);
                        } else {
                            Controller.showToast(this, getString(R.string.desc_fingerprint_notexists), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Samsung Pass result handler: it writes each outcome into errorText and, on a fingerprint
     * match, opens MainActivity.
     */
    private SpassFingerprint.IdentifyListener identifyListener = new SpassFingerprint.IdentifyListener() {
        @Override
        public void onFinished(int eventStatus) {
            try {
                // An IllegalStateException here shows the error message in red, and the status
                // below is still examined.
                spassFingerprint.getIdentifiedFingerprintIndex();
            } catch (IllegalStateException ise) {
                errorText.setText(getString(R.string.desc_fingerprint_error));
                errorText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.textColor_Error));
            }
            if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS) {

                errorText.setText(getString(R.string.desc_fingerprint_succeeded));
                errorText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.textColor_Success));

                // On success, appLoginFlag is set to 1 in the private mySettings preferences
                // before MainActivity is started.
                SharedPreferences sharedPreferences = getSharedPreferences("mySettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("appLoginFlag", 1);
                editor.apply();

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();

            } else if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS) {
            } else if (eventStatus == 51 || eventStatus == 8 || eventStatus == 4) {
                // These three raw status values only show the error, without marking a retry.
                errorText.setText(getString(R.string.desc_fingerprint_error));
                errorText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.textColor_Error));
            } else if (eventStatus == SpassFingerprint.STATUS_QUALITY_FAILED) {
                errorText.setText(getString(R.string.desc_fingerprint_error));
                errorText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.textColor_Error));
                // A quality failure marks a retry and asks the library for its poor-quality
                // guidance.
                retryFingerprint = true;
                spassFingerprint.getGuideForPoorQuality();
            } else {
                errorText.setText(getString(R.string.desc_fingerprint_error));
                errorText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.textColor_Error));
                retryFingerprint = true;
            }

            if (retryFingerprint) {
            }
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            // Clears the retry mark when the identify session completes.
            if (retryFingerprint) retryFingerprint = false;
        }
    };

}
