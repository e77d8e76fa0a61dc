/*
 * Shows the people ("triables") that match search filters passed in the launching Intent as a grid
 * of cards, and carries out the actions those cards and their exam lists report back through
 * callbacks. Card callbacks open a dialog listing a person's exam headers, start a new exam, edit,
 * delete or share a person. A long press starts a contextual action mode for multi-selection,
 * whose menu can select all, delete, share the selection as a JSON file, or export it to an Excel
 * file on a background task. Every database call opens dbHelper and closes it again around a
 * single query. The progressDialog field is shared: each flow replaces it, and the activation
 * callbacks and the export task restyle whichever instance is current.
 */
package ir.elmevel.neoexam.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.main.core.listener.ExamSelectionCallbacks;
import app.main.core.listener.ExamListCallbacks;
import app.core.common.callback.ActivationCallback;

import app.database.ExamDao;
import app.ui.adapter.ExamHeaderAdapter;
import app.ui.adapter.TriableCardAdapter;
import app.util.AppPreferences;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.ExamHeaderTriable;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.model.enums.ExamFormStep;
import ir.elmevel.neoexam.model.enums.ReportType;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DateUtils;
import ir.elmevel.neoexam.utils.DialogUtils;
import ir.elmevel.neoexam.utils.ExcelReportWriter;
import ir.elmevel.neoexam.utils.JSONParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.write.WriteException;

/**
 * Implements the card, exam-header, recycler-touch, action-mode and activation callback
 * interfaces, so this one activity is the listener passed to both adapters, the RecyclerView and
 * startActionMode.
 */
