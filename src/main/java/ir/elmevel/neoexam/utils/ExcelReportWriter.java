/*
 * Exports exam results to a one-sheet Excel workbook through the JXL library, in one of two
 * layouts chosen by the report type. One constructor takes a single person's details and profile
 * scores, the other a list of per-person result rows, and setFilePath must be called before
 * exportReport. exportReport creates the workbook, then writeHeaders builds the two shared cell
 * formats and writes the localized header labels, and only after that writeDataRows fills in the
 * values. The order matters because the formats are fields that only writeHeaders creates.
 */
package ir.elmevel.neoexam.utils;

import android.content.Context;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.PersonalityScores;
import ir.elmevel.neoexam.model.PersonInfo;
import ir.elmevel.neoexam.model.enums.ReportType;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ExcelReportWriter {


    /**
     * Used only to look up the localized header texts from string resources.
     */
    Context context;
    private String filePath;

    /**
     * Bold format for header labels; both formats stay null until writeHeaders runs.
     */
    private WritableCellFormat profileFormat;
    private WritableCellFormat infoFormat;
    private PersonalityScores profile;
    private PersonInfo person;
    private ReportType reportType;
    private List<ExamHeaderWithTriableScore_Model> models;

    /**
     * Sets up a personal report: models stays null, so this instance is meant for
     * REPORT_TYPE_PERSONAL, whose branches read only person and profile.
     */
    public ExcelReportWriter(Context context, PersonalityScores profile, PersonInfo person, ReportType reportType) {
        this.context = context;
        this.profile = profile;
        this.person = person;
        this.reportType = reportType;
    }

    /**
     * Sets up a full report: person and profile stay null, so this instance is meant for
     * REPORT_TYPE_Full, whose branches read only models.
     */
    public ExcelReportWriter(Context context, List<ExamHeaderWithTriableScore_Model> models, ReportType reportType) {
        this.context = context;
        this.models = models;
        this.reportType = reportType;
    }

    private void writeProfileCell(WritableSheet sheet, int col, int row, String data) throws WriteException {
        Label label = new Label(col, row, data, profileFormat);
        sheet.addCell(label);
    }

    /**
     * Plain, non-bold cell used for every data value.
     */
    private void writeInfoCell(WritableSheet sheet, int col, int row, String data) throws WriteException {
        Label label = new Label(col, row, data, infoFormat);
        sheet.addCell(label);
    }

    /**
     * Places values under the labels writeHeaders put in the same columns. If the report type
     * matches neither branch, nothing is written.
     */
    private void writeDataRows(WritableSheet sheet) throws WriteException {
        if (ReportType.REPORT_TYPE_PERSONAL == reportType) {
            writeInfoCell(sheet, 0, 1, String.valueOf(person.getfName()));
            writeInfoCell(sheet, 1, 1, String.valueOf(person.getlName()));
            writeInfoCell(sheet, 2, 1, String.valueOf(person.getPersonIdentify()));
            writeInfoCell(sheet, 3, 1, String.valueOf(person.getGroupIdentify()));
            writeInfoCell(sheet, 4, 1, String.valueOf(person.getSex()));
            writeInfoCell(sheet, 5, 1, String.valueOf(person.getAge()));
            writeInfoCell(sheet, 6, 1, String.valueOf(person.getMarried()));
            writeInfoCell(sheet, 7, 1, String.valueOf(person.getEducation()));
            writeInfoCell(sheet, 8, 1, String.valueOf(person.getJobTitle()));
            writeInfoCell(sheet, 9, 1, String.valueOf(person.getPersianDate()));

            // Score values go on row 4 under the score headers on row 3, so row 2 stays empty
            // between the person block and the score block.
            writeInfoCell(sheet, 0, 4, String.valueOf(profile.getPsychotic()));
            writeInfoCell(sheet, 1, 4, String.valueOf(profile.getExtroversionIntrospection()));
            writeInfoCell(sheet, 2, 4, String.valueOf(profile.getPassionFreshExperiences()));
            writeInfoCell(sheet, 3, 4, String.valueOf(profile.getAgreeableness()));
            writeInfoCell(sheet, 4, 4, String.valueOf(profile.getNeoResponsibility()));
        } else if (ReportType.REPORT_TYPE_Full == reportType) {
            // Each model gets its own row, shifted down one below the header row. For example, the
            // third model (i = 2) lands on row 3. An empty list leaves only the header row.
            for (int i = 0; i < models.size(); i++) {
                ExamHeaderWithTriableScore_Model model = models.get(i);
                writeInfoCell(sheet, 0, i + 1, String.valueOf(model.getPersonIdentify()));
                writeInfoCell(sheet, 1, i + 1, String.valueOf(model.getGroupInfoName()));
                writeInfoCell(sheet, 2, i + 1, String.valueOf(model.getSex()));
                writeInfoCell(sheet, 3, i + 1, String.valueOf(model.getAge()));
                writeInfoCell(sheet, 4, i + 1, String.valueOf(model.getMarried()));
                writeInfoCell(sheet, 5, i + 1, String.valueOf(model.getPersianDate()));
                writeInfoCell(sheet, 6, i + 1, String.valueOf(model.getPsychotic()));
                writeInfoCell(sheet, 7, i + 1, String.valueOf(model.getExtroversionIntrospection()));
                writeInfoCell(sheet, 8, i + 1, String.valueOf(model.getPassionFreshExperiences()));
                writeInfoCell(sheet, 9, i + 1, String.valueOf(model.getAgreeableness()));
                writeInfoCell(sheet, 10, i + 1, String.valueOf(model.getNeoResponsibility()));
            }
        }
    }

    /**
     * Creates both cell formats as a side effect, writes the header labels for the current report
     * type, then applies an autosizing column view.
     */
    private void writeHeaders(WritableSheet sheet) throws WriteException {
        WritableFont infoFont = new WritableFont(WritableFont.ARIAL, 10);
        infoFormat = new WritableCellFormat(infoFont);
        infoFormat.setWrap(true);

        WritableFont profileFont = new WritableFont(
                WritableFont.ARIAL, 10, WritableFont.BOLD,
                false, UnderlineStyle.NO_UNDERLINE);

        profileFormat = new WritableCellFormat(profileFont);
        profileFormat.setWrap(true);

        // One shared column view with autosize on, reused for every header column.
        CellView cellStyles = new CellView();

        cellStyles.setFormat(infoFormat);
        cellStyles.setFormat(profileFormat);
        cellStyles.setAutosize(true);

        // Personal layout uses two header blocks: person fields across row 0 (columns 0 to 9) and
        // the five scores across row 3 (columns 0 to 4).
        if (ReportType.REPORT_TYPE_PERSONAL == reportType) {
            writeProfileCell(sheet, 0, 0, context.getResources().getString(R.string.excel_triable_fname));
            writeProfileCell(sheet, 1, 0, context.getResources().getString(R.string.excel_triable_lname));
            writeProfileCell(sheet, 2, 0, context.getResources().getString(R.string.excel_triable_exclusive_number));
            writeProfileCell(sheet, 3, 0, context.getResources().getString(R.string.excel_triable_group_code));
            writeProfileCell(sheet, 4, 0, context.getResources().getString(R.string.excel_triable_gender_code));
            writeProfileCell(sheet, 5, 0, context.getResources().getString(R.string.excel_triable_age));
            writeProfileCell(sheet, 6, 0, context.getResources().getString(R.string.excel_triable_marriage_code));
            writeProfileCell(sheet, 7, 0, context.getResources().getString(R.string.excel_triable_educational_status_code));
            writeProfileCell(sheet, 8, 0, context.getResources().getString(R.string.excel_triable_job_title));
            writeProfileCell(sheet, 9, 0, context.getResources().getString(R.string.excel_triable_operation_date));

            writeProfileCell(sheet, 0, 3, context.getResources().getString(R.string.profile_Psychotic));
            writeProfileCell(sheet, 1, 3, context.getResources().getString(R.string.profile_ExtroversionIntrospection));
            writeProfileCell(sheet, 2, 3, context.getResources().getString(R.string.profile_PassionFreshExperiences));
            writeProfileCell(sheet, 3, 3, context.getResources().getString(R.string.profile_Agreeableness));
            writeProfileCell(sheet, 4, 3, context.getResources().getString(R.string.profile_NeoResponsibility));
        } else if (ReportType.REPORT_TYPE_Full == reportType) {
            writeProfileCell(sheet, 0, 0, context.getResources().getString(R.string.excel_triable_exclusive_number));
            writeProfileCell(sheet, 1, 0, context.getResources().getString(R.string.excel_triable_group_Name));
            writeProfileCell(sheet, 2, 0, context.getResources().getString(R.string.excel_triable_gender_code));
            writeProfileCell(sheet, 3, 0, context.getResources().getString(R.string.excel_triable_age));
            writeProfileCell(sheet, 4, 0, context.getResources().getString(R.string.excel_triable_marriage_code));
            writeProfileCell(sheet, 5, 0, context.getResources().getString(R.string.excel_triable_operation_date));

            writeProfileCell(sheet, 6, 0, context.getResources().getString(R.string.profile_Psychotic));
            writeProfileCell(sheet, 7, 0, context.getResources().getString(R.string.profile_ExtroversionIntrospection));
            writeProfileCell(sheet, 8, 0, context.getResources().getString(R.string.profile_PassionFreshExperiences));
            writeProfileCell(sheet, 9, 0, context.getResources().getString(R.string.profile_Agreeableness));
            writeProfileCell(sheet, 10, 0, context.getResources().getString(R.string.profile_NeoResponsibility));
        }
        // getColumns counts only the columns that hold cells so far, which here means the header
        // columns: 10 for a personal report, 11 for a full one, and 0 when no branch matched. That
        // is why this loop runs after the labels are written.
        for (int column = 0; column < sheet.getColumns(); column++) {
            sheet.setColumnView(column, cellStyles);
        }
    }

    /**
     * Must be set before exportReport; the path is passed straight to new File, which throws
     * NullPointerException on null.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Builds the whole workbook in one pass and writes it to filePath, replacing the contents of
     * any existing file at that path.
     */
    public void exportReport() throws WriteException, IOException {
        File file = new File(filePath);
        WorkbookSettings workbookSettings = new WorkbookSettings();
        workbookSettings.setLocale(new Locale("fa", "IR"));//for Persian
        WritableWorkbook fileWorkBook = Workbook.createWorkbook(file, workbookSettings);
        // The new sheet is inserted at index 0, so getSheet(0) on the next line returns it.
        fileWorkBook.createSheet("Report", 0);
        WritableSheet excelSheet = fileWorkBook.getSheet(0);
        writeHeaders(excelSheet);
        writeDataRows(excelSheet);
        // Cells exist only in memory until write; close then finishes the file and releases the
        // workbook.
        fileWorkBook.write();
        fileWorkBook.close();

    }
}
