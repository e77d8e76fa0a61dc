/*
 * Shows one exam question with five answer radio buttons and saves the chosen answer through
 * ExamDao. The AnswerRecord passed in the arguments under "data" fills the labels, and a fresh
 * read by record id checks the stored answer and locks the buttons when the exam header state is
 * 1. A tap stores the value on questionData, then after AppConstants.DELAY_MS writes it to the
 * database and asks ExamDetailActivity for the next page. onCreateView must run initServices and
 * bindViews before onActivityCreated uses the DAO and views. Activation callbacks update
 * alertDialog and save a non-blank code to both the database and preferences.
 */
package app.examdetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.common.lib.billing.BillingHelper;
import app.core.common.callback.ActivationCallback;
import app.constants.AppConstants;
import app.database.ExamDao;
import app.util.AppPreferences;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.activity.ExamDetailActivity;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.enums.TimingPosition;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DialogUtils;

public class QuestionDetailFragment extends Fragment implements ActivationCallback {

    private FragmentActivity hostActivity;
    private TextView questionNoText;
    private TextView questionNoDescText;
    private TextView questionIdText;
    private TextView questionTitleText;
    private RadioButton answer1Button;
    private RadioButton answer2Button;
    private RadioButton answer3Button;
    private RadioButton answer4Button;
    private RadioButton answer5Button;
    /**
     * Static, so bindViews in each new fragment replaces it, and other code sees the view of the
     * most recently created page.
     */
    public static RadioGroup answerGroup;
    private FloatingActionButton exitButton;
    /**
     * Static like answerGroup, so it points at the finish button of the latest bound page.
     */
    public static FloatingActionButton finishButton;
    BillingHelper billingHelper;
    /**
     * Read from the database in loadQuestion and used only to set the initial check and lock
     * state; the click handlers use questionData.
     */
    private AnswerRecord currentQuestion;
    private Controller controller;

    private ExamDao database;

    /**
     * While false, onCreate never adds FLAG_KEEP_SCREEN_ON.
     */
    private boolean keepScreenOn = false;
    /**
     * While false, onResume skips the network check.
     */
    private boolean checkInternet = false;
    /**
     * Used only by the activation callbacks, so it must be assigned before either one runs.
     */
    SweetAlertDialog alertDialog;

