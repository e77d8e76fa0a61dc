/*
 * Drives a screen for one exam header, where the user first has the stored answers checked and
 * then activates the exam, either with a code fetched from a server or with an in-app purchase.
 * onCreate reads the header id from the launching intent, starts asynchronous billing setup, loads
 * the header's answer records and wires two ripple buttons. One button asks the Controller
 * application for an activation code, and the reply comes back through the ActivationCallback
 * methods, which reuse the progress dialog opened before the request. The other runs three
 * database checks before it launches the purchase flow. Both paths end in showSuccessAndFinish,
 * which saves the results, returns a result code to the caller and closes the screen.
 */
package ir.elmevel.neoexam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import app.database.ExamDao;
import app.util.AppPreferences;

import app.core.common.callback.ActivationCallback;
import app.common.lib.billing.BillingHelper;
import app.common.lib.billing.BillingResult;
import app.common.lib.billing.Inventory;
import app.common.lib.billing.Purchase;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DialogUtils;

import java.util.List;

public class ExamActivationActivity extends BaseActivity implements ActivationCallback {

    private Toolbar toolbar;
    private Controller controller;

    /**
     * Answer records loaded once in onCreate for examHeaderId; the click handlers and
     * showSuccessAndFinish read only element 0, so at least one record is expected.
     */
    private List<AnswerRecord> examHeaders;
    private int examHeaderId;
    private ExamDao database;
    /**
     * Created by startActivation and then changed in place by onActivationResult or
     * onActivationError, so those callbacks depend on startActivation having run first.
     */
    private SweetAlertDialog progressDialog;


    @Override
	protected void onResume() {
		super.onResume();
	}

