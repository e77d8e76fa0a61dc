/*
 * Robolectric tests that drive the home screen through its triable list, each card's actions, the
 * long-press selection mode, sharing, Excel export and the import, backup and restore menu items.
 * The helpers accept the home activity as a SearchTriableResult. Each test seeds the database
 * through ExamDao inside homeWith, after registration and before a new MainActivity starts, so the
 * list loads the seeded rows. The helpers reach views through the RecyclerView's view holders,
 * send touch events while advancing the paused main looper, and answer SweetAlert dialogs with
 * confirm. Results are checked against the adapter, a fresh ExamDao read, or the files written
 * under external storage.
 */
package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.database.BackupUtils;
import app.database.ExamDao;
import app.ui.adapter.TriableCardAdapter;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.PersonInfo;

public class HomeTest extends AppTestSupport {

    // ---- set-up as the app stores a triable (TriableActivity: the triable and its first exam) and finishes an exam ----

    private static int addTriable(String fName, String lName, int age, double score) {
        // Uses a fixed Persian date of 14020101 and group 1, which is all most tests need.
        return addTriable(fName, lName, age, 14020101, 1, score);
    }

    /**
     * Stores a triable and returns its id, which the tests also use as the id of its first exam.
     * It opens and closes its own ExamDao. A positive score saves a score set: score 40 gives
     * psychotic 40.0 and neoResponsibility 41.0.
     */
    static int addTriable(String fName, String lName, int age, int persianDate, int groupId, double score) {
        ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
        PersonInfo person = new PersonInfo();
        person.setfName(fName);
        person.setlName(lName);
        person.setAge(age);
        person.setGroupIdentify(groupId);
        person.setPersianDate(persianDate);
        // This id is what the tests later compare with the "examheaderId" extra of the detail and
        // analysis screens.
        int examId = (int) dao.insertTriable(person);
        // With a score of zero, no scores are saved, so the exam counts as not completed for
        // analysis and for the Excel export.
        if (score > 0) {
            ExamHeaderWithTriableScore_Model scores = new ExamHeaderWithTriableScore_Model();
            scores.setPsychotic(score);
            scores.setNeoResponsibility(score + 1);
            dao.saveExamScores(examId, scores);
        }
        dao.close();
        return examId;
    }

