/*
 * Checks the analysis screen of one scored exam. The setup stores a triable and answers chosen so
 * each of the five factors reaches a known total, then saves the results through the application's
 * Controller. It reaches the screen by tapping the home card's analysis icon and then the first
 * row of the dialog that opens. The tests read the person card, the bar chart and the
 * interpretation text. They also drive the floating menu to save the sheet as Excel and as PDF,
 * using the file system and the storage state to force failures.
 */
package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.database.ExamDao;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.model.enums.EducationLevel;
import ir.elmevel.neoexam.model.enums.Gender;
import ir.elmevel.neoexam.model.enums.MaritalStatus;
import ir.elmevel.neoexam.utils.Controller;

public class AnalysisTest extends AppTestSupport {

    // what each answer of a factor adds after reversal: N, E, O, A, C -> 12, 36, 60, 24, 48 (low, mid, high, low, high)
    private static final int[] PER_ANSWER = {1, 3, 5, 2, 4};

    /**
     * Set by the setup to the analysis screen that each test acts on.
     */
    private ExamHeaderAnalysisActivity analysis;

    @Before
    public void openAnalysisOfScoredExam() {
        // the export tasks run on the test's thread; their results come back through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers the device before any exam data is stored; the home screen it returns is not
        // used, and a fresh one is started once the data exists.
        registerAndOpenHome();
        Context context = RuntimeEnvironment.getApplication();
        PersonInfo person = new PersonInfo();
        person.setPersonIdentify(7);
        person.setGroupIdentify(1);
        person.setfName("Sara");
        person.setlName("Ahmadi");
        person.setSex(Gender.Female.getCode());
        person.setAge(30);
        person.setMarried(MaritalStatus.Married.getCode());
        person.setEducation(EducationLevel.Bachelor.getCode());
        person.setJobTitle("Nurse");
        person.setPersianDate(14020501);
        ExamDao dao = new ExamDao(context);
        // insertTriable stores the person and returns an id, which is then used as the exam whose
        // answer rows are read back.
        int examId = (int) dao.insertTriable(person);
        List<AnswerRecord> answers = dao.getExamQuestionAnswers(examId);
        for (AnswerRecord a : answers) {
            // A question with mandatory flag 1 is stored as 6 - v, so the reversal applied when
            // scoring gives v back; e.g. ID 3 gives v = 5, stored as 1, counted as 5.
            int v = PER_ANSWER[(a.getQuestionID() - 1) % 5];
            dao.updateExamAnswer(a.getQuestionMandatory(), a.getQuestionMandatory() == 1 ? 6 - v : v, a.getId());
        }
        dao.close();
        // Scores and stores the five factor totals for the exam named by the first answer record;
        // the analysis screen reads them later.
        assertTrue(((Controller) context).saveExamResults(context, answers.get(0)));

        // Home is started only after scoring, so its card list shows the scored triable at
        // position 0.
        MainActivity home = start(MainActivity.class);
        idle();
        RecyclerView.ViewHolder card = home.triableRecyclerView.findViewHolderForAdapterPosition(0);
        card.itemView.findViewById(R.id.Card_ic_analysis).performClick();
        idle();
        // The dialog lists the triable's exams; its first row opens the analysis screen that the
        // tests check.
        home.dialogRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        analysis = next(home, ExamHeaderAnalysisActivity.class);
    }