	private Button activateExamButton;
	private RippleView activateExamRipple;

	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow follows the same path as the hardware back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    @Override
    public void onActivationError(String error){
        progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getString(R.string.ActivateApp_Title));
        progressDialog.setContentText(getString(R.string.error_connection_server));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
        progressDialog.showCancelButton(false);
        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        });
    }

    private void startActivation() {
        // The dialog is cancelable but not on outside touch, and it stays open until an
        // ActivationCallback method turns it into a result dialog.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The activity passes itself as the callback, so the reply arrives in onActivationResult
        // or onActivationError.
        controller.requestActivationCode(this);
    }

    private Button activateButton;
    private RippleView activateRipple;
    BillingHelper billingHelper;
    boolean isPremium = false;
    BillingHelper.InventoryListener inventoryListener;
    /**
     * Handed to setResult when the success dialog is dismissed; in onActivityResult a parameter of
     * the same name hides this field.
     */
    private int resultCode = 202;


    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examactivation);
        this.setupStatusBar();
        // initFields must run before initBilling, because initBilling decrypts through controller,
        // which initFields assigns.
        initFields();
        initBilling();
        // Views are looked up here and before setupClickListeners, which attaches listeners to the
        // ripples found here.
        this.findViews();

        setSupportActionBar(toolbar); //set activity support toolbar
        this.setupActionBar(toolbar);
        // The records have to be loaded before any click handler calls examHeaders.get(0).
        loadExamHeaders();
        setupClickListeners();
    }

    private void initFields() {
        // The id arrives as a string extra and is parsed here, so a missing or non-numeric extra
        // throws NumberFormatException and onCreate fails.
        examHeaderId = Integer.parseInt(getIntent().getStringExtra("examheaderId"));
        // The application object has to be a Controller, otherwise this cast throws
        // ClassCastException.
        controller = (Controller) getApplicationContext();
        database = new ExamDao(this);
    }

    private void setupActionBar(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void setupClickListeners() {
        // This ripple starts server activation, and only when the Controller reports a network
        // connection; otherwise a warning is shown and no request is made.
        this.activateRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (controller.isNetworkConnected()) {
                    try {
                        startActivation();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    DialogUtils.showAlert(ExamActivationActivity.this,
                            getString(R.string.error_internetConnection_title),
                            getString(R.string.error_internetConnection_message),
                            SweetAlertDialog.WARNING_TYPE);
                }
            }
        });

        // The purchase ripple checks in a fixed order (full answer, then answered, then answer
        // order) and stops at the first failing check with an error dialog that names it. Each
        // check opens the database and closes it again right after its single query.
        this.activateExamRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //1-QuestionHeader is answered completely
                database.openReadableDatabase();
                boolean fullAnswer = database.isExamAnsweredFully(examHeaders.get(0).getExamHeaderId());
                database.close();
                if (!fullAnswer) {
                    SweetAlertDialog sDialog = new SweetAlertDialog(ExamActivationActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(getString(R.string.Complete_ExamHeader_Title));
                    sDialog.setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionMandatory));
                    sDialog.setConfirmText(getString(R.string.Caption_ButtClose));
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sDialog.show();
                    return;
                }
                //2-All questions in given header are answered
                database.openReadableDatabase();
                boolean headerAnswered = database.isExamAnswered(examHeaders.get(0).getExamHeaderId());
                database.close();
                if(!headerAnswered){
                    SweetAlertDialog sDialog = new SweetAlertDialog(ExamActivationActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(getString(R.string.Complete_ExamHeader_Title));
                    sDialog.setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionAnswer));
                    sDialog.setConfirmText(getString(R.string.Caption_ButtClose));
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sDialog.show();
                    return;
                }
                //3-There is no answer record greater than question sort order
                database.openReadableDatabase();
                boolean answerOrder = database.isAnswerOrdered(examHeaders.get(0).getExamHeaderId());
                database.close();
                if(!answerOrder){
                    SweetAlertDialog sDialog = new SweetAlertDialog(ExamActivationActivity.this, SweetAlertDialog.ERROR_TYPE);
                    sDialog.setTitleText(getString(R.string.Complete_ExamHeader_Title));
                    sDialog.setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionAnswerOrder));
                    sDialog.setConfirmText(getString(R.string.Caption_ButtClose));
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    sDialog.show();
                    return;
                }
                if (answerOrder) {
                    // The network is checked again here, just before the purchase flow starts; the
                    // result arrives in purchaseListener.
                    if (controller.isNetworkConnected()) {
                        try {
                            // Any exception thrown while launching is printed and swallowed, so
                            // the user sees no message.
                            billingHelper.launchPurchaseFlow(ExamActivationActivity.this, "NEO_S_LIMITED",
                                    1396, purchaseListener, "payload-string");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        DialogUtils.showAlert(ExamActivationActivity.this,
                                getString(R.string.error_internetConnection_title),
                                getString(R.string.error_internetConnection_message),
                                SweetAlertDialog.WARNING_TYPE);
                    }
                }
            }
        });
    }

    private void showSuccessAndFinish() {
        // The success path runs only if saveExamResults returns true; on false nothing is shown
        // and the activity stays open.
        if (controller.saveExamResults(this, examHeaders.get(0))) {
            // Stores this screen's examHeaderId in preferences, next to the saved results.
            AppPreferences.setLseh(this, examHeaderId);
            //show success message then finish current activity
            SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            sDialog.setTitleText(getString(R.string.Complete_ExamHeader_Title));
            sDialog.setContentText(getString(R.string.Complete_ExamHeader_Content));
            sDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            sDialog.showCancelButton(false);
            // Finishing is done in the dismiss listener, so any way of closing the success dialog
            // sets the result code and ends the activity.
            sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(resultCode);
                    ExamActivationActivity.this.finish();
                }
            });
            sDialog.show();
        }
    }

    private void initBilling()
    {
        // The key for the billing helper is kept in preferences in encrypted form and is decrypted
        // by the Controller before the helper is built.
        String rsaI = AppPreferences.getRsa(this);
        rsaI = controller.decrypt(rsaI, "YOUR_DECRYPTION_KEY");
        billingHelper = new BillingHelper(ExamActivationActivity.this, rsaI);
        // On a successful inventory query, an owned NEO_S_LIMITED item sets isPremium and is
        // consumed at once; a failed query only logs and leaves isPremium false.
        inventoryListener = new BillingHelper.InventoryListener() {

            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                Log.d("examapp.example", "Query inventory finished.");
                if (result.isFailure()) {
                    Log.d("examapp.example", "Failed to query inventory: " + result);
                    return;
                }
                Log.d("examapp.example", "Query inventory was successful.");

                // does the user have the premium upgrade?
                isPremium = inventory.hasPurchase("NEO_S_LIMITED");

                // consume an owned purchase
                if(isPremium)
                    consumePurchase(inventory.getPurchase("NEO_S_LIMITED"));

                Log.d("examapp.example", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));

                Log.d("examapp.example", "Initial inventory query finished; enabling main UI.");
            }
        };
        // Assigned here in onCreate, before any click can pass it to launchPurchaseFlow. Only a
        // successful purchase of NEO_S_LIMITED leads to the success path.
        purchaseListener = new BillingHelper.PurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult result, Purchase purchase) {
                if (result.isFailure()) {
                    Log.d("examapp.example", "Error purchasing: " + result);
                    return;
                }
                if (purchase.getSku().equals("NEO_S_LIMITED")) {
                    Controller.showToast(ExamActivationActivity.this, getString(R.string.successBuy), Toast.LENGTH_SHORT);
                    // Consumption is asynchronous, and showSuccessAndFinish runs without waiting
                    // for its result.
                    consumePurchase(purchase);
                    showSuccessAndFinish();
                }
            }
        };

        Log.d("examapp.example", "Starting setup.");

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                Log.d("examapp.example", "Setup finished.");

                // A failed setup only logs and shows a toast; the inventory query below is still
                // requested in either case.
                if (!result.isSuccess()) {
                    Log.d("examapp.example", "Problem setting up In-app Billing: " + result);
                    Controller.showToast(ExamActivationActivity.this, getString(R.string.errorBillingService), Toast.LENGTH_SHORT);
                }
                // query the inventory
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });
    }

    private void consumePurchase(Purchase purchase) {
        // The listener only logs on success; a failed consume produces no log or message.
        billingHelper.consumeAsync(purchase, new BillingHelper.ConsumeListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, BillingResult result) {
                if (result.isSuccess())
                    Log.d("examapp.example", "NATIJE masraf: " + result.getResponse() + result.getMessage());
            }
        });
    }

    BillingHelper.PurchaseListener purchaseListener;

	/**
     * findViews will find Views by their ids and will set the class fields for easy access
     */
    private void findViews() {
        this.activateExamButton = findViewById(R.id.button_activateexam);
        this.activateExamRipple = findViewById(R.id.RippleView_butt_activateexam);
        this.activateButton = findViewById(R.id.button_activate);
        this.activateRipple = findViewById(R.id.RippleView_butt_activate);

        this.toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the billing helper first, and only results it does not handle
        // reach the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("examapp.example", "onActivityResult handled by IABUtil.");
        }
    }

    private void setupStatusBar() {
        Window window = this.getWindow();
        // Status bar colouring runs only on API 21 and above; older devices keep the theme's
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    private void loadExamHeaders() {
        database.openReadableDatabase();
        examHeaders = database.getExamQuestionAnswers(examHeaderId);
        database.close();
    }

    @Override
    public void onActivationResult(String activationResultCode) {
        // The code is trimmed before the check, so a blank or whitespace-only reply counts as a
        // failed activation; a null reply would throw here.
        if (!activationResultCode.trim().toString().equals("")) {
            database.openReadableDatabase();
            // A non-empty code is stored both in the database and in preferences before the dialog
            // turns into a success message.
            database.saveActivationCode(activationResultCode);
            database.close();
            AppPreferences.setActivationCode(this, activationResultCode);
            progressDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.ActivateApp_Title));
            progressDialog.setContentText(getString(R.string.Success_ActivateApp_Content));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            progressDialog.showCancelButton(false);
            progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                    // The exam results are saved and the screen closes only after the user
                    // confirms the activation success dialog.
                    showSuccessAndFinish();
                }
            });
        }
        else {
            progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getString(R.string.ActivateApp_Title));
            progressDialog.setContentText(getString(R.string.Error_ActivateApp_Content));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            progressDialog.showCancelButton(false);
            progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The helper is disposed and then cleared, so nothing uses it once the activity is
        // destroyed.
        if (billingHelper != null)
            billingHelper.dispose();
        billingHelper = null;
        super.onDestroy();
    }
}
