/*
 * Registers the device and mobile number with the server and, on success, seeds the local database
 * and opens the main screen. onCreate binds the views. A tap on the register ripple runs a regex
 * check, a network check and a length check, then shows a progress dialog and hands the number to
 * the application-wide Controller with this activity as RegisterCallback. The Controller answers
 * through onRegisterResult or onRegisterError, and both dismiss the shared progress dialog, so
 * that dialog must exist before registerUser is called. A successful result loads the bundled
 * question data, stores a default group and the device record, and sets a login flag in shared
 * preferences.
 */
package ir.elmevel.neoexam.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import app.listener.RegisterCallback;

import app.database.ExamDao;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.DeviceActivation;
import ir.elmevel.neoexam.model.GroupInfo;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.CryptoUtil;
import ir.elmevel.neoexam.utils.DialogUtils;
import ir.elmevel.neoexam.utils.JSONParser;

import java.security.NoSuchAlgorithmException;

public class RegistrationActivity extends PermissionActivity implements RegisterCallback {
    private EditText mobileText;
    private Controller myController;
    /**
     * Read from the text box when the ripple completes and later read again by saveRegistration,
     * so the stored number is the one that was sent to the server.
     */
    private String mobileNo;
    /**
     * Progress dialog created just before the server call; both register callbacks dismiss it and
     * rely on it having been created first.
     */
    private SweetAlertDialog pDialog;
    private String password;
    /**
     * Built before registerUser is called, so onRegisterResult can load the local question and
     * interpretation data through it.
     */
    private JSONParser jParser;
    private ImageView security;
    private TextInputLayout input_mobileNo;
    private RippleView button_Register;