    /**
     * Reads first names from the adapter in adapter order rather than from laid-out children, so
     * rows off screen are included as well.
     */
    static List<String> listed(SearchTriableResult screen) {
        TriableCardAdapter adapter = (TriableCardAdapter) screen.triableRecyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getfName());
        }
        return names;
    }

    private static void tapCard(SearchTriableResult screen, int position, int buttonId) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible rows can be tapped. idle then runs whatever the click posted.
        screen.triableRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        idle();
    }

    private static RecyclerView examList(SearchTriableResult screen) {
        // A missing dialog fails here with a message, instead of as a null view later.
        assertTrue("the exam list is not shown", screen.examHeaderDialog.isShowing());
        return screen.examHeaderDialog.findViewById(R.id.recyclerview_examheaderdialog);
    }

    private static View examRow(SearchTriableResult screen, int position) {
        return examList(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the exam headers stored for a triable. The tests pass 1, the id the first triable
     * gets in their fresh database.
     */
    private static int examCount(int triableId) {
        ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
        int count = dao.getExamHeaders(triableId).size();
        dao.close();
        return count;
    }

    /**
     * The result is external storage plus "RavanHamraz/NEO/Profiles/" plus the named string
     * resource, which is the sub-folder for JSON or Excel profiles.
     */
    private static File folder(int sub) {
        return new File(Environment.getExternalStorageDirectory(), "RavanHamraz/NEO/Profiles/"
                + RuntimeEnvironment.getApplication().getString(sub));
    }

    // a long press on the first card, as the RecyclerView's touch listener hands it to the gesture detector
    private static void longPressFirstCard(SearchTriableResult screen) {
        longPressCard(screen, 0);
    }

    private static void longPressCard(SearchTriableResult screen, int child) {
        // Holding 100 ms past the long-press timeout lets the detector's long-press message run
        // before the finger is lifted.
        touchCard(screen, child, ViewConfiguration.getLongPressTimeout() + 100);
    }

    // a finger on the middle of a card for the given time
    private static void touchCard(SearchTriableResult screen, int child, long millis) {
        // getChildAt takes a layout child index, not an adapter position. The two match here
        // because the list is never scrolled.
        View card = screen.triableRecyclerView.getChildAt(child);
        touch(screen, card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f, millis);
    }

    // a finger down at (x, y) for the given time, then up; what the gesture detector then posts is run
    private static void touch(SearchTriableResult screen, float x, float y, long millis) {
        // The up event reuses the down time, so the detector sees one gesture whose length is the
        // idled time.
        long down = SystemClock.uptimeMillis();
        screen.triableRecyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor advances the paused looper's clock and runs messages that fall due, including
        // the long-press callback when millis exceeds the timeout.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(millis));
        screen.triableRecyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void selectionAction(SearchTriableResult screen, int itemId) {
        // Calls the action-mode callback directly, as a tap in the action bar would. A long press
        // must have started the selection first, or actionMode is null.
        screen.onActionItemClicked(screen.actionMode, screen.actionMode.getMenu().findItem(itemId));
        idle();
    }

    /**
     * The order matters: registration reaches home, then the rows are stored, and only then does a
     * new MainActivity start, so its list reads the seeded data.
     */
    private static MainActivity homeWith(Runnable setup) {
        registerAndOpenHome();
        setup.run();
        return start(MainActivity.class);
    }

    // ---- home ----

    @Test
    public void homeListsEveryTriable() {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        // Rows appear in the order they were inserted, and the card header joins first and last
        // name with a space.
        assertEquals(List.of("Ali", "Reza"), listed(home));
        TextView header = home.triableRecyclerView.getChildAt(0).findViewById(R.id.text_Card_personinfo_Header);
        assertEquals("Ali Ahmadi", header.getText().toString());
    }

    // ---- a card's actions ----

    @Test
    public void examListOpensTheTappedExam() {
        // A one-element array carries the id out of the lambda, which can only capture effectively
        // final locals.
        int[] exam = new int[1];
        MainActivity home = homeWith(() -> exam[0] = addTriable("Ali", "Ahmadi", 20, 0));
        // The question icon opens the exam list. Tapping a row starts ExamDetailActivity with the
        // exam id as a String extra and closes the dialog.
        tapCard(home, 0, R.id.Card_ic_question);
        examRow(home, 0).performClick();
        idle();
        ExamDetailActivity detail = next(home, ExamDetailActivity.class);
        assertEquals(String.valueOf(exam[0]), detail.getIntent().getStringExtra("examheaderId"));
        assertFalse(home.examHeaderDialog.isShowing());
    }

    @Test
    public void deletingAnExamShowsTheListAgainThenClosesItWhenNoneIsLeft() {
        MainActivity home = homeWith(() -> {
            int first = addTriable("Ali", "Ahmadi", 20, 0);
            ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
            // Adds a second exam to triable 1, so its exam list shows two rows.
            dao.insertExamWithDefaults(1, 14020202);
            dao.close();
        });
        tapCard(home, 0, R.id.Card_ic_question);
        assertEquals(2, examList(home).getAdapter().getItemCount());

        // Each delete takes two confirmations: the yes/no question, then the success message.
        examRow(home, 0).findViewById(R.id.butt_DeleteExamHeader).performClick();
        idle();
        confirm(latestSweetDialog());   // yes, delete
        confirm(latestSweetDialog());   // close the "deleted" message
        assertEquals(1, examCount(1));
        // After a deletion the dialog reloads from the database. When no exams are left, it closes
        // instead.
        assertEquals(1, examList(home).getAdapter().getItemCount());

        examRow(home, 0).findViewById(R.id.butt_DeleteExamHeader).performClick();
        idle();
        confirm(latestSweetDialog());
        confirm(latestSweetDialog());
        assertEquals(0, examCount(1));
        assertFalse(home.examHeaderDialog.isShowing());
    }

    @Test
    public void aTriableLeftWithoutExamsIsNotSharedButCanBeDeleted() {
        MainActivity home = homeWith(() -> addTriable("Ali", "Ahmadi", 20, 0));
        tapCard(home, 0, R.id.Card_ic_question);
        examRow(home, 0).findViewById(R.id.butt_DeleteExamHeader).performClick();
        idle();
        confirm(latestSweetDialog());
        confirm(latestSweetDialog());

        tapCard(home, 0, R.id.Card_ic_share);
        // Sharing a triable without exams shows the options_share_error text and starts no
        // activity.
        assertEquals(home.getString(R.string.options_share_error), contentOf(latestSweetDialog()));
        assertNull(shadowOf(home).getNextStartedActivity());

        tapCard(home, 0, R.id.Card_ic_delete);
        confirm(latestSweetDialog());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, latestSweetDialog().getAlerType());
        assertEquals(List.of(), listed(home));
    }

    @Test
    public void analysisListsOnlyCompletedExamsAndOpensTheAnalysis() {
        int[] done = new int[1];
        MainActivity home = homeWith(() -> {
            // Only the first exam gets scores. The second, added with defaults, has none, so the
            // analysis list holds just one row.
            done[0] = addTriable("Ali", "Ahmadi", 20, 40);
            ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
            dao.insertExamWithDefaults(1, 14020202);
            dao.close();
        });
        tapCard(home, 0, R.id.Card_ic_analysis);
        assertEquals(1, examList(home).getAdapter().getItemCount());
        examRow(home, 0).performClick();
        idle();
        ExamHeaderAnalysisActivity analysis = next(home, ExamHeaderAnalysisActivity.class);
        assertEquals(String.valueOf(done[0]), analysis.getIntent().getStringExtra("examheaderId"));
    }

    @Test
    public void deletingATriableRemovesItAndItsExams() {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        tapCard(home, 0, R.id.Card_ic_delete);
        confirm(latestSweetDialog());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, latestSweetDialog().getAlerType());
        assertEquals(List.of("Reza"), listed(home));
        // Triable 1 was the deleted card, so a zero count shows its exams went with it.
        assertEquals(0, examCount(1));
    }

    @Test
    public void sharingATriableWritesItsJsonFileAndOpensTheChooser() throws Exception {
        MainActivity home = homeWith(() -> addTriable("Ali", "Ahmadi", 20, 0));
        tapCard(home, 0, R.id.Card_ic_share);
        File shared = sharedFile(home);
        // The file name begins with the first and last name joined by underscores, and its content
        // is JSON holding the fName field.
        assertTrue(shared.getName().startsWith("Ali_Ahmadi_"));
        assertTrue(new String(Files.readAllBytes(shared.toPath()), "UTF-8").contains("\"fName\":\"Ali\""));
    }

    // the file handed to the share chooser the screen opened
    private static File sharedFile(SearchTriableResult screen) {
        // getNextStartedActivity takes the recorded intent off the queue, so each share can be
        // read only once.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream Uri's path is read directly as a file path, so the share must hand over a
        // file Uri.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.exists());
        assertEquals(folder(R.string.hamraz_json_sub_profiles_folder), file.getParentFile());
        return file;
    }

    @Test
    public void longPressStartsTheSelectionAndSelectAllTakesEveryTriable() {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        longPressFirstCard(home);
        TriableCardAdapter adapter = (TriableCardAdapter) home.triableRecyclerView.getAdapter();
        // A long press selects the pressed card and opens the action mode. select_all then raises
        // the count to every item.
        assertEquals(1, adapter.getSelectedCount());
        selectionAction(home, R.id.select_all);
        assertEquals(2, adapter.getSelectedCount());
    }

    @Test
    public void deletingTheSelectedRemovesThem() {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        longPressCard(home, 1);   // of the same group as the first
        selectionAction(home, R.id.delete);
        confirm(latestSweetDialog());
        // One confirmation deletes the selection and ends the action mode. A freshly started home
        // checks that the deletion reached the database.
        assertEquals(List.of("Ali"), listed(home));
        assertNull(home.actionMode);
        assertEquals(List.of("Ali"), listed(start(MainActivity.class)));
    }

    @Test
    public void aPersonDeletedFromAFilteredListStaysGoneWhenTheFilterIsCleared() throws Exception {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        // Filtering narrows the list to the match. Clearing it afterwards with "" must not bring
        // the deleted row back from the adapter's unfiltered list.
        filter(home, "Reza");
        assertEquals(List.of("Reza"), listed(home));
        longPressFirstCard(home);
        selectionAction(home, R.id.delete);
        confirm(latestSweetDialog());
        filter(home, "");
        assertEquals(List.of("Ali"), listed(home));
    }

    // the adapter filters on its own worker thread and shows the result through the main looper
    private static void filter(SearchTriableResult screen, String text) throws InterruptedException {
        // The listener sets the flag once the filtered result is published. The loop waits up to
        // 500 rounds of 10 ms, about 5 s, and idles the main looper each round so the posted
        // result is delivered.
        boolean[] done = {false};
        ((TriableCardAdapter) screen.triableRecyclerView.getAdapter()).getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("the list was not filtered", done[0]);
    }

    @Test
    public void afterADeleteEachTouchCountsOnceAndEmptySpaceSelectsNothing() {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        tapCard(home, 0, R.id.Card_ic_delete);   // the list is loaded again
        confirm(latestSweetDialog());
        confirm(latestSweetDialog());
        RecyclerView list = home.triableRecyclerView;
        // The horizontal middle at the last pixel row. With one card left, this point lies in
        // empty space, which the next line asserts.
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        assertNull("no card at the bottom of the list", list.findChildViewUnder(x, y));
        // A long press on empty space must not start a selection.
        touch(home, x, y, ViewConfiguration.getLongPressTimeout() + 100);
        assertNull(home.actionMode);

        TriableCardAdapter adapter = (TriableCardAdapter) list.getAdapter();
        longPressFirstCard(home);
        assertEquals(1, adapter.getSelectedCount());
        // The 100 ms gap plus waiting out the double-tap timeout after the tap lets the detector
        // finish any pending tap handling. A single short tap must then toggle the card off
        // exactly once, which leaves nothing selected and ends the action mode.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(100));
        touchCard(home, 0, 50);   // soon after the long press
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        assertEquals(0, adapter.getSelectedCount());
        assertNull(home.actionMode);

        longPressFirstCard(home);
        // A tap on empty space during a selection changes nothing, so the count stays at 1.
        touch(home, x, y, 50);
        shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        assertEquals(1, adapter.getSelectedCount());
    }

    @Test
    public void sharingTheSelectedWritesOneJsonFile() throws Exception {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 0);
            addTriable("Reza", "Karimi", 30, 0);
        });
        longPressFirstCard(home);
        selectionAction(home, R.id.select_all);
        selectionAction(home, R.id.share);
        String json = new String(Files.readAllBytes(sharedFile(home).toPath()), "UTF-8");
        // Both selected triables go into one file, checked by finding both names in it.
        assertTrue(json.contains("\"Ali\"") && json.contains("\"Reza\""));
    }

    @Test
    public void exportingTheSelectedWritesTheirCompletedExamsToExcel() throws Exception {
        MainActivity home = homeWith(() -> {
            addTriable("Ali", "Ahmadi", 20, 40);
            addTriable("Reza", "Karimi", 30, 0);
            addTriable("Sara", "Rahimi", 40, 50);
        });
        // Running AsyncTask work on the calling thread means the export finishes inside
        // selectionAction, before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        longPressFirstCard(home);
        selectionAction(home, R.id.select_all);
        File blocked = folder(R.string.hamraz_excel_sub_profiles_folder);
        blocked.getParentFile().mkdirs();
        // An ordinary file at the folder path blocks the directory from being created. The
        // progress dialog turns to ERROR with save_as_error, and deleting the file lets the second
        // export succeed.
        assertTrue(blocked.createNewFile());   // a file where the Excel folder should be: the sheet can't be written
        selectionAction(home, R.id.export_excel);
        assertEquals(SweetAlertDialog.ERROR_TYPE, home.progressDialog.getAlerType());
        assertEquals(home.getString(R.string.save_as_error), contentOf(home.progressDialog));
        assertTrue(blocked.delete());

        selectionAction(home, R.id.export_excel);
        File[] files = folder(R.string.hamraz_excel_sub_profiles_folder).listFiles();
        assertEquals(1, files.length);
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        // A header row plus the two triables that have scores; the unscored one is left out.
        // Column 6 holds psychotic, "40.0" and "50.0", in either order.
        assertEquals(3, sheet.getRows());
        List<String> psychotic = List.of(sheet.getCell(6, 1).getContents(), sheet.getCell(6, 2).getContents());
        assertTrue(psychotic.contains("40.0") && psychotic.contains("50.0"));
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, home.progressDialog.getAlerType());
    }

    // ---- home menu ----

    @Test
    public void importReadsASharedFileBackWithItsAnswers() {
        MainActivity home = homeWith(() -> {
            int exam = addTriable("Ali", "Ahmadi", 20, 0);
            ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
            for (AnswerRecord record : dao.getExamQuestionAnswers(exam)) {
                // Gives each answer the value questionNO % 5 + 1, which cycles from 1 to 5; for
                // example, question 7 gets 3.
                dao.updateExamAnswer(0, record.getQuestionNO() % 5 + 1, record.getId());
            }
            dao.close();
        });
        // Sharing writes the JSON file before the delete empties the database, so the import below
        // can only restore from that file.
        tapCard(home, 0, R.id.Card_ic_share);
        tapCard(home, 0, R.id.Card_ic_delete);
        confirm(latestSweetDialog());
        assertEquals(List.of(), listed(home));

        shadowOf(home).clickMenuItem(R.id.action_Import);
        idle();
        // Import shows an AlertDialog listing the shared files. Clicking entry 0 imports the only
        // file.
        ListView files = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        idle();
        MainActivity again = start(MainActivity.class);
        assertEquals(List.of("Ali"), listed(again));
        ExamDao dao = new ExamDao(RuntimeEnvironment.getApplication());
        // The re-imported triable is looked up as id 2, the id after the deleted one.
        List<AnswerRecord> answers = dao.getExamQuestionAnswers(dao.getExamHeaders(2).get(0).getId());
        dao.close();
        // All 60 answers must come back with the values set above.
        assertEquals(60, answers.size());
        for (AnswerRecord record : answers) {
            assertEquals(record.getQuestionNO() % 5 + 1, record.getAnswer());
        }
    }

    @Test
    public void backupThenRestoreBringsTheListBack() throws Exception {
        // BackupUtils reads the database at Environment.getDataDirectory()/data/<package>/databases/NEO, where a device keeps
        // it (/data/data links to the user's data); under Robolectric /data is the host's, so link that path to the database
        File data = new File(RuntimeEnvironment.getApplication().getDataDir().getParentFile(), "android-data");
        // Builds the package folder under a separate data root and links its databases entry to
        // the real database folder, so the path BackupUtils builds reaches the live file.
        File appData = new File(data, "data/ir.elmevel.neoexam");
        appData.mkdirs();
        Files.createSymbolicLink(new File(appData, "databases").toPath(),
                RuntimeEnvironment.getApplication().getDatabasePath("NEO").getParentFile().toPath());
        File hostData = Environment.getDataDirectory();
        // Swapping this static field makes Environment.getDataDirectory return the separate root.
        // The finally block puts the host value back so other tests are not affected.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
        try {
            MainActivity home = homeWith(() -> addTriable("Ali", "Ahmadi", 20, 0));
            shadowOf(home).clickMenuItem(R.id.action_Backup);
            assertEquals(SweetAlertDialog.SUCCESS_TYPE, latestSweetDialog().getAlerType());
            // The backup is copied to NEO_Backup/NEO in external storage.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "NEO_Backup/NEO").exists());

            tapCard(home, 0, R.id.Card_ic_delete);
            confirm(latestSweetDialog());
            assertEquals(List.of(), listed(start(MainActivity.class)));

            // Restore copies the backup over the database, and a new home lists the deleted
            // triable again.
            shadowOf(home).clickMenuItem(R.id.action_Restore);
            assertEquals(SweetAlertDialog.SUCCESS_TYPE, latestSweetDialog().getAlerType());
            assertEquals(List.of("Ali"), listed(start(MainActivity.class)));

            // storage that can't be written: nothing is restored, and the restore says so
            File backup = new File(Environment.getExternalStorageDirectory(), "NEO_Backup/NEO");
            ShadowEnvironment.setExternalStorageDirectory(new File(data, "no-storage").toPath());
            assertFalse(BackupUtils.restoreDatabase(home.getPackageName(), backup.getAbsolutePath(), BackupUtils.DATABASE_NAME));
        } finally {
            // Runs even when an assertion fails, so the swapped data directory never leaks into
            // later tests.
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", hostData);
        }
    }
}
