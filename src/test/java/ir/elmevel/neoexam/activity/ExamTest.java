/*
 * Drives the triable and exam flows through the screens a user would tap, and checks the results
 * in the database through ExamDao. It covers adding and editing a triable, answering in the exam
 * screen, help spotlights, settings, finishing an exam with or without the paid product, starting
 * a new exam and the scoring. Most tests start from homeWithTriable, which stores one triable with
 * its exam and starts the home screen. The DAO is kept in a field that the after-test hook closes
 * while it resets the paid flag.
 */
package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.lib.billing.BillingHelper;
import app.constants.AppConstants;
import app.database.ExamDao;
import fr.ganfra.materialspinner.MaterialSpinner;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.model.PersonalityScores;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DateUtils;

// Triables and exams: register, edit, answer, finish and score
public class ExamTest extends AppTestSupport {

    /**
     * Product id whose paid state the billing helper is given; only the paid-finish test sets it
     * to true.
     */
    private static final String SKU = "NEO_S_LIMITED";

    /**
     * Home screen started by homeWithTriable or registerAndOpenHome; card and menu taps go through
     * it.
     */
    private MainActivity home;
    /**
     * Opened only by the tests that need it and null otherwise, which is why the after-test hook
     * checks it.
     */
    private ExamDao dao;

    @After
    public void unpayAndClose() {
        // Reset after every test, so a paid state never carries into the next test, whatever the
        // result.
        BillingHelper.setPaidForTest(SKU, false);
        if (dao != null) {
            dao.close();
        }
    }

