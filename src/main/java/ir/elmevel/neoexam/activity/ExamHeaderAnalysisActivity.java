/*
 * Shows one exam result and exports it. onCreate reads the exam header id from the launching
 * intent, then runs initHelpers, bindViews and loadData in that order, so the database helper and
 * the views exist before loadData fills the person card, the interpretation text and the bar
 * chart. loadData takes the examinee and two score sets from ExamDao: one set feeds the chart and
 * the interpretation, the other feeds the Excel report. A floating action menu offers Excel
 * export, PDF export and a return to the main screen. Both exports run as background tasks that
 * share the progressDialog field, which onClick creates before each task and the task's
 * onPostExecute turns into a success or error message.
 */
package ir.elmevel.neoexam.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.ExamDao;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.model.PersonalityScores;
import ir.elmevel.neoexam.model.enums.EducationLevel;
import ir.elmevel.neoexam.model.enums.Gender;
import ir.elmevel.neoexam.model.enums.MaritalStatus;
import ir.elmevel.neoexam.model.enums.ReportType;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DateUtils;
import ir.elmevel.neoexam.utils.ExcelReportWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamHeaderAnalysisActivity extends PermissionActivity implements View.OnClickListener {
    protected HorizontalBarChart chart;
    /**
     * Scores from loadExamScoresForHeader; they are drawn as the five chart bars and used to pick
     * the interpretation texts.
     */
    private PersonalityScores scores;
    /**
     * Examinee of this exam header; fills the person card and is passed to the Excel writer.
     */
    private PersonInfo triable;
    private Controller controller;
    private ExamDao dbHelper;
    /**
     * Parsed from the string extra examheaderId; every ExamDao query in loadData is keyed by it.
     */
    private int examHeaderId;
    private Typeface typeface;
    private FloatingActionButton fabMain, fabSaveAsExcel, fabSaveAsPdf, fabBackToHome;
    private Animation fabOpenAnimation, fabCloseAnimation, rotateForwardAnimation, rotateBackwardAnimation;
    /**
     * True while the save buttons are shown; toggleFabMenu flips it and picks the matching
     * animations from it.
     */
    private Boolean fabMenuOpen = false;
    private RelativeLayout relativeLayout;
    private TextView personInfoText, triableIdText,
            groupIdentifyText, personIdentifyText, ageText, sexText, marriedText,
            educationText, jobTitleText, persianDateText;
    private TextView interpretationView;
    /**
     * Starts empty rather than null, so the first concatenation in loadData does not begin with
     * the text null.
     */
    private String interpretation = "";
    private List<PersonInfo> infoList = new ArrayList<PersonInfo>();
    /**
     * Replaced by onClick before each export. The running task shows it in onPreExecute and
     * rewrites it in onPostExecute, and openFolder reuses it for its error message.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Scores from loadExamScores; only the Excel export reads them.
     */
    private PersonalityScores groupScores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis);
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a number,
        // so the caller must pass the id as a decimal string.
        examHeaderId = Integer.parseInt((getIntent().getStringExtra("examheaderId")));
        // Order matters: loadData needs dbHelper and typeface from initHelpers and the views from
        // bindViews.
        initHelpers();
        bindViews();
        loadData();
    }

    /**
     * Formats bar values with one decimal place, so 23.46 shows as 23.5 and 7 shows as 7.0.
     */
    private class ValueFormatter implements IValueFormatter {
        private DecimalFormat formatter;

        public ValueFormatter() {
            formatter = new DecimalFormat("####0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return formatter.format(value);
        }
    }

    /**
     * Builds the bar data from scores and sets up the legend, axes and touch behaviour. It is
     * called at the end of loadData, after scores is loaded and the chart view is bound.
     */
    private void setupChart()
    {
        DataSet<BarEntry> dataSet =
                new BarDataSet(buildChartEntries(scores),
                        getApplication().getResources().getString(R.string.barChartDataSet_Title));
        // Indexed by x position: label 0 names the x=0 bar (NeoResponsibility) and label 4 names
        // the x=4 bar (Psychotic), matching buildChartEntries.
        String[] axisLabels = new String[]{getString(R.string.profile_NeoResponsibility),
                getString(R.string.profile_Agreeableness), getString(R.string.profile_PassionFreshExperiences), getString(R.string.profile_ExtroversionIntrospection),
                getString(R.string.profile_Psychotic)};
        // Colours are taken by position in the entry list. buildChartEntries adds the x=4 entry
        // first, so the first colour paints the Psychotic bar and the last colour paints the
        // NeoResponsibility bar.
        dataSet.setColors(Color.parseColor("#add137"), Color.parseColor("#fdd930"),
                Color.parseColor("#f78b5d"), Color.parseColor("#fcb232"),
                Color.parseColor("#99ba56"));
        dataSet.setValueFormatter(new ValueFormatter());
        List dataSets = new ArrayList();
        dataSets.add(dataSet);
        BarData barData = new BarData(dataSets);
        // The legend options are set, but the legend is disabled below, so none of them shows.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        l.setEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        // Value labels are drawn only while fewer entries than this are visible; with five bars
        // they always show.
        chart.setMaxVisibleValueCount(60);
        Description description = new Description();
        description.setText(getApplication().getResources().getString(R.string.barChartCopyRight_Title));
        description.setTextSize(12f);
        chart.setDescription(description);
        description.setEnabled(true);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(12);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Starting at zero keeps bar lengths proportional to the scores rather than to an
        // automatic axis minimum.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setInverted(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setTypeface(typeface);
        xAxis.setLabelCount(20);
        xAxis.setTextSize(14f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps axis values at whole numbers, which AxisLabelFormatter relies on
        // because it truncates each value to an array index.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new AxisLabelFormatter(axisLabels));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextSize(12);
        leftAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setInverted(false);
        barData.setValueTextSize(16f);
        // Bars sit one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours.
        barData.setBarWidth(0.9f);

        chart.setData(barData);
        // Scaling and double-tap zoom are off, so all five labelled bars stay in view.
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawBorders(false);
        // The bars animate for 4000 ms on both axes; invalidate below requests the redraw with the
        // new data.
        chart.animateXY(4000, 4000);
        chart.setFitBars(true);
        chart.invalidate();
    }

    /**
     * Maps each trait score to a fixed x position from 0 to 4, narrowing the doubles to float. The
     * positions must stay in step with the axisLabels order in setupChart, or the bars get the
     * wrong names.
     */
    private ArrayList<BarEntry> buildChartEntries(PersonalityScores personalityScores) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        entries.add(new BarEntry(4f, (float) personalityScores.getPsychotic()));
        entries.add(new BarEntry(3f, (float) personalityScores.getExtroversionIntrospection()));
        entries.add(new BarEntry(2f, (float) personalityScores.getPassionFreshExperiences()));
        entries.add(new BarEntry(1f, (float) personalityScores.getAgreeableness()));
        entries.add(new BarEntry(0f, (float) personalityScores.getNeoResponsibility()));
        return entries;
    }


    // Writes the personal report to an Excel file in the background
    private class ExcelExportTask extends AsyncTask<String, Integer, String> {
        /**
         * Acquired in onPreExecute and released in onPostExecute, so the CPU keeps running while
         * the file is written even if the screen turns off.
         */
        private PowerManager.WakeLock wakeLock;
        private Context context;

        public ExcelExportTask(Context context) {
            this.context = context;
        }

        /**
         * Returns null on success and an exception text on failure; onPostExecute uses that to
         * choose the success or error dialog. The report is built from groupScores and triable as
         * a personal report.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            try {
                ExcelReportWriter excel = new ExcelReportWriter(context, groupScores, triable,
                        ReportType.REPORT_TYPE_PERSONAL);
                // The target is the folder returned by Controller.createExternalDir for four
                // resource names, plus a file name from buildExportFileName, which reads the
                // on-screen name and date text.
                excel.setFilePath(Controller.createExternalDir(getApplication().getResources().getString(R.string.root_hamraz_data_folder), getApplication().getResources().getString(R.string.app_name), getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder), getApplication().getResources().getString(R.string.hamraz_excel_sub_profiles_folder)).getAbsolutePath() + File.separator + buildExportFileName(getApplication().getResources().getString(R.string.excel_file_type)));
                try {
                    excel.exportReport();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return e1.toString();
                } catch (jxl.write.WriteException e1) {
                    e1.printStackTrace();
                    return e1.toString();
                }
            } catch (Exception ex) {
                return ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The lock is released first, so it is dropped on both the error and the success path.
            wakeLock.release();
            if (result != null) {
                // Error path: the same progress dialog becomes an error alert with only a close
                // button, and its confirm listener is cleared.
                progressDialog.setTitleText(context.getString(R.string.save_as)).setContentText(context.getString(R.string.save_as_error)).setConfirmText(context.getString(R.string.Caption_ButtClose)).setConfirmClickListener(null).showCancelButton(false).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                return;
            }
            // Success path: confirm opens the Excel export folder and then dismisses the dialog,
            // while cancel only closes it.
            progressDialog.setTitleText(context.getString(R.string.save_as)).setContentText(context.getString(R.string.save_as_xlx_success)).setConfirmText(context.getString(R.string.open_file_path)).setCancelText(context.getString(R.string.Caption_ButtClose)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    openFolder(getApplication().getResources().getString(R.string.root_hamraz_data_folder), getApplication().getResources().getString(R.string.app_name), getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder), getApplication().getResources().getString(R.string.hamraz_excel_sub_profiles_folder), "text/xls");
                    progressDialog.dismissWithAnimation();
                }
            }).showCancelButton(true).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. It takes a partial wake lock tagged
            // with this class name and shows the dialog that onClick prepared.
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire();
            progressDialog.show();
        }
    }

    /**
     * Turns an x axis value into its trait label by truncating it to an array index. Values must
     * stay between 0 and 4, which the five entries and granularity 1 keep.
     */
    private class AxisLabelFormatter implements IAxisValueFormatter {
        private String[] labels;

        public AxisLabelFormatter(String[] axisLabels) {
            this.labels = axisLabels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return labels[(int) value];
        }
    }

    // Renders the analysis layout into a PDF file in the background
    private class PdfExportTask extends AsyncTask<String, Integer, String> {
        /**
         * Handles the wake lock and the dialog the same way as ExcelExportTask.
         */
        private PowerManager.WakeLock wakeLock;
        private Context context;
        /**
         * Kept as a field so the finally block can close it whether or not rendering succeeds.
         */
        private FileOutputStream outputStream;

        public PdfExportTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                // When storage is not mounted, the storage state string is returned instead. It is
                // non-null, so onPostExecute shows the error alert.
                if (Controller.isExternalStorageMounted()) {
                    String file_name = buildExportFileName(getApplication().getResources().getString(R.string.pdf_file_type));
                    File file = new File(Controller.createExternalDir(getApplication().getResources().getString(R.string.root_hamraz_data_folder), getApplication().getResources().getString(R.string.app_name), getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder), getApplication().getResources().getString(R.string.hamraz_pdf_sub_profiles_folder)), file_name);
                    try {
                        outputStream = new FileOutputStream(file);
                        // Renders the view with id relativeLayout, as currently laid out on
                        // screen, into the file stream.
                        controller.printViewToPdf(outputStream, findViewById(R.id.relativeLayout), getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return e.toString();
                    } finally {
                        // close can throw IOException here; the outer catch turns that into an
                        // error text as well.
                        if (outputStream != null)
                            outputStream.close();
                    }
                } else {
                    return Environment.getExternalStorageState();
                }
            } catch (Exception ex) {
                return ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Same result handling as ExcelExportTask, but with the PDF success text and the PDF
            // folder.
            wakeLock.release();
            if (result != null) {
                progressDialog.setTitleText(context.getString(R.string.save_as)).setContentText(context.getString(R.string.save_as_error)).setConfirmText(context.getString(R.string.Caption_ButtClose)).setConfirmClickListener(null).showCancelButton(false).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                return;
            }
            progressDialog.setTitleText(context.getString(R.string.save_as)).setContentText(context.getString(R.string.save_as_pdf_success)).setConfirmText(context.getString(R.string.open_file_path)).setCancelText(context.getString(R.string.Caption_ButtClose)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.cancel();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    openFolder(getApplication().getResources().getString(R.string.root_hamraz_data_folder), getApplication().getResources().getString(R.string.app_name), getApplication().getResources().getString(R.string.hamraz_profile_sub_app_folder), getApplication().getResources().getString(R.string.hamraz_pdf_sub_profiles_folder), "text/pdf");
                    progressDialog.dismissWithAnimation();
                }
            }).showCancelButton(true).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            wakeLock.acquire();
            progressDialog.show();
        }
    }

    // File name from the person's name and the exam date, with spaces turned into underscores
    private String buildExportFileName(String Ext) {
        // Ext is appended as is. For example, name text A B and date text D : 12/3 become A B_D
        // 123 once ": " and the slashes are removed, then A_B_D_123 after spaces become
        // underscores, followed by Ext.
        return ((Ext.equals(getApplication().getResources().getString(R.string.pdf_file_type)) ? (personInfoText.getText().toString()) : (personInfoText.getText().toString()))
                + "_"
                + persianDateText.getText().toString().replace(": ", "").replace("/", "")).replace(" ", "_")
                + Ext;
    }

    /**
     * Must run after setContentView and before loadData. It also registers this activity as the
     * click listener of all four floating buttons, so every tap goes to onClick.
     */
    private void bindViews() {
        relativeLayout = findViewById(R.id.relativeLayout);
        fabMain = findViewById(R.id.fab_main_action);
        fabSaveAsExcel = findViewById(R.id.fab_save_as_excel);
        fabSaveAsPdf = findViewById(R.id.fab_save_as_pdf);
        fabBackToHome = findViewById(R.id.fab_Back_To_Home);
        personInfoText = findViewById(R.id.text_Card_personinfo_Header);
        triableIdText = findViewById(R.id.text_Card_triableid);
        groupIdentifyText = findViewById(R.id.text_Card_groupidentify);
        personIdentifyText = findViewById(R.id.text_Card_personidentify);
        ageText = findViewById(R.id.text_Card_age);
        sexText = findViewById(R.id.text_Card_Sex);
        marriedText = findViewById(R.id.text_Card_married);
        educationText = findViewById(R.id.text_Card_education);
        jobTitleText = findViewById(R.id.text_Card_jobTitle);
        persianDateText = findViewById(R.id.text_Card_persianDate);
        chart = findViewById(R.id.chart_Correction_Indicators);
        fabOpenAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotateForwardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotateBackwardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        fabMain.setOnClickListener(this);
        fabSaveAsExcel.setOnClickListener(this);
        fabSaveAsPdf.setOnClickListener(this);
        fabBackToHome.setOnClickListener(this);
        interpretationView = findViewById(R.id.txt_interpretation);
    }

    /**
     * Casting the application context makes the cast fail unless the app's Application class is a
     * Controller. The typeface loaded from the bundled font asset is applied to the chart's x axis
     * labels.
     */
    private void initHelpers() {
        controller = (Controller) getApplicationContext();
        dbHelper = new ExamDao(this);
        typeface = Typeface.createFromAsset(getAssets(),
                "fonts/IRANSansMobile_FaNum_.ttf");
    }

    /**
     * Reads everything while the database is open, closes it, then fills the card and builds the
     * chart.
     */
    private void loadData() {
        dbHelper.openReadableDatabase();
        triable = dbHelper.getTriableOfExam(examHeaderId);
        groupScores = dbHelper.loadExamScores(examHeaderId);
        scores = dbHelper.loadExamScoresForHeader(examHeaderId);

        // axis[i] and values[i] are paired by index: N with Psychotic, E with
        // ExtroversionIntrospection, O with PassionFreshExperiences, A with Agreeableness and C
        // with NeoResponsibility. Each pair fetches one text, and the five texts are joined in
        // that order.
        String[] axis = {"N", "E", "O", "A", "C"};
        double[] values = { scores.getPsychotic(), scores.getExtroversionIntrospection(), scores.getPassionFreshExperiences(), scores.getAgreeableness(), scores.getNeoResponsibility() };

        for (int i = 0; i <= values.length - 1; i++) {
            interpretation = interpretation + dbHelper.getInterpretation(values[i], axis[i]);
        }
        // Closed before the formatting below, which only uses objects already read.
        dbHelper.close();
        // Codes other than Male or Female fall through to the unknown text. The married and
        // education chains below follow the same pattern with their own enums.
        String sex = (triable.getSex() == Gender.Male.getCode()) ? getResources().getString(R.string.sp_Sex_Male) : ((triable.getSex() == Gender.Female.getCode()) ? getResources().getString(R.string.sp_Sex_female) : getResources().getString(R.string.sp_Sex_unknown));
        String married = (triable.getMarried() == MaritalStatus.Single.getCode()) ? getResources().getString(R.string.sp_marry_single) : ((triable.getMarried() == MaritalStatus.Married.getCode()) ? getResources().getString(R.string.sp_marry_married) : (triable.getMarried() == MaritalStatus.Truce.getCode()) ? getResources().getString(R.string.sp_marry_truce) : getResources().getString(R.string.sp_marry_unknown));
        String education = (triable.getEducation() == EducationLevel.Cycle.getCode()) ? getResources().getString(R.string.sp_education_Cycle) : ((triable.getEducation() == EducationLevel.Secondary.getCode()) ? getResources().getString(R.string.sp_education_Secondary) : (triable.getEducation() == EducationLevel.Diploma.getCode()) ? getResources().getString(R.string.sp_education_Diploma) : (triable.getEducation() == EducationLevel.AssociateDegree.getCode()) ? getResources().getString(R.string.sp_education_Associate_Degree) : (triable.getEducation() == EducationLevel.Bachelor.getCode()) ? getResources().getString(R.string.sp_education_Bachelor) : (triable.getEducation() == EducationLevel.MA.getCode()) ? getResources().getString(R.string.sp_education_MA) : (triable.getEducation() == EducationLevel.PHD.getCode()) ? getResources().getString(R.string.sp_education_PHD) : (triable.getEducation() == EducationLevel.PostDoctoral.getCode()) ? getResources().getString(R.string.sp_education_Post_doctoral) : getResources().getString(R.string.sp_education_unknown));
        // This name text also forms the start of the export file name.
        personInfoText.setText(triable.getfName() + " " + triable.getlName());
        triableIdText.setText(String.valueOf(triable.getId()));
        personIdentifyText.setText(getResources().getString(R.string.hint_personIdentify) + " : " + String.valueOf(triable.getPersonIdentify()));
        groupIdentifyText.setText(getResources().getString(R.string.hint_groupIdentify) + " : " + triable.getGroupInfoName());
        ageText.setText(getResources().getString(R.string.hint_age) + " : " + String.valueOf(triable.getAge()));
        sexText.setText(getResources().getString(R.string.hint_sex) + " : " + sex);
        marriedText.setText(getResources().getString(R.string.hint_married) + " : " + married);
        educationText.setText(getResources().getString(R.string.hint_education) + " : " + education);
        jobTitleText.setText(getResources().getString(R.string.hint_jobTitle) + " : " + triable.getJobTitle());
        // buildExportFileName later removes the ": " and the slashes from this text.
        persianDateText.setText(getResources().getString(R.string.hint_persianDate) + " : " + DateUtils.formatDate(triable.getPersianDate()));
        interpretationView.setText(interpretation);
        // Runs last, after scores has been loaded.
        setupChart();
    }

    /**
     * Closing also makes both save buttons unclickable, so they cannot be tapped while hidden, and
     * the main button rotates back.
     */
    public void toggleFabMenu() {
        if (fabMenuOpen) {
            fabMain.startAnimation(rotateBackwardAnimation);
            fabSaveAsExcel.startAnimation(fabCloseAnimation);
            fabSaveAsPdf.startAnimation(fabCloseAnimation);
            fabSaveAsExcel.setClickable(false);
            fabSaveAsPdf.setClickable(false);
            fabMenuOpen = false;
            Log.d("ExamApp", "close");
        } else {
            fabMain.startAnimation(rotateForwardAnimation);
            fabSaveAsExcel.startAnimation(fabOpenAnimation);
            fabSaveAsPdf.startAnimation(fabOpenAnimation);
            fabSaveAsExcel.setClickable(true);
            fabSaveAsPdf.setClickable(true);
            fabMenuOpen = true;
            Log.d("ExamApp", "open");
        }
    }


    /**
     * Builds a path under external storage from four folder names with a trailing separator and
     * requests an activity that views the resource/folder type.
     */
    public final void openFolder(String MainRoot,String AppName,String SubRoot,String SubName, String MimType){
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().toString() +  File.separator + MainRoot + File.separator + AppName + File.separator + SubRoot + File.separator + SubName + File.separator);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "resource/folder");

        try
        {
            // Starts only if an installed app resolves the intent; otherwise nothing happens and
            // no message appears.
            if (intent.resolveActivityInfo(getPackageManager(), 0) != null)
            {
                startActivity(intent);
            }
        }
        catch(Exception ex)
        {
            // Uses the progressDialog of the latest export, since this method is reached from an
            // export's success dialog.
            progressDialog.setTitleText(getResources().getString(R.string.save_as)).setContentText(getResources().getString(R.string.error_open_folder_in_save_as)).setConfirmText(getResources().getString(R.string.Caption_ButtClose)).setConfirmClickListener(null).showCancelButton(false).changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }
    @Override
    public void onClick(View v) {
        // All four floating buttons route here through the listeners set in bindViews.
        switch (v.getId()) {
            case R.id.fab_main_action:
                toggleFabMenu();
                break;
            case R.id.fab_save_as_excel:
                // A new dialog is made for each export. The task reads it through the field, so it
                // must be set before execute.
                progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setCancelable(true);
                progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                progressDialog.setCanceledOnTouchOutside(false);
                // Flips the menu, closing it when it is open, before the task starts.
                toggleFabMenu();
                new ExcelExportTask(this).execute();
                Log.d("ExamApp", "Fab Save As Excel");
                break;
            case R.id.fab_save_as_pdf:
                progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setCancelable(true);
                progressDialog.setTitleText(getApplicationContext().getString(R.string.Progress_Wait));
                progressDialog.setCanceledOnTouchOutside(false);
                toggleFabMenu();
                new PdfExportTask(this).execute();
                Log.d("ExamApp", "Fab Save As PDF");
                break;
            case R.id.fab_Back_To_Home:
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // finish removes this screen, so pressing back from the main screen does not
                // return to it.
                this.finish();
                Log.d("ExamApp", "Fab Back To Home");
                break;
            default:
                break;
        }
    }
}
