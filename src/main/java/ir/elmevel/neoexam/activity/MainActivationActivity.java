/*
 * Requests an activation code for the app and stores it. Pressing the activate ripple checks the
 * network, shows a progress dialog and asks Controller for the code, with this activity as
 * ActivationCallback. The result callbacks then turn that same dialog into a success or error
 * message. A non-blank code is saved in both ExamDao and AppPreferences, and closing the success
 * message finishes the activity.
 */
package ir.elmevel.neoexam.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import app.core.common.callback.ActivationCallback;

import app.database.ExamDao;
import app.util.AppPreferences;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DialogUtils;

public class MainActivationActivity extends BaseActivity implements ActivationCallback {

    private Button activateButton;
    private RippleView activateRipple;
    private Toolbar toolbar;
    /**
     * Created by showActivationProgress and changed in place by both callbacks, which therefore
     * rely on it being set.
     */
    private SweetAlertDialog progressDialog;
    private Controller controller;
    /**
     * ExamDao used to persist a received activation code.
     */
    private ExamDao settings;

    private void showActivationProgress() {
        progressDialog = new SweetAlertDialog(MainActivationActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        controller.requestActivationCode(this);
    }

    /**
     * Works on the support action bar, so it must run after setSupportActionBar, which is done in
     * onCreate.
     */
    private void setupToolbar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void setActivateRippleListener() {
        activateRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Without a network only a warning is shown and no request is sent.
                if (!controller.isNetworkConnected()) {
                    DialogUtils.showAlert(MainActivationActivity.this, getString(R.string.error_internetConnection_title), getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
                } else {
                    try {
                        showActivationProgress();
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    private void bindViews() {
        activateButton = findViewById(R.id.button_activate);
        activateRipple = findViewById(R.id.RippleView_butt_activate);
        toolbar = findViewById(R.id.toolbar);
    }

    private void initHelpers() {
        controller = (Controller) getApplicationContext();
        settings = new ExamDao(this);
    }

    private void setupStatusBar() {
        Window window = getWindow();
        // Status bar colouring exists only from Lollipop; the translucent flag is cleared so the
        // chosen colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Override
    public void onActivationResult(String result) {
        // A result that is blank after trimming counts as failure, and result must not be null.
        // For example, "  " shows the error dialog and stores nothing.
        if (!result.trim().toString().equals("")) {
            // The database is opened just for this write and closed right after.
            settings.openReadableDatabase();
            settings.saveActivationCode(result);
            settings.close();
            AppPreferences.setActivationCode(this, result);

            progressDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.ActivateApp_Title));
            progressDialog.setContentText(getString(R.string.Success_ActivateApp_Content));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            progressDialog.showCancelButton(false);
            progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                    // Only the success path finishes the activity when its dialog is closed; the
                    // error path keeps the screen open for another try.
                    finish();
                }
            });
        } else {
            progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.ActivateApp_Title));
            progressDialog.setContentText(getString(R.string.Error_ActivateApp_Content));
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
    }

    @Override
    public void onActivationError(String errorMessage) {
        // A network or server failure reuses the progress dialog, showing the connection error
        // text.
        progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getString(R.string.ActivateApp_Title));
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initHelpers runs before the listener can fire, and setSupportActionBar runs before
        // setupToolbar, which reads the action bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainactivation);
        setupStatusBar();
        initHelpers();
        bindViews();
        setSupportActionBar(toolbar);
        setupToolbar(toolbar);
        setActivateRippleListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button, and false is returned after it.
        onBackPressed();
        return false;
    }
}