public class SearchTriableResult extends BaseActivity implements ExamListCallbacks, ExamSelectionCallbacks, RecyclerView.OnItemTouchListener,
        View.OnClickListener, ActionMode.Callback, ActivationCallback {


    /**
     * Non-null only while the contextual selection mode is active; set by the long-press handler
     * and reset in onDestroyActionMode, and onClick uses it to decide whether a tap toggles
     * selection.
     */
    ActionMode actionMode;
    /**
     * Filled by loadSearchResults from the DAO search and handed to the card adapter; replaced on
     * every reload.
     */
    private List<PersonInfo> searchResults;
    /**
     * Backs whichever exam-header dialog was opened last; both dialog loaders overwrite it.
     */
    private List<ExamHeaderTriable> completedExams;
    /**
     * Written by ExcelExportTask on its background thread to build the export file name.
     */
    private String date;
    private String time;
    /**
     * Created in loadSearchResults and fed every touch from onInterceptTouchEvent to detect long
     * presses and single taps.
     */
    GestureDetectorCompat gestureDetector;
    private TriableCardAdapter triableAdapter;
    private ExamHeaderAdapter examHeaderAdapter;
    /**
     * The most recently shown exam-header dialog; header clicks dismiss it after starting the next
     * screen.
     */
    Dialog examHeaderDialog;
    /**
     * onResume shows a progress dialog only when this is true; showProgressDialog sets it back to
     * false.
     */
    private boolean progressOnResume;
    RecyclerView triableRecyclerView;
    /**
     * Points at the list inside the currently shown exam-header dialog; it must be assigned before
     * loadExamHeaders or loadCompletedExamsForAnalysis run, since both only set its adapter.
     */
    RecyclerView dialogRecyclerView;
    /**
     * Shared by several flows: it is recreated before opening detail screens, starting an exam or
     * exporting, and the activation callbacks and export task restyle it in place, so it must be
     * non-null when they run.
     */
    SweetAlertDialog progressDialog;
    /**
     * Opened before and closed after each query; a few handlers build their own ExamDao instead.
     */
    ExamDao dbHelper;
    private Controller controller;
    private Toolbar toolbar;

    /**
     * Picks a file name from how many records there are, writes them as JSON into an external
     * folder and offers the file through a share chooser. One record gives "first_last", several
     * give a name from resources, and none shows a warning and returns without writing. For one
     * record with first name F and last name L, the file becomes "F_L_<date>_<time>" plus the JSON
     * extension.
     */
    private void shareTriableResults(List<ExamHeaderWithTriableScore_Model> allExportedTriables) {
        String jsonBody = "";
        int size = allExportedTriables.size();
        String jsonFileName = "";

        if(size == 1){
            // This placeholder is always replaced by the loop, which runs exactly once because
            // size is 1.
            jsonFileName ="Triable";
            for (ExamHeaderWithTriableScore_Model personInfo : allExportedTriables)
                jsonFileName = personInfo.getfName() + "_" + personInfo.getlName();
        }else if(size != 0){
            jsonFileName = getApplication().getResources().getString(R.string.json_file_name);
        }else{
            DialogUtils.showAlert(SearchTriableResult.this,
                    getString(R.string.options_share),
                    getString(R.string.options_share_error), SweetAlertDialog.WARNING_TYPE);
            return;//Do not perform any action
        }

        // The whole list is serialised into a single JSON text, whatever its size.
        jsonBody = JSONParser.writeListAsJSON(allExportedTriables);

        // createExternalDir returns a File, so String.valueOf turns it into the folder path used
        // for writing and for the shared URI.
        String path = String.valueOf(Controller.createExternalDir(
                getApplication().getResources().getString(R.string.root_hamraz_data_folder),
                getApplication().getResources().getString(R.string.app_name),
                getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder),
                getApplication().getResources().getString(R.string.hamraz_json_sub_profiles_folder)));

        // Adding the current date and time to the name keeps repeated shares of the same person
        // from reusing one name, down to the resolution of the time string.
        String shareFileName = buildShareFileName(jsonFileName);
        // When the write reports false, nothing is shared and no message is shown.
        boolean writeJsonFile = Controller.writeFile(jsonBody, path
                , shareFileName
                , getApplication().getResources().getString(R.string.json_file_type));

        if (writeJsonFile)
            try {
                // intent for the share chooser
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // Rebuilds the full file path from the same folder, name and extension that were
                // just passed to writeFile.
                String addr = path + File.separator + shareFileName + getApplication().getResources().getString(R.string.json_file_type);
                Uri uri = Uri.parse(addr);
                // A wildcard MIME type lets any app that accepts a stream appear in the chooser.
                intent.setType("*/*");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(uri.getPath())));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via)));
            } catch (Exception ex) {
                // Failures while starting the chooser are only printed, so the user sees nothing.
                ex.printStackTrace();
            }
    }

    /**
     * Clears progressOnResume so onResume will not show a second dialog, then shows a spinner that
     * the back key can cancel but an outside touch cannot.
     */
    private void showProgressDialog() {
        progressOnResume = false;
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Must run after findViews, since the toolbar comes from the inflated layout; enables the up
     * arrow, which onSupportNavigateUp handles.
     */
    private void setupActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Fills the open dialog's list with only the completed exams of one person; it differs from
     * loadExamHeaders only in the DAO query and the ExamFormStep given to the adapter.
     */
    private void loadCompletedExamsForAnalysis(int triableId) {
        dbHelper.openReadableDatabase();
        completedExams = dbHelper.getCompletedExamHeaders(triableId);
        dbHelper.close();
        // The DAO is already closed here, so the adapter gets a list that was fully read
        // beforehand.
        examHeaderAdapter = new ExamHeaderAdapter(this, completedExams, this, ExamFormStep.FillCompletedExamForAnalysis);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dialogRecyclerView.setLayoutManager(layoutManager);
        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dialogRecyclerView.setHasFixedSize(true);
        dialogRecyclerView.setAdapter(examHeaderAdapter);
    }

    /**
     * Fills the open dialog's list with all exam headers of one person; also called after an exam
     * header is deleted so the still-open dialog shows the shorter list.
     */
    void loadExamHeaders(int triableId) {
        dbHelper.openReadableDatabase();
        completedExams = dbHelper.getExamHeaders(triableId);
        examHeaderAdapter = new ExamHeaderAdapter(this, completedExams, this, ExamFormStep.FillExamHeader);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dialogRecyclerView.setLayoutManager(layoutManager);
        dialogRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dialogRecyclerView.setHasFixedSize(true);
        dialogRecyclerView.setAdapter(examHeaderAdapter);
        dbHelper.close();
    }

    /**
     * Builds "<name>_<date>_<time>" with spaces turned into underscores and the date and time
     * separators stripped. The Persian month is increased by one before zero-padding, so a
     * returned month of 2 becomes "03", and a day of 7 becomes "07". The year and both parts are
     * joined into an eight-digit number for DateUtils.formatDate.
     */
    private String buildShareFileName(String personFullName) {
        PersianCalendar currentDate = new PersianCalendar();
        int year = currentDate.getPersianYear();
        int month = currentDate.getPersianMonth();
        int day = currentDate.getPersianDay();

        String monthSTR = "";
        String daySTR = "";

        month++;
        monthSTR = month < 10 ? "0" + month : String.valueOf(month);
        daySTR = day < 10 ? "0" + day : String.valueOf(day);
        String dateString = String.valueOf(year) + monthSTR + daySTR;

        String currentTime = DateUtils.getCurrentTime();
        // The joined string has eight digits, which fits in an int, so Integer.valueOf does not
        // overflow.
        String date = DateUtils.formatDate(Integer.valueOf(dateString));

        // Removes the separators that formatDate may add, so the date part of the name has none of
        // ": " or "/".
        date = date.replace(": ", "");
        date = date.replace("/", "");
        // Spaces are replaced after the date is appended, so a two-word name "F L" becomes
        // "F_L_<date>".
        personFullName = (personFullName + "_" + date).replace(" ", "_");
        // Colons are stripped from the time so it can sit in a file name.
        currentTime = currentTime.replace(":", "");
        personFullName = personFullName + "_" + currentTime;
        return personFullName;
    }

    /**
     * Only the main grid is looked up here; dialogRecyclerView is found later inside each dialog.
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        triableRecyclerView = findViewById(R.id.recyclerview_triableresult);

    }

    private void initHooks() {

    }

    /**
     * The application object must be a Controller, or this cast throws ClassCastException at
     * startup.
     */
    private void initControllerAndDb() {
        controller = (Controller) getApplicationContext();
        dbHelper = new ExamDao(this);
    }

    /**
     * On API 21 and up, enables system bar drawing, drops translucency and paints the status bar
     * in the primary color; older versions keep their default bar.
     */
    private void setupStatusBar() {
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * Reads the search filters from the Intent: missing string extras arrive as null and missing
     * int extras as 0, and all of them are passed unchanged to the DAO search. Also called again
     * after a single delete to rebuild the whole grid from the same filters.
     */
    private void loadSearchResults() {
        String fNameSearch = getIntent().getStringExtra("fName_param");
        String lNameSearch = getIntent().getStringExtra("lName_param");
        String fromAgeSearch = getIntent().getStringExtra("FromAge_param");
        String toAgeSearch = getIntent().getStringExtra("ToAge_param");
        int fromPersianDateSearch = getIntent().getIntExtra("FromPersianDate_param", 0);
        int toPersianDateSearch = getIntent().getIntExtra("ToPersianDate_param", 0);
        int groupIdentifySearch = getIntent().getIntExtra("groupIdentify_param", 0);

        dbHelper.openReadableDatabase();
        searchResults = dbHelper.searchTriables(fNameSearch, lNameSearch, fromAgeSearch, toAgeSearch, fromPersianDateSearch, toPersianDateSearch, groupIdentifySearch);
        dbHelper.close();

        triableAdapter = new TriableCardAdapter(this, searchResults, this);

        // one grid column per 300dp of screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        // Columns are the width in dp divided by 300 and rounded: 1080 px at density 3.0 is 360
        // dp, and 1.2 rounds to 1 column; 1280 dp gives 4.27 and so 4 columns.
        int columns = Math.round(dpWidth / 300);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
        triableRecyclerView.setLayoutManager(gridLayoutManager);

        triableRecyclerView.setHasFixedSize(true);
        triableRecyclerView.setAdapter(triableAdapter);
        // A one-shot pre-draw hook fades in the cards that are on screen after the first layout;
        // it removes itself so the fade runs once per load, and returning true lets that frame
        // draw.
        triableRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                triableRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < triableRecyclerView.getChildCount(); i++) {
                    View v = triableRecyclerView.getChildAt(i);
                    v.setAlpha(0.0f);
                    v.animate().alpha(1.0f)
                            .setDuration(1200)
                            .setStartDelay(i * 300)
                            .start();
                }
                return true;
            }
        });

        // Removing before adding keeps the activity from being registered twice when
        // loadSearchResults runs again after a delete.
        triableRecyclerView.removeOnItemTouchListener(this);
        triableRecyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(this, new TriableGestureListener());


    }

    /**
     * Sets the action-mode title to the selected count followed by the caption; actionMode must be
     * non-null when this runs.
     */
    private void updateSelectionTitle() {
        String selectionTitle = triableAdapter.getSelectedCount()
                + " " + getString(R.string.caption_select);
        actionMode.setTitle(selectionTitle);
    }

    /**
     * Toggles one card and refreshes the title the same way as updateSelectionTitle; used for the
     * long-pressed card and for taps during selection mode.
     */
    private void toggleSelection(int position) {
        triableAdapter.toggleSelection(position);
        String selectionTitle = triableAdapter.getSelectedCount()
                + " " + getString(R.string.caption_select);
        actionMode.setTitle(selectionTitle);
    }

    /**
     * The dialog must have its content set before findViewById can return the list inside it, and
     * only then can loadCompletedExamsForAnalysis attach an adapter.
     */
    private void showAnalysisExamDialog(int PersonId) {
        examHeaderDialog = new Dialog(this);
        examHeaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        examHeaderDialog.setContentView(R.layout.examheaderdialog);
        examHeaderDialog.show();
        dialogRecyclerView = examHeaderDialog.findViewById(R.id.recyclerview_examheaderdialog);
        loadCompletedExamsForAnalysis(PersonId);
    }

    /**
     * Same sequence as showAnalysisExamDialog, but it loads every exam header of the person
     * instead of only completed ones.
     */
    private void showExamHeaderDialog(int PersonId) {
        examHeaderDialog = new Dialog(this);
        examHeaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        examHeaderDialog.setContentView(R.layout.examheaderdialog);
        examHeaderDialog.show();
        dialogRecyclerView = examHeaderDialog.findViewById(R.id.recyclerview_examheaderdialog);
        loadExamHeaders(PersonId);
    }

    @Override
    public void onShowAnalysisExams(int PersonId) {

        showAnalysisExamDialog(PersonId);


    }

    /**
     * Builds "<external storage>/root/app/sub/excelSub/" and asks for an app that can view it as a
     * folder. When no activity resolves, nothing happens at all; only an exception restyles
     * progressDialog as an error.
     */
    public final void openFolder(String rootFolder, String appName, String dataSubFolder, String exelSubDataFolder, String fileType) {
        String filePath = Environment.getExternalStorageDirectory()
                + File.separator + rootFolder
                + File.separator + appName
                + File.separator + dataSubFolder
                + File.separator
                + exelSubDataFolder + File.separator;
        // Uri.parse on a plain path gives a URI with no scheme, only the path.
        Uri selectedUri = Uri.parse(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(selectedUri, "resource/folder");
        try {
            if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            progressDialog.setTitleText(getResources().getString(R.string.save_as))
                    .setContentText(getResources().getString(R.string.error_open_folder_in_save_as))
                    .setConfirmText(getResources().getString(R.string.Caption_ButtClose))
                    .setConfirmClickListener(null)
                    .showCancelButton(false)
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }


    @Override
    public void onShowExamHeaders(int PersonId) {

        showExamHeaderDialog(PersonId);

    }

    @Override
    public void onExamHeaderClick(View v, int ExamHeaderId) {
        progressDialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Intent detailIntent = new Intent(this, ExamDetailActivity.class);
        // The id travels as a String extra, so the receiving screen reads it as text.
        detailIntent.putExtra("examheaderId", String.valueOf(ExamHeaderId));
        startActivity(detailIntent);
        examHeaderDialog.dismiss();

    }

    @Override
    public void onEditTriable(final int triableId) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.options_edit))
                .setContentText(getString(R.string.triable_info_edit))
                .setConfirmText(getString(R.string.caption_yes))
                .setCancelText(getString(R.string.caption_no))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent editTriableIntent = new Intent(getBaseContext(), TriableActivity.class);
                        editTriableIntent.putExtra("TRIABLE_ID", triableId);
                        startActivity(editTriableIntent);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public void onActivationResult(String txtActivate) {
        if (!txtActivate.trim().toString().equals("")) {
            dbHelper.openReadableDatabase();
            dbHelper.saveActivationCode(txtActivate);
            dbHelper.close();
            AppPreferences.setActivationCode(this, txtActivate);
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
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            });
        }

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onDeleteExamHeader(View v, final int examHeaderId, final int triableId) {
        new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.options_delete))
                .setContentText(getString(R.string.confirm_single_delete_caption))
                .setConfirmText(getString(R.string.caption_yes))
                .setCancelText(getString(R.string.caption_no))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        dbHelper.openReadableDatabase();
                        dbHelper.deleteExamHeader(examHeaderId);
                        dbHelper.close();
                        sDialog.setTitleText(getString(R.string.options_delete))
                                .setContentText(getString(R.string.info_delete_caption))
                                .setConfirmText(getString(R.string.Caption_ButtClose))
                                .setConfirmClickListener(null)
                                .showCancelButton(false)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        // Reuses dialogRecyclerView from the dialog that is still open, so the
                        // list refreshes in place.
                        loadExamHeaders(triableId);

                    }
                })
                .show();
    }

    @Override
    public void onExamHeaderAnalysisClick(View v, int examHeaderId) {
        progressDialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(true);
        progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Intent detailIntent = new Intent(this, ExamHeaderAnalysisActivity.class);
        detailIntent.putExtra("examheaderId", String.valueOf(examHeaderId));
        startActivity(detailIntent);
        examHeaderDialog.dismiss();

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean trigerred) {

    }

    @Override
    public void onShareTriable(int triableId) {
        List<PersonInfo> persons = new ArrayList<PersonInfo>();
        PersonInfo personInfo = new PersonInfo();
        persons.clear();
        personInfo.setId(triableId);
        persons.add(personInfo);
        dbHelper.openReadableDatabase();
        List<ExamHeaderWithTriableScore_Model> allExportedTriables = dbHelper.getLatestExams(persons);
        dbHelper.close();

        try {
            // Any exception from building or sharing the file is only printed.
            shareTriableResults(allExportedTriables);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onDeleteTriable(final int triableId) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.options_delete))
                .setContentText(getString(R.string.confirm_single_delete_caption))
                .setConfirmText(getString(R.string.caption_yes))
                .setCancelText(getString(R.string.caption_no))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // This local ExamDao shadows the field, so the shared dbHelper is left
                        // untouched.
                        ExamDao dbHelper = new ExamDao(SearchTriableResult.this);
                        boolean success = false;
                        dbHelper.openReadableDatabase();
                        success = dbHelper.deleteTriable(triableId);
                        dbHelper.close();
                        // The grid is rebuilt whether or not the delete succeeded.
                        loadSearchResults();
                        if (success)
                            sDialog.setTitleText(getString(R.string.options_delete))
                                    .setContentText(getString(R.string.info_delete_caption))
                                    .setConfirmText(getString(R.string.Caption_ButtClose))
                                    .setConfirmClickListener(null)
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        else
                            sDialog.setTitleText(getString(R.string.options_delete))
                                    .setContentText(getString(R.string.info_delete_caption_fail))
                                    .setConfirmText(getString(R.string.Caption_ButtClose))
                                    .setConfirmClickListener(null)
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                })
                .show();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.select_all:
                    // Clearing first makes select-all select every card instead of inverting: with
                    // 2 of 5 selected, toggling alone would leave 3, but clearing then toggling
                    // leaves all 5.
                    triableAdapter.clearSelection();
                    for (int i = 0; i < triableAdapter.getItemCount(); i++) {
                        triableAdapter.toggleSelection(i);
                    }
                    // With an empty list nothing is selected, so the title is left as it was.
                    if (triableAdapter.getSelectedCount() != 0)
                        updateSelectionTitle();
                    return true;
                case R.id.delete:
                    // Captured now because the confirm handler runs later, after the user answers.
                    final SparseBooleanArray selectedItems = triableAdapter.getSelectedItems();
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.options_delete))
                            .setContentText(getString(R.string.confirm_single_delete_caption))
                            .setConfirmText(getString(R.string.caption_yes))
                            .setCancelText(getString(R.string.caption_no))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    mode.finish();
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // The keys of a SparseBooleanArray are ascending, so walking
                                    // from the end removes the highest positions first; with
                                    // positions 1 and 3 selected, removing 3 first leaves position
                                    // 1 still pointing at its card.
                                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                                        // Entries that hold false are skipped, so only cards that
                                        // are still checked get deleted.
                                        if (selectedItems.valueAt(i)) {
                                            PersonInfo deleteItem = triableAdapter.getItem(selectedItems.keyAt(i));
                                            // A fresh ExamDao is stored in the field on every
                                            // pass, replacing the one built in onCreate.
                                            dbHelper = new ExamDao(SearchTriableResult.this.getApplicationContext());
                                            dbHelper.openReadableDatabase();
                                            dbHelper.deleteTriable(deleteItem.getId());
                                            dbHelper.close();
                                            triableAdapter.removeItem(deleteItem);
                                        }
                                    }
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the selection and resets actionMode.
                                    mode.finish();
                                    sDialog.setTitleText(getString(R.string.options_delete))
                                            .setContentText(getString(R.string.info_delete_caption))
                                            .setConfirmText(getString(R.string.Caption_ButtClose))
                                            .setConfirmClickListener(null)
                                            .showCancelButton(false)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                }
                            })
                            .show();


                    return true;
                case R.id.share:
                    // Collects the checked persons from the highest position down, loads their
                    // latest exams and shares them as one JSON file.
                    List<PersonInfo> share_persons = new ArrayList<PersonInfo>();
                    share_persons.clear();
                    SparseBooleanArray shareItems = triableAdapter.getSelectedItems();

                    for (int i = shareItems.size() - 1; i >= 0; i--) {
                        if (shareItems.valueAt(i)) {
                            share_persons.add(triableAdapter.getItem(shareItems.keyAt(i)));
                        }
                    }
                    dbHelper.openReadableDatabase();
                    List<ExamHeaderWithTriableScore_Model> allExportedTriables = dbHelper.getLatestExams(share_persons);
                    dbHelper.close();
                    try {
                        shareTriableResults(allExportedTriables);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    } finally {
                        // Runs on success and on the catch path that returns false, so the
                        // selection mode always ends after a share attempt.
                        mode.finish();
                    }

                    return true;
                // Builds the progress dialog without showing it, because
                // ExcelExportTask.onPreExecute shows it; this branch does not end the action mode.
                case R.id.export_excel:

                    progressDialog = new SweetAlertDialog(SearchTriableResult.this, SweetAlertDialog.PROGRESS_TYPE);
                    progressDialog.setCancelable(true);
                    progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                    progressDialog.setCanceledOnTouchOutside(false);
                    SparseBooleanArray selected = triableAdapter.getSelectedItems();
                    List<PersonInfo> headerForExcel = new ArrayList<PersonInfo>();

                    headerForExcel.clear();
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            PersonInfo selectedItem = triableAdapter.getItem(selected.keyAt(i));
                            headerForExcel.add(selectedItem);
                        }
                    }
                    dbHelper.openReadableDatabase();
                    // Loads the exam headers of every checked person, and that list is the only
                    // data handed to the export task.
                    List<ExamHeaderWithTriableScore_Model> examHeaders = dbHelper.getExamHeadersForTriables(headerForExcel);
                    dbHelper.close();
                    // execute runs onPreExecute on the UI thread before doInBackground starts.
                    new ExcelExportTask(this, examHeaders).execute();
                    return true;

            }


        } catch (Exception ex) {
            // Any failure in the handlers above ends the selection mode before returning false.
            mode.finish();
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int idx = triableRecyclerView.getChildPosition(view);
        if (actionMode != null) {
            toggleSelection(idx);

            int checkedCount = triableAdapter.getSelectedCount();

            if (checkedCount == 0) {
                actionMode.finish();
            }
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.searchtriable_result);
        initControllerAndDb();
        findViews();
        initHooks();
        setupActionBar(toolbar);
        loadSearchResults();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        mode.getMenuInflater().inflate(R.menu.selection_triable_menu, menu);
        return true;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        triableAdapter.clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Forces all four selection actions into the bar instead of the overflow menu.
        menu.findItem(R.id.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.export_excel).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return false;
        // Return false if nothing is done.
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (progressOnResume) {
            if (controller.isNetworkConnected())
                showProgressDialog();
            else
                DialogUtils.showAlert(SearchTriableResult.this,
                        getString(R.string.error_internetConnection_title),
                        getString(R.string.error_internetConnection_message), SweetAlertDialog.WARNING_TYPE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception ex) {

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    public void onActivationError(String message) {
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

    @Override
    public void onStartExam(int triableId) {
        dbHelper.openReadableDatabase();
        boolean hasNoneComplete = dbHelper.hasNoPendingExam(triableId);
        dbHelper.close();
        if (!hasNoneComplete) {
            DialogUtils.showAlert(SearchTriableResult.this,
                    getString(R.string.app_caption),
                    getString(R.string.HasNoneCompleteExam), SweetAlertDialog.WARNING_TYPE);


        } else {
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setCancelable(true);
            progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // This local shadows the date field; removing the slashes leaves only digits for
            // Integer.parseInt, which would throw on any other character.
            String date = DateUtils.getPersianDate().replace("/", "");
            dbHelper.openReadableDatabase();
            long headerID = dbHelper.insertExamWithDefaults(triableId, Integer.parseInt(date));
            dbHelper.close();

            Intent examHeaderIntent = new Intent(SearchTriableResult.this, ExamDetailActivity.class);
            examHeaderIntent.putExtra("examheaderId", String.valueOf(headerID));
            startActivity(examHeaderIntent);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Writes a full Excel report in the background and reports the outcome by restyling
     * progressDialog. doInBackground returns null on success and the exception text on failure,
     * and onPostExecute turns that into a success or error dialog. A partial wake lock is held
     * from onPreExecute to onPostExecute so the CPU stays awake during the write.
     */
    private class ExcelExportTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private List<ExamHeaderWithTriableScore_Model> examHeaders;
        /**
         * Acquired in onPreExecute and released in onPostExecute.
         */
        private PowerManager.WakeLock wakeLock;

        public ExcelExportTask(Context context, List<ExamHeaderWithTriableScore_Model> examHeaders) {
            this.context = context;
            this.examHeaders = examHeaders;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                ExcelReportWriter excelWriter = new ExcelReportWriter(context, examHeaders, ReportType.REPORT_TYPE_Full);
                File root = Controller.createExternalDir(
                        getApplication().getResources().getString(R.string.root_hamraz_data_folder),
                        getApplication().getResources().getString(R.string.app_name),
                        getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder),
                        getApplication().getResources().getString(R.string.hamraz_excel_sub_profiles_folder));

                // The file name becomes "<excel name>-<date digits>-<time digits><extension>",
                // with the slashes and colons removed.
                date = DateUtils.getPersianDate().replace("/", "");
                time = DateUtils.getCurrentTime().replace(":", "");
                excelWriter.setFilePath(root.getAbsolutePath() + File.separator
                        + getApplication().getResources().getString(R.string.excel_file_name)
                        + "-" + date + "-" + time +
                        getApplication().getResources().getString(R.string.excel_file_type));
                // IOException and WriteException from the writer return their text; the outer
                // catch turns any other failure into a result the same way.
                try {
                    excelWriter.exportReport();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return ex.toString();
                } catch (WriteException ex) {
                    ex.printStackTrace();
                    return ex.toString();
                }
                return null;
            } catch (Exception ex) {
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Released before checking the result, so the lock is freed on both the success and
            // the error path.
            wakeLock.release();
            // The exception text is not shown; any non-null result gives the same generic save
            // error.
            if (result != null) {
                progressDialog.setTitleText(context.getString(R.string.save_as))
                        .setContentText(context.getString(R.string.save_as_error))
                        .setConfirmText(context.getString(R.string.Caption_ButtClose))
                        .setConfirmClickListener(null)
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                return;
            }
            progressDialog.setTitleText(context.getString(R.string.save_as))
                    .setContentText(context.getString(R.string.save_as_xlx_success))
                    .setConfirmText(context.getString(R.string.open_file_path))
                    .setCancelText(context.getString(R.string.Caption_ButtClose))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Opens the same excel subfolder that doInBackground wrote into.
                            openFolder(
                                    getApplication().getResources().getString(R.string.root_hamraz_data_folder),
                                    getApplication().getResources().getString(R.string.app_name),
                                    getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder),
                                    getApplication().getResources().getString(R.string.hamraz_excel_sub_profiles_folder),
                                    "text/xls");
                            // Closes the success dialog after the folder request, whether or not a
                            // viewer was found.
                            progressDialog.dismissWithAnimation();

                        }
                    })
                    .showCancelButton(true)
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The lock's tag is the task's class name.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();

            progressDialog.show();
        }
    }

    private class TriableGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // Finds the card under the touch point; it is null over empty space.
            View view = triableRecyclerView.findChildViewUnder(e.getX(), e.getY());

            // While a mode is already active, a long press does nothing, and taps handle further
            // toggling.
            if (actionMode != null) {
                return;
            }

            if (view == null) {
                return;
            }

            // actionMode must be set before toggleSelection, because that method writes the title
            // into it.
            actionMode = startActionMode(SearchTriableResult.this);
            int idx = triableRecyclerView.getChildPosition(view);
            toggleSelection(idx);
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = triableRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // Taps on empty grid space are ignored.
            if (view != null)
                onClick(view);
            return super.onSingleTapConfirmed(e);
        }
    }
}
