/*
 * Lets the user set a new password after a reset, sends it to the server and, when the server
 * accepts it, stores a salted hash locally. The screen shows the value passed in the
 * restorePassString extra. A tap on the login ripple opens a progress dialog and calls
 * Controller.submitPasswordReset with this activity as LoginCallback. The Controller replies
 * through showServerError or onOperationResult, which turn that same progress dialog into an error
 * alert, so sendPasswordRestore must run before either callback.
 */
package ir.elmevel.neoexam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import app.core.common.callback.LoginCallback;

import app.database.ExamDao;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.CryptoUtil;

import java.security.NoSuchAlgorithmException;

public class RestorePasswordActivity extends PermissionActivity implements LoginCallback {

    /**
     * Created in initServices and replaced by a new instance on the success path of
     * onOperationResult.
     */
    private ExamDao dbHelper;
    private Controller  myController;
    private EditText passwordText;
    private TextView defaultPassword;
    private RippleView  loginButton;
    private SweetAlertDialog pDialog;

    /**
     * The password is trimmed here and again before hashing, so the stored hash matches the text
     * that was sent to the server.
     */
    private void sendPasswordRestore() {
        pDialog=new SweetAlertDialog(RestorePasswordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setCancelable(true);
        pDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        myController.submitPasswordReset(RestorePasswordActivity.this,passwordText.getText().toString().trim());
    }


    private void initViews(){
        passwordText=findViewById(R.id.txt_password);
        defaultPassword=findViewById(R.id.txt_RestorePasswordDefult) ;
        loginButton=findViewById(R.id.RippleView_butt_login);
        defaultPassword.setText(getIntent().getStringExtra("restorePassString"));
    }

    private void setupListeners(){
    }

    private void initServices(){
        dbHelper = new ExamDao(RestorePasswordActivity.this);
        myController =((Controller)getApplicationContext());
    }

    @Override
    public void onRequestSuccess(String resultSuccess) {}

    /**
     * Only installs the ripple-complete listener, so the request is sent after the ripple
     * animation finishes.
     */
    public void butt_login_onClick(View v){
        loginButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                sendPasswordRestore();
            }
        });
    }

    @Override
    public void onRequestError(String strLogin) { }

    /**
     * initServices runs after the views are bound; the click path needs both the views and the
     * Controller.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restorepassword);
        initViews();
        setupListeners();
        initServices();
    }

    /**
     * Turns the waiting progress dialog into a close-only error alert in place; the strLogin
     * argument is not displayed.
     */
    @Override
    public void showServerError(String strLogin) {
        pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        pDialog.setCancelable(true);
        pDialog.setTitleText(getString(R.string.error_header_caption));
        pDialog.setContentText(getString(R.string.error_connection_server));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setConfirmText(getString(R.string.Caption_ButtClose));
        pDialog.showCancelButton(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * Branches on the server code: 0 is an operation error, -1 is a forgot-password check error,
     * and any other value, such as 1 or an empty string, is treated as success. The middle test
     * catches every value except -1, so the last branch is reached only for -1.
     */
    @Override
    public void onOperationResult(String result) {
        if (result.equals("0")){
            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            pDialog.setCancelable(true);
            pDialog.setTitleText(getString(R.string.error_header_caption));
            pDialog.setContentText(getString(R.string.error_operation_server));
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            pDialog.showCancelButton(false);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.cancel();
                }
            });
        } else if (!result.equals("-1")) {
            try {
                // A new salt is made on each success and saved with the hash by saveCredentials.
                // If hashing throws, the stack trace is printed and the activity stays on screen.
                byte[] salt = CryptoUtil.generateSalt();
                String password = CryptoUtil.hashPassword(passwordText.getText().toString().trim(), salt);

                dbHelper = new ExamDao(getBaseContext());
                dbHelper.openReadableDatabase();
                dbHelper.saveCredentials(password, salt);
                dbHelper.close();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }  else if (result.equals("-1")){
            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            pDialog.setCancelable(true);
            pDialog.setTitleText(getString(R.string.error_header_caption));
            pDialog.setContentText(getString(R.string.error_CheckForgetPassword));
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            pDialog.showCancelButton(false);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.cancel();
                }
            });
        }
    }

}
