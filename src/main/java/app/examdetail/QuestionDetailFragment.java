package app.examdetail;

import a.a.c.b.p;
import a.a.c.b.q;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.billing.BillingHelper;
import app.callback.ActivationCallback;
import app.constants.AppConstants;
import app.database.ExamDao;
import app.util.AppPreferences;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.activity.ExamDetailActivity;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.enums.PaddingPosition;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DialogUtils;

public class QuestionDetailFragment extends p implements ActivationCallback {

    private q hostActivity;
    private TextView questionNoText;
    private TextView questionNoDescText;
    private TextView questionIdText;
    private TextView questionTitleText;
    private RadioButton answer1Button;
    private RadioButton answer2Button;
    private RadioButton answer3Button;
    private RadioButton answer4Button;
    private RadioButton answer5Button;
    public static RadioGroup answerGroup;
    private FloatingActionButton exitButton;
    public static FloatingActionButton finishButton;
    BillingHelper billingHelper;
    private AnswerRecord currentQuestion;
    private Controller controller;

    private ExamDao database;

    private boolean keepScreenOn = false;
    private boolean checkInternet = false;
    SweetAlertDialog alertDialog;

    private void setupClickListeners() {

        answer1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionData.setAnswer(1);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        database.open();
                        database.updateAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        q currentActivity = hostActivity;
                        ((ExamDetailActivity) currentActivity).onQuestionAnswered(questionData.getQuestionNO());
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
                        database.open();
                        database.updateAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        q currentActivity = hostActivity;
                        ((ExamDetailActivity) currentActivity).onQuestionAnswered(questionData.getQuestionNO());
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
                        database.open();
                        database.updateAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        q currentActivity = hostActivity;
                        ((ExamDetailActivity) currentActivity).onQuestionAnswered(questionData.getQuestionNO());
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
                        database.open();
                        database.updateAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        q currentActivity = hostActivity;
                        ((ExamDetailActivity) currentActivity).onQuestionAnswered(questionData.getQuestionNO());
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
                        database.open();
                        database.updateAnswer(questionData.getQuestionMandatory(), questionData.getAnswer(), questionData.getId());
                        database.close();
                        q currentActivity = hostActivity;
                        ((ExamDetailActivity) currentActivity).onQuestionAnswered(questionData.getQuestionNO());
                    }
                }, AppConstants.DELAY_MS);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void triggerFinish() {
        ((ExamDetailActivity) hostActivity).finishFab.performClick();
    }

    private void bindViews(View view) {
        questionNoText = (TextView) view.findViewById(R.id.text_QuestionNo);
        questionNoDescText = (TextView) view.findViewById(R.id.text_QuestionNoDesc);
        questionIdText = (TextView) view.findViewById(R.id.text_QuestionId);
        questionTitleText = (TextView) view.findViewById(R.id.text_QuestionTitle);
        answer1Button = (RadioButton) view.findViewById(R.id.radioAnswer1);
        answer2Button = (RadioButton) view.findViewById(R.id.radioAnswer2);
        answer3Button = (RadioButton) view.findViewById(R.id.radioAnswer3);
        answer4Button = (RadioButton) view.findViewById(R.id.radioAnswer4);
        answer5Button = (RadioButton) view.findViewById(R.id.radioAnswer5);
        answerGroup = (RadioGroup) view.findViewById(R.id.radioGroupAnswer);
        exitButton = (FloatingActionButton) view.findViewById(R.id.fab_ExamDetail_Home);
        finishButton = (FloatingActionButton) view.findViewById(R.id.fab_ExamDetail_Finish);
    }

    private void initServices() {
        controller = (Controller) f().getApplicationContext();
        database = new ExamDao(f());
    }

    private void loadQuestion(int pQuestionId) {
        database.open();
        currentQuestion = database.getAnswerRecord(pQuestionId);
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


        if (currentQuestion.getExamHeaderState() == 1) {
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

    private AnswerRecord questionData;

    private void exitExam() {
        ((ExamDetailActivity) hostActivity).refreshQuestions();
    }

    @Override
    public void O(Bundle savedInstanceState) {
        super.O(savedInstanceState);
        try {
            database.open();
            int questionMax=database.getQuestionCount();
            database.close();

            hostActivity = f();
            //get and display data
            questionData = (AnswerRecord) k().getSerializable("data");
            questionTitleText.setText(questionData.getQuestionTitle());
            questionNoText.setText(String.valueOf(questionData.getQuestionNO()));

            questionNoDescText.setText(Controller.padText(1,PaddingPosition.After, x().getString(R.string.QuestionNoDesc))
                    + String.valueOf(questionData.getQuestionNO()) + Controller.padText(1,PaddingPosition.Before, x().getString(R.string.QuestionNoDescFrom)) + Controller.padText(1,PaddingPosition.Before, String.valueOf(questionMax)));
            questionIdText.setText(String.valueOf(questionData.getQuestionID()));

            loadQuestion(questionData.getId());

            String lvID = String.valueOf(currentQuestion.getExamHeaderId()) + "-question";

            if (ExamDetailActivity.singlePage && ExamDetailActivity.singlePageFlag) {

                ExamDetailActivity.singlePage = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void P(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.P(requestCode, resultCode, data);
        } else {
            Log.d("publisher.example", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void U(Bundle savedInstanceState) {
        super.U(savedInstanceState);
        if (keepScreenOn) {
            f().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public View X(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // init xml layout and ui widgets
        View rootView = inflater.inflate(R.layout.questiondetail, container, false);

        initServices();

        bindViews(rootView);
        setupClickListeners();
        return rootView;
    }

    @Override
    public void b0() {
        super.b0();
        if (billingHelper != null) billingHelper.dispose();

        billingHelper = null;
    }

    @Override
    public void showActivationResult(String result) {
        if (!result.trim().toString().equals("")) {
            database.open();
            database.saveActivationCode(result);
            database.close();
            AppPreferences.setActivationCode(f(), result);
            alertDialog.changeAlertType(5);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(C(R.string.Success_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelText(C(R.string.Caption_ButtClose));
        } else {
            alertDialog.changeAlertType(1);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(C(R.string.ActivateApp_Title));
            alertDialog.setContentText(C(R.string.Error_ActivateApp_Content));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setConfirmText(C(R.string.Caption_ButtClose));
            alertDialog.showCancelButton(false);
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
        }
    }

    @Override
    public void i0() {
        super.i0();
    }

    @Override
    public void m0() {
        super.m0();
        if (checkInternet) {
            if (!controller.isNetworkAvailable()) {
                DialogUtils.showDialog(
                        f(),
                        C(R.string.error_internetConnection_title),
                        C(R.string.error_internetConnection_message),
                        3
                );
            }
        }
    }

    @Override
    public void q0(View view, Bundle savedInstanceState) {
        super.q0(view, savedInstanceState);
    }

    @Override
    public void showServerError(String err) {
        alertDialog.dismissWithAnimation();
        Controller.showToast(f().getApplicationContext(), C(R.string.error_connection_server),0);
    }
}