    /**
     * All five answer buttons share the same flow and differ only in the value passed to
     * setAnswer.
     */
    private void setupClickListeners() {

        answer1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is set at once, but the database write reads questionData only when
                // the delayed Runnable runs.
                questionData.setAnswer(1);
                // Handler() binds to the looper of the clicking thread, the main thread, so the
                // write and page change run there after DELAY_MS.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        database.openReadableDatabase();
                        // Arguments are the mandatory flag, the chosen answer and the record id;
                        // the DAO is closed straight after, so each write opens its own
                        // connection.
                        database.updateExamAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        ((ExamDetailActivity) hostActivity).goToNextPage(questionData.getQuestionNO());
                    }
                }, AppConstants.DELAY_MS);
            }
        });

        answer2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionData.setAnswer(2);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        database.openReadableDatabase();
                        database.updateExamAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        ((ExamDetailActivity) hostActivity).goToNextPage(questionData.getQuestionNO());
                    }
                }, AppConstants.DELAY_MS);
            }
        });



        answer3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionData.setAnswer(3);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        database.openReadableDatabase();
                        database.updateExamAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        ((ExamDetailActivity) hostActivity).goToNextPage(questionData.getQuestionNO());
                    }
                }, AppConstants.DELAY_MS);
            }
        });


        answer4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionData.setAnswer(4);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        database.openReadableDatabase();
                        database.updateExamAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        ((ExamDetailActivity) hostActivity).goToNextPage(questionData.getQuestionNO());
                    }
                }, AppConstants.DELAY_MS);
            }
        });


        answer5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionData.setAnswer(5);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        database.openReadableDatabase();
                        database.updateExamAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        ((ExamDetailActivity) hostActivity).goToNextPage(questionData.getQuestionNO());
                    }
                }, AppConstants.DELAY_MS);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands control to the activity's refreshQuestions; this fragment clears no state
                // of its own.
                exitExam();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerFinish();
            }
        });
    }

    /**
     * Clicks the activity's finishFab, so the finish handling is the activity's own listener.
     */
    private void triggerFinish() {
        ((ExamDetailActivity) hostActivity).finishFab.performClick();
    }

    /**
     * The ids come from R.layout.questiondetail; setupClickListeners and loadQuestion depend on
     * these fields being set first.
     */
    private void bindViews(View view) {
        questionNoText = view.findViewById(R.id.text_QuestionNo);
        questionNoDescText = view.findViewById(R.id.text_QuestionNoDesc);
        questionIdText = view.findViewById(R.id.text_QuestionId);
        questionTitleText = view.findViewById(R.id.text_QuestionTitle);
        answer1Button = view.findViewById(R.id.radioAnswer1);
        answer2Button = view.findViewById(R.id.radioAnswer2);
        answer3Button = view.findViewById(R.id.radioAnswer3);
        answer4Button = view.findViewById(R.id.radioAnswer4);
        answer5Button = view.findViewById(R.id.radioAnswer5);
        answerGroup = view.findViewById(R.id.radioGroupAnswer);
        exitButton = view.findViewById(R.id.fab_ExamDetail_Home);
        finishButton = view.findViewById(R.id.fab_ExamDetail_Finish);
    }

    /**
     * The application context must be a Controller, or this cast throws.
     */
    private void initServices() {
        controller = (Controller) getActivity().getApplicationContext();
        database = new ExamDao(getActivity());
    }

    /**
     * pQuestionId is the record id; stored answers 1 to 5 check the matching button, and any other
     * value, such as 0, leaves none checked.
     */
    private void loadQuestion(int pQuestionId) {
        database.openReadableDatabase();
        currentQuestion = database.getQuestionAnswer(pQuestionId);
        database.close();

        if (currentQuestion != null) {
            if (currentQuestion.getAnswer() == 1) {
                answer1Button.setChecked(true);
            } else if (currentQuestion.getAnswer() == 2) {
                answer2Button.setChecked(true);
            } else if (currentQuestion.getAnswer() == 3) {
                answer3Button.setChecked(true);
            } else if (currentQuestion.getAnswer() == 4) {
                answer4Button.setChecked(true);
            } else if (currentQuestion.getAnswer() == 5) {
                answer5Button.setChecked(true);
            }

        }


        // Header state 1 locks every answer and hides the finish button; the else branch
        // re-enables the answers but does not change the finish button's visibility.
        if (currentQuestion != null && currentQuestion.getExamHeaderState() == 1) {
            answerGroup.setEnabled(false);
            answer1Button.setEnabled(false);
            answer2Button.setEnabled(false);
            answer3Button.setEnabled(false);
            answer4Button.setEnabled(false);
            answer5Button.setEnabled(false);
            finishButton.setVisibility(View.GONE);
        }
        else {
            answerGroup.setEnabled(true);
            answer1Button.setEnabled(true);
            answer2Button.setEnabled(true);
            answer3Button.setEnabled(true);
            answer4Button.setEnabled(true);
            answer5Button.setEnabled(true);
        }


    }

    /**
     * Set from the fragment arguments in onActivityCreated, and read by every answer click
     * handler.
     */
    private AnswerRecord questionData;

    private void exitExam() {
        ((ExamDetailActivity) hostActivity).refreshQuestions();
    }

    /**
     * Runs after onCreateView, so database and the bound views are ready here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            database.openReadableDatabase();
            // The total question count is used only for the "number of total" label below.
            int questionMax=database.getQuestionCount();
            database.close();

            hostActivity = getActivity();
            //get and display data
            questionData = (AnswerRecord) getArguments().getSerializable("data");
            questionTitleText.setText(questionData.getQuestionTitle());
            questionNoText.setText(String.valueOf(questionData.getQuestionNO()));

            // Joins the QuestionNoDesc string, the question number, the QuestionNoDescFrom string
            // and questionMax, each passed through Controller.padText with TimingPosition After or
            // Before; for question 3 of 240 the parts are desc, 3, from, 240.
            questionNoDescText.setText(Controller.padText(1,TimingPosition.After, getResources().getString(R.string.QuestionNoDesc))
                    + String.valueOf(questionData.getQuestionNO()) + Controller.padText(1,TimingPosition.Before, getResources().getString(R.string.QuestionNoDescFrom)) + Controller.padText(1,TimingPosition.Before, String.valueOf(questionMax)));
            questionIdText.setText(String.valueOf(questionData.getQuestionID()));

            // Passes the record id from getId(), not the QuestionID shown in questionIdText.
            loadQuestion(questionData.getId());

            // Clears ExamDetailActivity.singlePage only when singlePageFlag is also set.
            if (ExamDetailActivity.singlePage && ExamDetailActivity.singlePageFlag) {

                ExamDetailActivity.singlePage = false;

            }
        } catch (Exception e) {
            // Any failure here, such as missing "data" arguments, is only logged, leaving the page
            // partly filled and questionData possibly null.
            e.printStackTrace();
        }
    }

    /**
     * Results that billingHelper handles stop here; all others go to the default Fragment
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("publisher.example", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // init xml layout and ui widgets
        View rootView = inflater.inflate(R.layout.questiondetail, container, false);

        // initServices runs before bindViews so that the DAO exists by the time onActivityCreated
        // runs.
        initServices();

        bindViews(rootView);
        setupClickListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes of the billing helper and drops the reference so it is not used after destroy.
        if (billingHelper != null) billingHelper.dispose();

        billingHelper = null;
    }

    /**
     * A result that is blank after trimming is treated as failure; otherwise the code is saved to
     * the database and to AppPreferences before the dialog is updated.
     */
    @Override
    public void onActivationResult(String result) {
        if (!result.trim().toString().equals("")) {
            database.openReadableDatabase();
            database.saveActivationCode(result);
            database.close();
            AppPreferences.setActivationCode(getActivity(), result);
            // The success path turns the dialog into a progress dialog with a close caption, and
            // it stays open until the user cancels it.
            alertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(getString(R.string.Success_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelText(getString(R.string.Caption_ButtClose));
        } else {
            alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(getString(R.string.ActivateApp_Title));
            alertDialog.setContentText(getString(R.string.Error_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            alertDialog.showCancelButton(false);
            // On failure the only button closes the dialog, because the cancel button is hidden.
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkInternet) {
            // Shows a warning dialog when Controller reports no network; the fragment continues
            // either way.
            if (!controller.isNetworkConnected()) {
                DialogUtils.showAlert(
                        getActivity(),
                        getString(R.string.error_internetConnection_title),
                        getString(R.string.error_internetConnection_message),
                        SweetAlertDialog.WARNING_TYPE
                );
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivationError(String err) {
        alertDialog.dismissWithAnimation();
        Controller.showToast(getActivity().getApplicationContext(), getString(R.string.error_connection_server), Toast.LENGTH_SHORT);
    }
}