    /**
     * Text of a TextView on the analysis screen, found by view id.
     */
    private String text(int id) {
        return ((android.widget.TextView) analysis.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPersonScoresAndInterpretation() {
        // The header joins first and last name with a space; each detail line ends with " : "
        // followed by the value or the localised label of the stored code.
        assertEquals("Sara Ahmadi", text(R.id.text_Card_personinfo_Header));
        assertTrue(text(R.id.text_Card_personidentify).endsWith(" : 7"));
        assertTrue(text(R.id.text_Card_groupidentify).endsWith(analysis.getString(R.string.group_info_name)));
        assertTrue(text(R.id.text_Card_age).endsWith(" : 30"));
        assertTrue(text(R.id.text_Card_Sex).endsWith(analysis.getString(R.string.sp_Sex_female)));
        assertTrue(text(R.id.text_Card_married).endsWith(analysis.getString(R.string.sp_marry_married)));
        assertTrue(text(R.id.text_Card_education).endsWith(analysis.getString(R.string.sp_education_Bachelor)));

        // Rebuilds what the chart shows by passing each bar through the chart's own axis and value
        // formatters, giving label=value pairs in bar order N, E, O, A, C.
        BarDataSet bars = analysis.chart.getData().getDataSets().get(0);
        XAxis xAxis = analysis.chart.getXAxis();
        StringBuilder shown = new StringBuilder();
        for (BarEntry e : bars.getEntries()) {
            shown.append(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis)).append('=')
                    .append(bars.getValueFormatter().getFormattedValue(e.getY(), e, 0, null)).append(' ');
        }
        assertEquals(analysis.getString(R.string.profile_Psychotic) + "=12.0 "
                + analysis.getString(R.string.profile_ExtroversionIntrospection) + "=36.0 "
                + analysis.getString(R.string.profile_PassionFreshExperiences) + "=60.0 "
                + analysis.getString(R.string.profile_Agreeableness) + "=24.0 "
                + analysis.getString(R.string.profile_NeoResponsibility) + "=48.0 ", shown.toString());

        // Each band is searched for from where the previous one was found, so the five labels must
        // appear in factor order, not just anywhere in the text.
        String interpretation = text(R.id.txt_interpretation);
        String[] bands = {"(N) – پایین", "(E) – متوسط", "(O) – بالا", "(A) – پایین", "(C) – بالا"};
        int from = 0;
        for (String band : bands) {
            from = interpretation.indexOf(band, from);
            assertTrue(band, from >= 0);
        }
    }

    @Test
    public void menuSavesPersonalSheetAsExcel() throws Exception {
        // Only the parent folders are made; creating Excel as a plain file takes the place of the
        // folder the sheet needs.
        File excel = new File(Environment.getExternalStorageDirectory(), "RavanHamraz/NEO/Profiles/Excel");
        excel.getParentFile().mkdirs();
        assertTrue(excel.createNewFile());   // a file where the Excel folder should be: the sheet can't be written
        analysis.findViewById(R.id.fab_main_action).performClick();
        analysis.findViewById(R.id.fab_save_as_excel).performClick();
        idle();
        assertEquals(analysis.getString(R.string.save_as_error), contentOf(latestSweetDialog()));
        // Deleting the blocking file lets the second save create the folder and write the sheet.
        assertTrue(excel.delete());

        // The first tap opens the floating menu, which makes the save button clickable.
        analysis.findViewById(R.id.fab_main_action).performClick();
        assertTrue(analysis.findViewById(R.id.fab_save_as_excel).isClickable());
        analysis.findViewById(R.id.fab_save_as_excel).performClick();
        idle();
        assertFalse("the menu closes", analysis.findViewById(R.id.fab_save_as_excel).isClickable());
        assertEquals(analysis.getString(R.string.save_as_xlx_success), contentOf(latestSweetDialog()));

        File[] files = new File(Environment.getExternalStorageDirectory(), "RavanHamraz/NEO/Profiles/Excel").listFiles();
        // Exactly one sheet, named with the first and last name joined by underscores plus a
        // suffix, with the .xls extension.
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("Sara_Ahmadi_") && files[0].getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(files[0]);
        Sheet sheet = book.getSheet(0);
        StringBuilder cells = new StringBuilder();
        // Row 1 holds the person's ten fields and row 4 the five scores; cells are joined with '|'
        // so one assertion shows every value.
        for (int col = 0; col < 10; col++) {
            cells.append(sheet.getCell(col, 1).getContents()).append('|');
        }
        for (int col = 0; col < 5; col++) {
            cells.append(sheet.getCell(col, 4).getContents()).append('|');
        }
        String header = sheet.getCell(0, 0).getContents();
        // The workbook is closed before the assertions, so a failing check does not leave the file
        // open.
        book.close();
        assertEquals(analysis.getString(R.string.excel_triable_fname), header);
        // Sex, marital status and education appear as their stored codes, not as labels; the
        // scores appear as 12.0 to 48.0, as on the chart.
        assertEquals("Sara|Ahmadi|7|1|2|30|2|5|Nurse|14020501|12.0|36.0|60.0|24.0|48.0|", cells.toString());
    }

    @Test
    public void pdfReportsItsFailureAndHomeReturns() {
        File pdfFolder = new File(Environment.getExternalStorageDirectory(), "RavanHamraz/NEO/Profiles/Pdf");
        // With storage unmounted, the PDF save reports the error and no folder is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        analysis.findViewById(R.id.fab_main_action).performClick();
        analysis.findViewById(R.id.fab_save_as_pdf).performClick();
        idle();
        assertEquals(analysis.getString(R.string.save_as_error), contentOf(latestSweetDialog()));
        assertFalse(pdfFolder.exists());

        // mounted: the PDF path runs whole and opens its file, but this host has no PdfDocument to render the page into
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        analysis.findViewById(R.id.fab_main_action).performClick();
        analysis.findViewById(R.id.fab_save_as_pdf).performClick();
        idle();
        // The file is created, named with the first and last name plus an underscore, even though
        // rendering then fails with the same error dialog.
        assertEquals("Sara_Ahmadi_", pdfFolder.list()[0].substring(0, 12));
        assertEquals(analysis.getString(R.string.save_as_error), contentOf(latestSweetDialog()));

        // The back-to-home button finishes the analysis screen and starts the home screen.
        analysis.findViewById(R.id.fab_Back_To_Home).performClick();
        assertTrue(analysis.isFinishing());
        next(analysis, MainActivity.class);
    }
}
