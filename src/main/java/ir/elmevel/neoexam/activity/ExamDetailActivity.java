/*
 * Shows one exam's questions as a grid and as a swipeable pager of detail pages, and lets the user
 * leave the exam or submit it once every question is answered. onCreate wires views, reads the
 * exam id from the intent, loads questions and completion status through ExamDao, and builds one
 * detail fragment per question. Each database read opens the DAO and closes it again right after.
 * Tapping a grid cell calls back onPagerReady, which hides the buttons, fills the pager and jumps
 * to that question. Submitting runs three answer checks, then an activation check, then a
 * Controller request whose result comes back to onActivationResult or onActivationError before
 * results are saved.
 */
package ir.elmevel.neoexam.activity;

import androidx.fragment.app.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wooplr.spotlight.utils.SpotlightSequence;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.ExamHeaderTriable;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DateUtils;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.QuestionAdapter;
import app.database.ExamDao;
import app.examdetail.QuestionDetailFragment;
import app.core.common.callback.ActivationCallback;
import app.neoexam.core.listener.PagerListener;
import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailActivity extends BaseActivity implements PagerListener, ActivationCallback {
    /**
     * Static, so it is shared with other classes. onPagerReady sets it when question 1 is opened,
     * and readIntentData resets it to false for each new screen.
     */
    public static boolean singlePage = false;
    public static boolean singlePageFlag = false;
    /**
     * Read from default SharedPreferences in readIntentData; when true, onCreate keeps the screen
     * on for this window.
     */
    Boolean keepScreenOn = false;
    public FloatingActionButton exitFab;
    public FloatingActionButton finishFab;
    private int examHeaderId;
    private Toolbar toolbar;
    private RecyclerView questionList;
    private ViewPager questionPager;

    private ExamDao dbHelper;
    private QuestionAdapter adapter;
    private List<AnswerRecord> questions;
    private String helpKeyPrefix = "";
    /**
     * Completion flag from ExamDao.getExamComplete: 0 means not completed, 1 means completed. It
     * is re-read before the exit and back decisions so that they see the current value.
     */
    private int examStatus;
    private SweetAlertDialog progressDialog;
    /**
     * Filled by loadFragments in question order and handed to the pager adapter in onPagerReady.
     * The same list object is cleared and refilled on each reload.
     */
    final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Any result returning with this code from ExamActivationActivity finishes this screen; see
     * onActivityResult.
     */
    private int activationRequestCode = 202;
    private Controller controller;


    /**
     * Called only after activation was verified. The progress dialog must exist before the
     * Controller request starts, because both activation callbacks dismiss or change
     * progressDialog.
     */
    private void showProgressDialog() {
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        controller.requestActivationCode(this);


    }

    /**
     * Needs setSupportActionBar to have run first, or getSupportActionBar returns null. The title
     * joins the examinee's first and last name with the exam date formatted by DateUtils.
     */
    private void setupTitle(Toolbar toolbar) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        dbHelper.openReadableDatabase();
        ExamHeaderTriable examHeader = dbHelper.getExamSummary(examHeaderId);
        String titleCaption = "آزمون مربوط به "
                + examHeader.getfName() + " " + examHeader.getlName() + "  "
                + "مورخ "
                + DateUtils.formatDate(examHeader.getExamDate());
        getSupportActionBar().setTitle(titleCaption);

        dbHelper.close();
    }

    /**
     * Sets up the finish and exit buttons. The finish handler reads the exam id from the first
     * loaded question, so it expects at least one question.
     */
    private void setupListeners() {
        finishFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First check: every mandatory question has an answer. If not, an error dialog is
                // shown and the handler returns before the other checks run.
                dbHelper.openReadableDatabase();
                boolean isFullAnswered = dbHelper.isExamAnsweredFully(questions.get(0).getExamHeaderId());
                dbHelper.close();
                SweetAlertDialog dlg;
                if (!isFullAnswered) {
                    dlg = new SweetAlertDialog(ExamDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                            .setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionMandatory))
                            .setConfirmText(getString(R.string.Caption_ButtClose));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                dbHelper.openReadableDatabase();
                // Second check: the exam has answers at all; a failure shows its own error text.
                boolean isAnswered = dbHelper.isExamAnswered(questions.get(0).getExamHeaderId());
                dbHelper.close();
                if (!isAnswered) {
                    dlg = new SweetAlertDialog(ExamDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                            .setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionAnswer))
                            .setConfirmText(getString(R.string.Caption_ButtClose));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    dbHelper.openReadableDatabase();
                    // Third check: the answers are in the required order. Only when it passes is
                    // the user asked to confirm submission.
                    boolean isAnswerOrdered = dbHelper.isAnswerOrdered(questions.get(0).getExamHeaderId());
                    dbHelper.close();

                    if (isAnswerOrdered) {
                        if (isAnswerOrdered) {
                            dlg = new SweetAlertDialog(ExamDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                                    .setContentText(getString(R.string.Complete_ExamHeader_Confirm))
                                    .setConfirmText(getString(R.string.caption_yes))
                                    .setCancelText(getString(R.string.caption_no))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.cancel();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            // With no network, tapping confirm does nothing and
                                            // the dialog stays open.
                                            if (controller.isNetworkConnected()) {
                                                try {
                                                    dialog.dismissWithAnimation();
                                                    // If activation is not verified for this device's
                                                    // IMEI, the activation screen opens. Otherwise a
                                                    // progress dialog starts the activation-code
                                                    // request, and the callback continues the flow.
                                                    if (!Controller.verifyActivation(ExamDetailActivity.this, controller.getImei())) {
                                                        onConnectionErrorActivation();
                                                    } else {
                                                        showProgressDialogSafely();
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                            dlg.show();
                        }
                        return;
                    } else {

                        // Reached when the order check fails; shows the answer-order error and
                        // leaves the exam unsubmitted.
                        dlg = new SweetAlertDialog(ExamDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.Complete_ExamHeader_Title))
                                .setContentText(getString(R.string.Complete_ExamHeader_Error_QuestionAnswerOrder))
                                .setConfirmText(getString(R.string.Caption_ButtClose));
                        dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        });
        exitFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper.openReadableDatabase();
                // The status is read again on each tap, because submitting can change it while the
                // screen is open.
                examStatus = dbHelper.getExamComplete(examHeaderId);
                dbHelper.close();

                if (examStatus == 0) {
                    new SweetAlertDialog(ExamDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.action_Exit_ExamDetail))
                            .setContentText(getString(R.string.confirm_exit_examdetail_caption))
                            .setConfirmText(getString(R.string.caption_yes))
                            .setCancelText(getString(R.string.caption_no))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    ExamDetailActivity.this.finish();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            })

                            .show();

                } else {
                    // Completed exams close without asking.
                    ExamDetailActivity.this.finish();

                }
            }
        });
    }

    /**
     * Runs only after a non-blank activation code was received. Nothing changes on screen if
     * Controller.saveExamResults returns false.
     */
    private void showExamCompleted() {
        if (controller.saveExamResults(this, questions.get(0))) {
            finishFab.setVisibility(View.GONE);
            try {
                // These are static views on QuestionDetailFragment. Any exception from touching
                // them is printed and ignored, so hiding the success dialog never depends on them.
                QuestionDetailFragment.answerGroup.setEnabled(false);
                QuestionDetailFragment.finishButton.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.Complete_ExamHeader_Title));
            sweetAlertDialog.setContentText(getString(R.string.Complete_ExamHeader_Content));
            sweetAlertDialog.setConfirmText(getString(R.string.Caption_ButtClose));
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Stores this exam's id through AppPreferences before closing the dialog.
                    AppPreferences.setLseh(ExamDetailActivity.this, examHeaderId);
                    sweetAlertDialog.cancel();
                }
            });
            // Cancelling a dialog also dismisses it, so closing the success dialog always ends the
            // activity.
            sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            sweetAlertDialog.showCancelButton(false);
            sweetAlertDialog.show();
        }
    }

    private void bindViews() {
        questionList = findViewById(R.id.recyclerview_question);
        questionPager = findViewById(R.id.pager_question);
        exitFab = findViewById(R.id.fab_Triabale_Home);
        toolbar = findViewById(R.id.toolbar);
        finishFab = findViewById(R.id.fab_ExamDetail_Finish);
    }

    /**
     * Must run before setupTitle and setupRecyclerView, because it creates the controller and DAO
     * they use. The id extra is a String parsed to int; a non-numeric value throws
     * NumberFormatException. The cast requires the application object to be a Controller.
     */
    private void readIntentData() {
        examHeaderId = Integer.parseInt(getIntent().getStringExtra("examheaderId"));
        this.controller = (Controller) getApplicationContext();
        this.dbHelper = new ExamDao(this);

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        this.keepScreenOn = sharedPref.getBoolean(getString(R.string.Switch_ScreenOn), false);
        singlePage = false;
    }


    private void setupStatusBar() {
        Window window = this.getWindow();
        // Setting a status bar color is only available from Lollipop on; older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * Loads the questions and completion status, then sizes the grid to the screen. Also serves
     * refreshQuestions, so it shows the buttons again after onPagerReady hid them.
     */
    private void setupRecyclerView() {
        exitFab.show();
        finishFab.show();
        dbHelper.openReadableDatabase();
        questions = dbHelper.getExamQuestionAnswers(examHeaderId);
        examStatus = dbHelper.getExamComplete(examHeaderId);
        // A completed exam hides the finish button so it cannot be submitted twice.
        if (examStatus == 1) {
            finishFab.setVisibility(View.GONE);
        }
        // The adapter is built before the DAO closes, but it gets the already-loaded list, not a
        // live query.
        adapter = new QuestionAdapter(this, questions, this);
        dbHelper.close();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        GridLayoutManager gridLayoutManager;
        // About one column per 100 dp of width, rounded. Example: 1080 px wide at density 3 gives
        // 360 dp, and 3.6 rounds to 4 columns.
        int columns = Math.round(dpWidth / 100);

        gridLayoutManager = new GridLayoutManager(this, columns);
        questionList.setLayoutManager(gridLayoutManager);
        questionList.setHasFixedSize(true);
        questionList.setAdapter(adapter);


        //Animation
        Animation animationSet = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fly_in_from_top_corner);
        questionList.setAnimation(animationSet);
        animationSet.start();
    }

    /**
     * Runs only when help is enabled in AppPreferences. Each spotlight key starts with
     * helpKeyPrefix, so exam 42 gives keys like "42-ed-fab_Triabale_Home", and help is tracked per
     * exam.
     */
    private void showHelp() {
        if (AppPreferences.isShowHelpEnabled(getApplicationContext())) {
            SpotlightSequence.getInstance(this, null)

                    .addSpotlight(exitFab,
                            getString(R.string.Help_ExamDetailActivity_Exit_Title),
                            getString(R.string.Help_ExamDetailActivity_Exit_Content),
                            this.helpKeyPrefix + "-" + "fab_Triabale_Home")


                    .addSpotlight(finishFab,
                            getString(R.string.Help_Question_Title),
                            getString(R.string.Help_ButtFinishQuestion_Content),
                            this.helpKeyPrefix + "-" + "fab_ExamDetail_Finish")

                    .addSpotlight(questionList.getChildAt(0),
                            getString(R.string.Help_Question_Title),
                            getString(R.string.Help_Question_Content),
                            this.helpKeyPrefix + "-" + "recyclerView")
                    .startSequence();

        }
    }

    /**
     * Uses examStatus set by setupRecyclerView, so it must run after it. The help sequence starts
     * only after the user accepts the intro.
     */
    private void showIntroDialog() {
        if (this.examStatus == 0) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.app_caption))
                    .setContentText(getString(R.string.manifest_examdetail))
                    .setConfirmText(getString(R.string.Caption_ButtUnderstand))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            showHelp();
                        }
                    })
                    .show();
        }
    }

    /**
     * Any exception from showing the dialog or sending the request is printed and swallowed, so
     * the confirm tap never crashes the screen.
     */
    void showProgressDialogSafely() {
        try {
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the pager and reloads the grid and status from the database. The fragments list is
     * not rebuilt here.
     */
    public void refreshQuestions() {
        questionPager.setAdapter(null);
        setupRecyclerView();
    }

    void showQuestionsCompleted() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.Complete_Question_Title))
                .setContentText(getString(R.string.Complete_Question_Content))
                .setConfirmText(getString(R.string.Caption_ButtClose))
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();

    }

    /**
     * The exam id is passed back as a String, the same form readIntentData expects. The result is
     * caught in onActivityResult.
     */
    void onConnectionErrorActivation() {
        Intent intent = new Intent(this, ExamActivationActivity.class);
        intent.putExtra("examheaderId", String.valueOf(examHeaderId));
        startActivityForResult(intent, activationRequestCode);
    }

    public void setCurrentPage(int page) {
        this.questionPager.setCurrentItem(page);
    }

    /**
     * currentPage is compared with the question count, so with 10 questions a value of 10 shows
     * the completion dialog. Any other value moves the pager one page forward from where it is.
     */
    public void goToNextPage(int currentPage) {
        if (currentPage == this.adapter.getItemCount()) {
            showQuestionsCompleted();
        } else {
            this.questionPager.setCurrentItem(this.questionPager.getCurrentItem() + 1);
        }
    }

    /**
     * Builds one QuestionDetailFragment per question, each getting its AnswerRecord as a
     * Parcelable under the key "data". Must run before onPagerReady hands the list to the pager.
     */
    public void loadFragments(int examHeaderId) {
        this.fragments.clear();
        dbHelper.openReadableDatabase();
        for (AnswerRecord aRecord : dbHelper.getExamQuestionAnswers(examHeaderId)) {
            Fragment fragement = new QuestionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", aRecord);
            fragement.setArguments(bundle);
            this.fragments.add(fragement);
        }
        dbHelper.close();
    }

    /**
     * Called when a question is picked. questionNo is 1-based and pager pages are 0-based, so
     * question 3 moves the pager to page 2. Question 1 skips the move, because a new adapter
     * already starts at page 0, and it sets both static single-page flags.
     */
    @Override
    public void onPagerReady(int questionPosition, int questionNo, int examheaderId) {
        if (questionNo == 1) {
            singlePage = true;
            singlePageFlag = true;
        } else {
            singlePage = false;
            singlePageFlag = false;
        }
        // The buttons are hidden while a question page is shown; setupRecyclerView shows them
        // again.
        exitFab.hide();
        finishFab.hide();

        this.questionPager.setAdapter(new ItemListAdapter(getSupportFragmentManager(), this.fragments));

        if (questionNo != 1) {
            setCurrentPage(questionNo - 1);
        }
    }


    /**
     * A blank or whitespace-only code counts as failure and opens the activation screen. A
     * non-blank code is saved in both the database and AppPreferences, then the exam results are
     * saved.
     */
    @Override
    public void onActivationResult(String code) {
        if (!code.trim().toString().equals("")) {
            //-- insert activation code to database
            dbHelper.openReadableDatabase();
            dbHelper.saveActivationCode(code);
            dbHelper.close();

            AppPreferences.setActivationCode(this, code);
            try {
                // Dismissing is wrapped so that a progress dialog that is already gone does not
                // stop the next step.
                progressDialog.dismissWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            showExamCompleted();
            return;
        } else {

            try {
                progressDialog.dismissWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onConnectionErrorActivation();
        }

    }

    /**
     * Whatever result the activation screen returns, this screen finishes; the request code alone
     * decides that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == activationRequestCode) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the first page, back asks before leaving an unfinished exam and leaves a completed one
     * directly. On any other page it moves one page back instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (this.questionPager.getCurrentItem() == 0) {
            dbHelper.openReadableDatabase();
            examStatus = dbHelper.getExamComplete(examHeaderId);
            dbHelper.close();

            if (examStatus == 0) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.action_Exit_ExamDetail))
                        .setContentText(getString(R.string.confirm_exit_examdetail_caption))
                        .setConfirmText(getString(R.string.caption_yes))
                        .setCancelText(getString(R.string.caption_no))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                ExamDetailActivity.this.finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })

                        .show();

            } else {
                super.onBackPressed();
            }
        } else {
            this.questionPager.setCurrentItem(this.questionPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.examdetail);

        setupStatusBar();
        readIntentData();
        bindViews();
        setSupportActionBar(toolbar);
        setupTitle(toolbar);
        setupRecyclerView();
        setupListeners();

        if (this.keepScreenOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // build help key prefix.
        this.helpKeyPrefix = String.valueOf(examHeaderId) + "-" + "ed";

        this.loadFragments(examHeaderId);
        showIntroDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Up navigation goes through the same page-back and exit-confirm logic as the back key.
     * Returning false keeps the default up handling from running as well.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    /**
     * Changes the existing progress dialog into an error dialog rather than opening a new one, so
     * showProgressDialog must have run first. Closing it opens the activation screen.
     */
    @Override
    public void onActivationError(String caption) {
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
                onConnectionErrorActivation();
            }
        });

    }
}