    @Test
    public void newTriableChecksTheFormStoresItWithAnExamAndOpensTheExam() {
        home = registerAndOpenHome();
        // The new-triable form fills the date field with today's date in the same form DateUtils
        // gives.
        shadowOf(home).clickMenuItem(R.id.action_NewTriable);
        TriableActivity form = next(home, TriableActivity.class);
        TextView date = form.findViewById(R.id.txt_persianDate);
        assertEquals(DateUtils.getPersianDate(), date.getText().toString());

        // Clearing the identifier and date and picking spinner position 0 leaves every field
        // invalid, so one submit must set all seven errors.
        type(form, R.id.txt_personIdentify, "");
        spinner(form, R.id.spinner_groupIdentify).setSelection(0);
        type(form, R.id.txt_persianDate, "");
        form.findViewById(R.id.button_inserttriable).performClick();
        idle();
        assertEquals(form.getString(R.string.error_dataentry_personIdentify), layoutError(form, R.id.layout_personIdentify));
        assertEquals(form.getString(R.string.error_dataentry_groupIdentify), spinner(form, R.id.spinner_groupIdentify).getError());
        assertEquals(form.getString(R.string.error_dataentry_spinner_sex), spinner(form, R.id.spinner_sex).getError());
        assertEquals(form.getString(R.string.error_dataentry_txt_age), layoutError(form, R.id.layout_age));
        assertEquals(form.getString(R.string.error_dataentry_spinner_married), spinner(form, R.id.spinner_married).getError());
        assertEquals(form.getString(R.string.error_dataentry_spinner_education), spinner(form, R.id.spinner_education).getError());
        assertEquals(form.getString(R.string.error_dataentry_txt_persianDate), layoutError(form, R.id.layout_persianDate));
        // A date picker is showing after the failed submit; its negative button closes it.
        datePicker(form).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dao = new ExamDao(form);
        // The refused submit stored nothing.
        assertTrue(dao.getAllTriables().isEmpty());

        type(form, R.id.txt_personIdentify, "7");
        // Spinner position 0 counted as no choice above, so position 1 is the first active group,
        // while the other spinners' positions become the stored codes (sex 2, married 1, education
        // 3).
        spinner(form, R.id.spinner_groupIdentify).setSelection(1);
        spinner(form, R.id.spinner_sex).setSelection(2);
        type(form, R.id.txt_age, "34");
        spinner(form, R.id.spinner_married).setSelection(1);
        spinner(form, R.id.spinner_education).setSelection(3);
        date.performClick();
        AlertDialog picker = datePicker(form);
        List<NumberPicker> fields = new ArrayList<>();
        // The picker's NumberPickers are collected in layout order: year, month, day. The month
        // value is zero-based, so 0 is shown and stored as month 01.
        collect(picker.getWindow().getDecorView(), fields);
        fields.get(0).setValue(1402);
        fields.get(1).setValue(0);
        fields.get(2).setValue(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1402/01/05", date.getText().toString());
        form.findViewById(R.id.button_inserttriable).performClick();
        idle();
        // Confirming the success dialog opens the exam screen for the new triable.
        confirm(latestSweetDialog());

        ExamDetailActivity exam = next(form, ExamDetailActivity.class);
        PersonInfo stored = dao.getAllTriables().get(0);
        assertEquals(7, stored.getPersonIdentify());
        assertEquals(dao.getActiveGroups().get(0).getGroupInfoId(), stored.getGroupIdentify());
        // The date is stored as one integer of the form yyyymmdd, built from the same fields shown
        // in the text box.
        assertArrayEquals(new int[]{2, 34, 1, 3, 14020105},
                new int[]{stored.getSex(), stored.getAge(), stored.getMarried(), stored.getEducation(), stored.getPersianDate()});
        // A new exam has one row per question, 60 in all, with every answer still 0; the exam grid
        // shows one cell per row.
        List<AnswerRecord> answers = dao.getExamQuestionAnswers(headerOf(exam));
        assertEquals(60, answers.size());
        for (AnswerRecord answer : answers) {
            assertEquals(0, answer.getAnswer());
        }
        assertEquals(60, ((RecyclerView) exam.findViewById(R.id.recyclerview_question)).getAdapter().getItemCount());
    }

    @Test
    public void editingFromTheCardFillsTheFormAndSavesTheChange() {
        int header = homeWithTriable();
        // The triable that owns the exam is looked up so its row can be read back after the edit.
        int triableId = dao.getTriableIdOfExam(header);
        cardButton(R.id.Card_ic_triable_edit).performClick();
        idle();
        // Editing asks for confirmation first; confirming opens the form filled from the stored
        // triable.
        confirm(latestSweetDialog());
        TriableActivity form = next(home, TriableActivity.class);
        assertEquals("30", ((TextView) form.findViewById(R.id.txt_age)).getText().toString());
        assertEquals("1402/01/05", ((TextView) form.findViewById(R.id.txt_persianDate)).getText().toString());
        // Stored codes map straight onto spinner positions: group position 1 is the first active
        // group, then sex 2, married 3, education 4.
        assertEquals(1, spinner(form, R.id.spinner_groupIdentify).getSelectedItemPosition());
        assertEquals(2, spinner(form, R.id.spinner_sex).getSelectedItemPosition());
        assertEquals(3, spinner(form, R.id.spinner_married).getSelectedItemPosition());
        assertEquals(4, spinner(form, R.id.spinner_education).getSelectedItemPosition());

        type(form, R.id.txt_age, "41");
        spinner(form, R.id.spinner_married).setSelection(1);
        // The edit button asks for confirmation again; after it the screen shows the edit-done
        // message and the row holds age 41 and married 1, while sex and education stay unchanged.
        form.findViewById(R.id.button_edit_triable).performClick();
        idle();
        confirm(latestSweetDialog());
        assertEquals(form.getString(R.string.info_edit_caption), contentOf(latestSweetDialog()));
        PersonInfo stored = dao.getTriablesById(triableId).get(0);
        assertArrayEquals(new int[]{2, 41, 1, 4}, new int[]{stored.getSex(), stored.getAge(), stored.getMarried(), stored.getEducation()});
    }

    @Test
    public void takingTheExamShowsTheQuestionStoresTheAnswerMovesOnAndExits() {
        int header = homeWithTriable();
        ExamDetailActivity exam = openExam(header);
        RecyclerView grid = exam.findViewById(R.id.recyclerview_question);
        // Grid position 4 is question 5: positions are zero-based, while the numbers shown start
        // at 1.
        View cell = grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("5", ((TextView) cell.findViewById(R.id.text_QuestionItemNo)).getText().toString());
        // Tapping a grid cell moves the pager to that question's page, which shows the title
        // stored for the same row.
        cell.performClick();
        idle();
        ViewPager pager = exam.findViewById(R.id.pager_question);
        assertEquals(4, pager.getCurrentItem());
        View page = exam.fragments.get(4).getView();
        assertEquals("5", ((TextView) page.findViewById(R.id.text_QuestionNo)).getText().toString());
        assertEquals(dao.getExamQuestionAnswers(header).get(4).getQuestionTitle(),
                ((TextView) page.findViewById(R.id.text_QuestionTitle)).getText().toString());

        page.findViewById(R.id.radioAnswer4).performClick();
        // The answer is saved and the pager moves on only after AppConstants.DELAY_MS, so the
        // looper is advanced by that time rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.DELAY_MS));
        assertEquals(4, dao.getExamQuestionAnswers(header).get(4).getAnswer());
        assertEquals(5, pager.getCurrentItem());

        // The home button on the next page closes the pager and clears its adapter; the grid then
        // colours answered cells with colorPrimary.
        exam.fragments.get(5).getView().findViewById(R.id.fab_ExamDetail_Home).performClick();
        idle();
        assertNull(pager.getAdapter());
        CardView answered = (CardView) grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(exam.getColor(R.color.colorPrimary), answered.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void helpSpotlightsShowOnceWhenHelpIsOn() {
        int header = homeWithTriable();
        openExam(header);
        // Opening the exam shows a dialog first; confirming it starts the help spotlights.
        confirm(latestSweetDialog());
        List<String> titles = new ArrayList<>();
        // Each spotlight is an AlertDialog; pressing its positive button shows the next one, until
        // the latest dialog is no longer showing.
        for (AlertDialog spot = ShadowAlertDialog.getLatestAlertDialog(); spot != null && spot.isShowing(); spot = ShadowAlertDialog.getLatestAlertDialog()) {
            titles.add(shadowOf(spot).getTitle().toString());
            spot.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(3, titles.size());
        assertEquals(home.getString(R.string.Help_ExamDetailActivity_Exit_Title), titles.get(0));

        // If the second opening showed any spotlight, the latest AlertDialog would change; it
        // stays the same, so the help is shown only once.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        openExam(header);
        confirm(latestSweetDialog());
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsKeepTheScreenOnAndTurnTheHelpOff() {
        int header = homeWithTriable();
        shadowOf(home).clickMenuItem(R.id.action_Settings);
        SettingsActivity settings = next(home, SettingsActivity.class);
        // Each click toggles its preference: keep-screen-on turns on and exam help turns off.
        clickPreference(settings, R.string.Switch_ScreenOn);
        clickPreference(settings, R.string.Switch_ShowHelpExam);
        ExamDetailActivity exam = openExam(header);
        assertTrue((exam.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        confirm(latestSweetDialog());
        // With help off, confirming the opening dialog shows no spotlight AlertDialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void finishingWithAnUnansweredQuestionIsRefused() {
        int header = homeWithTriable();
        answerAll(header, 3);
        // Clearing the last question, with mandatory flag 0 and answer 0, leaves exactly one
        // question unanswered.
        dao.updateExamAnswer(0, 0, dao.getExamQuestionAnswers(header).get(59).getId());
        ExamDetailActivity exam = openExam(header);
        exam.finishFab.performClick();
        idle();
        assertEquals(exam.getString(R.string.Complete_ExamHeader_Error_QuestionMandatory), contentOf(latestSweetDialog()));
        // The refusal opens no other screen.
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void unpaidFinishOpensActivationWherePayingAndActivatingAreRefused() {
        int header = homeWithTriable();
        answerAll(header, 3);
        ExamActivationActivity activation = finishConfirmed(header);
        // Unpaid, the exam activation button leaves the exam incomplete (0), and the app
        // activation button shows an error; the device's IMEI also fails verification and the
        // screen stays open.
        tapRipple(activation, R.id.RippleView_butt_activateexam);
        assertEquals(0, dao.getExamComplete(header));
        tapRipple(activation, R.id.RippleView_butt_activate);
        assertEquals(activation.getString(R.string.Error_ActivateApp_Content), contentOf(latestSweetDialog()));
        assertEquals(0, dao.getExamComplete(header));
        assertFalse(Controller.verifyActivation(activation, ((Controller) activation.getApplication()).getImei()));
        assertFalse(activation.isFinishing());
    }

    @Test
    public void paidFinishStoresTheFiveScoresAndTheExamThenOpensReadOnly() {
        // Marks the product paid before the exam is created, so activation completes the exam.
        BillingHelper.setPaidForTest(SKU, true);
        int header = homeWithTriable();
        answerAll(header, 3);
        ExamActivationActivity activation = finishConfirmed(header);
        tapRipple(activation, R.id.RippleView_butt_activateexam);
        assertEquals(activation.getString(R.string.Complete_ExamHeader_Content), contentOf(latestSweetDialog()));
        assertEquals(1, dao.getExamComplete(header));
        // Each factor has twelve answers of 3, and 6 - 3 is also 3, so reverse-keyed questions
        // change nothing and every score is 12 × 3 = 36.
        assertArrayEquals(new double[]{36, 36, 36, 36, 36}, scores(header), 0);

        ExamDetailActivity exam = openExam(header);
        // A completed exam opens read-only: the finish button is gone and the answer radios on a
        // page are disabled.
        assertEquals(View.GONE, exam.finishFab.getVisibility());
        ((RecyclerView) exam.findViewById(R.id.recyclerview_question)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertFalse(exam.fragments.get(0).getView().findViewById(R.id.radioAnswer1).isEnabled());
    }

    @Test
    public void newExamFromTheCardIsRefusedWhileOneIsPendingElseOpens() {
        int header = homeWithTriable();
        // While the triable's exam is incomplete, the card's new-exam button shows a warning and
        // starts nothing.
        cardButton(R.id.Card_ic_new_exam).performClick();
        idle();
        assertEquals(home.getString(R.string.HasNoneCompleteExam), contentOf(latestSweetDialog()));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Saving scores for the pending exam, here from an empty model, lets the same button
        // create and open a new exam.
        dao.saveExamScores(header, new ExamHeaderWithTriableScore_Model());
        cardButton(R.id.Card_ic_new_exam).performClick();
        idle();
        int newHeader = headerOf(next(home, ExamDetailActivity.class));
        assertTrue(newHeader != header);
        assertEquals(0, dao.getExamComplete(newHeader));
        // The new exam has its own header: incomplete, with 60 rows and no answers.
        assertTrue(dao.getExamQuestionAnswers(newHeader).size() == 60 && !dao.isExamAnswered(newHeader));
    }

    // scoring: factor f (N, E, O, A, C) is questions f+1, f+6, ..., f+56; a reverse-keyed answer a counts 6 - a
    @Test
    public void eachFactorIsTheSumOfItsTwelveAnswersReverseKeyedOnesReversed() {
        int header = homeWithTriable();
        for (AnswerRecord q : dao.getExamQuestionAnswers(header)) {
            // counts is the factor index plus one: question 1 counts 1 (N), 7 counts 2 (E), 60
            // counts 5 (C). Reverse-keyed rows store 6 - counts, which scoring turns back into
            // counts, so the totals run from 12 × 1 to 12 × 5.
            int counts = (q.getQuestionNO() - 1) % 5 + 1;
            dao.updateExamAnswer(q.getQuestionMandatory(), q.getQuestionMandatory() == 1 ? 6 - counts : counts, q.getId());
        }
        assertTrue(((Controller) home.getApplication()).saveExamResults(home, dao.getExamQuestionAnswers(header).get(0)));
        assertArrayEquals(new double[]{12, 24, 36, 48, 60}, scores(header), 0);
    }

    @Test
    public void unansweredQuestionsAddNothingEvenWhenReverseKeyed() {
        int header = homeWithTriable();
        // No answers were given, so every answer is 0; the expected zeros show that a
        // reverse-keyed 0 is not counted as 6 - 0.
        assertTrue(((Controller) home.getApplication()).saveExamResults(home, dao.getExamQuestionAnswers(header).get(0)));
        assertArrayEquals(new double[]{0, 0, 0, 0, 0}, scores(header), 0);
    }

    // the finish checks: every question answered, and no two neighbouring questions left unanswered
    @Test
    public void finishChecksNeedEveryAnswerAndNoNeighbouringGaps() {
        int header = homeWithTriable();
        answerAll(header, 2);
        // With every question answered, all three checks pass.
        assertTrue(dao.isExamAnsweredFully(header) && dao.isExamAnswered(header) && dao.isAnswerOrdered(header));
        List<AnswerRecord> questions = dao.getExamQuestionAnswers(header);
        // Clearing questions 10 and 20 fails both answered checks, but the gaps are not
        // neighbours, so the order check still passes.
        dao.updateExamAnswer(0, 0, questions.get(9).getId());
        dao.updateExamAnswer(0, 0, questions.get(19).getId());
        assertFalse(dao.isExamAnsweredFully(header) || dao.isExamAnswered(header));
        assertTrue(dao.isAnswerOrdered(header));
        // Clearing question 11, next to question 10, creates two neighbouring gaps, which the
        // order check refuses.
        dao.updateExamAnswer(0, 0, questions.get(10).getId());
        assertFalse(dao.isAnswerOrdered(header));
    }

    // the home screen listing one triable (group 1, sex 2, married 3, education 4, age 30, 1402/01/05); returns its exam
    private int homeWithTriable() {
        // The returned home screen is discarded; the triable is inserted afterwards, and the new
        // home screen started at the end lists it.
        registerAndOpenHome();
        dao = new ExamDao(RuntimeEnvironment.getApplication());
        PersonInfo person = new PersonInfo();
        person.setPersonIdentify(1);
        person.setGroupIdentify(dao.getActiveGroups().get(0).getGroupInfoId());
        person.setfName("Sara");
        person.setlName("Ahmadi");
        person.setSex(2);
        person.setAge(30);
        person.setMarried(3);
        person.setEducation(4);
        person.setPersianDate(14020105);
        // insertTriable returns the id of the exam created with the triable, which the tests use
        // as the exam header.
        int header = (int) dao.insertTriable(person);
        home = start(MainActivity.class);
        return header;
    }

    /**
     * View with that id inside the first card of the home triable list.
     */
    private View cardButton(int id) {
        RecyclerView list = home.findViewById(R.id.recyclerview_triableresult);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /**
     * Starts the exam screen directly, with the header id as a string extra that headerOf parses
     * back.
     */
    private static ExamDetailActivity openExam(int header) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
        intent.putExtra("examheaderId", String.valueOf(header));
        return start(ExamDetailActivity.class, intent);
    }

    /**
     * The finish button asks for confirmation; confirming opens the activation screen.
     */
    private static ExamActivationActivity finishConfirmed(int header) {
        ExamDetailActivity exam = openExam(header);
        exam.finishFab.performClick();
        idle();
        assertEquals(exam.getString(R.string.Complete_ExamHeader_Confirm), contentOf(latestSweetDialog()));
        confirm(latestSweetDialog());
        return next(exam, ExamActivationActivity.class);
    }

    /**
     * Gives every question the same answer and passes each row's mandatory flag back unchanged.
     */
    private void answerAll(int header, int answer) {
        for (AnswerRecord q : dao.getExamQuestionAnswers(header)) {
            dao.updateExamAnswer(q.getQuestionMandatory(), answer, q.getId());
        }
    }

    /**
     * Reads the stored scores in the order N, E, O, A, C used by the expected arrays.
     */
    private double[] scores(int header) {
        PersonalityScores s = dao.openReadableDatabase().loadExamScores(header);
        return new double[]{s.getPsychotic(), s.getExtroversionIntrospection(), s.getPassionFreshExperiences(),
                s.getAgreeableness(), s.getNeoResponsibility()};
    }

    private static int headerOf(Activity exam) {
        return Integer.parseInt(exam.getIntent().getStringExtra("examheaderId"));
    }

    private static MaterialSpinner spinner(Activity activity, int id) {
        return (MaterialSpinner) activity.findViewById(id);
    }

    private static CharSequence layoutError(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    private static AlertDialog datePicker(Activity activity) {
        // Idles first so the picker fragment shown by the form is attached and can be found by its
        // tag.
        idle();
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        assertNotNull("no date picker", picker);
        return (AlertDialog) picker.getDialog();
    }

    /**
     * Walks the tree depth-first in child order, so the pickers come out in the order they are
     * laid out.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    // a tap on the settings row of the preference with that key
    private static void clickPreference(SettingsActivity settings, int keyId) {
        ListView rows = settings.getListView();
        String key = settings.getString(keyId);
        // Scans the settings list for the Preference row with that key and clicks it through the
        // list; if no row has the key, the test fails.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof android.preference.Preference && key.equals(((android.preference.Preference) row).getKey())) {
                rows.performItemClick(null, i, rows.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }
}