    private void initViews(){
        security=findViewById(R.id.img_secuity_content);
        mobileText = findViewById(R.id.txt_mobileno);
        input_mobileNo=findViewById(R.id.layout_mobile);
        button_Register=findViewById(R.id.RippleView_button_Register);

        mobileText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // True only for a length of exactly 11, since the non-zero test is implied; for
                // example, 11 clears the error, 7 sets the length error below, and 0 or 12 leaves
                // the previous error as it was.
                boolean val =(s.length()!=0)&(s.length()==11);
                if(val) {
                    input_mobileNo.setError(null);
                }else if ((s.length()!=0)&(s.length()<11)) {
                    input_mobileNo.setError(getString(R.string.error_dataentry_txt_mobileNo_length));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initListeners(){

        // Tapping the security image only opens SecurityActivity and leaves the registration
        // fields untouched.
        security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sec=new Intent(getApplicationContext(), SecurityActivity.class);
                startActivity(sec);
            }
        });
    }

    private void applyStatusBarStyle(){
    //////////////////  status bar color Build.VERSION_CODES.LOLLIPOP
        Window window = getWindow();
        // Colouring the status bar needs API 21 or higher; the bar-background flag must be set and
        // translucency cleared for setStatusBarColor to show, and older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    //////////////////  status bar color
    }

    /**
     * Builds the device record from a fresh salt, the IMEI, SIM serial and phone number supplied
     * by the Controller, the entered mobileNo and an empty password, then inserts it. Returns true
     * after the insert, and false only when salt generation throws NoSuchAlgorithmException, in
     * which case nothing is written.
     */
    private boolean saveRegistration() {

        try {
            byte[] salt = CryptoUtil.generateSalt();
            password="";

            DeviceActivation userInfo = new DeviceActivation();
            ExamDao examDao = new ExamDao(this);

            userInfo.setSalt(salt);
            userInfo.setIMEI( myController.getImei());
            userInfo.setSimID(  myController.getSimSerialNumber());
            userInfo.setTelNumber(  myController.getPhoneNumber());
            userInfo.setPhonenumber(mobileNo);
            userInfo.setPassword(password);

            examDao.openReadableDatabase();
            examDao.insertUserInfo(userInfo);
            examDao.close();
            return  true;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the text box itself: blank text or fewer than 11 characters puts the matching error
     * on the input layout, makes the field focusable and focuses it, then returns false.
     */
    private boolean validateMobile() {

        if (Controller.isNullOrBlank(mobileText.getText().toString())){
            input_mobileNo.setError(getString(R.string.error_dataentry_txt_mobileNo));
            mobileText.setFocusableInTouchMode(true);
            mobileText.requestFocus();
            return false;
        }  else if ( mobileText.length()<11) {
            input_mobileNo.setError(getString(R.string.error_dataentry_txt_mobileNo_length));
            mobileText.setFocusableInTouchMode(true);
            mobileText.requestFocus();
            return false;
        }
        return true;

    }

    /**
     * Stores an int under loginflag in the private mySettings preferences, and apply writes it
     * asynchronously. Registration writes 1 after success and 0 after a connection error.
     */
    public void saveLoginFlag(int flag){
        // We need an Editor object to make preference changes.
        SharedPreferences settings = getSharedPreferences("mySettings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("loginflag", flag);
        // Commit the edits!
        editor.apply();
    }

    /**
     * Only installs the ripple-complete listener, so the registration steps run after the ripple
     * animation ends rather than at the moment of the tap.
     */
    public void button_Register_onClick(View v){

        button_Register.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                mobileNo=mobileText.getText().toString();
                // Requires exactly 11 digits that start with 09; ten digits, a leading 08 or any
                // non-digit fails, and then only an error alert is shown.
                String checkReg = "^[0][9]\\d{9}$";
                if (!mobileNo.matches(checkReg)) {
                    DialogUtils.showAlert(RegistrationActivity.this,getString(R.string.error_dataentry_title),getString(R.string.error_regex_txt_mobileNo), SweetAlertDialog.ERROR_TYPE);
                } else {
                    jParser=new JSONParser(getApplicationContext());
                    if (! myController.isNetworkConnected())  {
                        DialogUtils.showAlert(RegistrationActivity.this,getString(R.string.error_internetConnection_title),getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
                    } else  {

                        if (validateMobile()==false){
                            return;
                        }

                        // The dialog can be cancelled with back but not by touching outside it;
                        // otherwise it stays up until a register callback dismisses it.
                        pDialog=new SweetAlertDialog(RegistrationActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        pDialog.setCancelable(true);
                        pDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.show();

                        // The reply comes back on this activity through onRegisterResult or
                        // onRegisterError.
                        myController.registerUser(mobileNo,RegistrationActivity.this);
                    }

                }

            }
        });
    }

    /**
     * Only a trimmed result of exactly 1 counts as success; any other value shows the server
     * operation error. The two loads are joined with a non-short-circuit &, so both always run
     * even when the first returns false, and the success path continues only if both return true.
     */
    @Override
    public void onRegisterResult(String result) {
        pDialog.dismissWithAnimation();

        if (result.trim().equals("1")){
            if (jParser.getQuestionsFromLocalJSON()&jParser.getInterpretationFromLocalJSON()){
                // Seeds one group numbered 1 with status 1 and the localized group name before the
                // device record is saved.
                GroupInfo groupInfo=new GroupInfo();
                ExamDao examDao=new ExamDao(getApplicationContext());
                groupInfo.setGroupInfoNo(1);
                groupInfo.setGroupInfoName(getString(R.string.group_info_name));
                groupInfo.setGroupInfoStatus(1);
                examDao.openReadableDatabase();
                examDao.insertGroupInfo(groupInfo);
                examDao.close();
                saveRegistration();
                Controller.showToast(getApplicationContext(),getString(R.string.register_to_server), Toast.LENGTH_SHORT);
                // The flag is written before MainActivity starts, and finish removes this screen
                // from the back stack.
                saveLoginFlag(1);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                DialogUtils.showAlert(this,getString(R.string.error_header_caption),getString(R.string.error_question_bulk_insert_caption), SweetAlertDialog.WARNING_TYPE);
            }
        } else {
            DialogUtils.showAlert(this,getString(R.string.error_header_caption),getString(R.string.error_operation_server), SweetAlertDialog.WARNING_TYPE);
        }
    }

    /**
     * On a connection failure the flag is reset to 0 and only a toast is shown, so the user stays
     * here and can tap register again.
     */
    @Override
    public void onRegisterError() {

        pDialog.dismissWithAnimation();
        saveLoginFlag(0);
        Controller.showToast(getApplicationContext(),getString(R.string.error_connection_server), Toast.LENGTH_SHORT);
    }

    /**
     * The status bar is styled before setContentView, and views are bound before listeners are
     * attached. The Controller is the Application object cast, so the app must use Controller as
     * its Application class or the cast throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        setContentView(R.layout.registration);
        initViews();
        initListeners();
        myController=((Controller)getApplicationContext());
    }
}
