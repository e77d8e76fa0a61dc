/*
 * Home screen: it inherits its triable list from SearchTriableResult and adds an options menu. The
 * menu opens the other screens, backs up or restores the database, and imports exams from JSON
 * files. Each menu action ends in a dialog or a new activity. A successful import, and every
 * return from another screen, rebuilds the activity with recreate(). Deleting an exam header is
 * confirmed in a dialog before DeleteConfirmListener receives the ids.
 */
package ir.elmevel.neoexam.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import app.database.BackupUtils;
import app.database.ExamDao;

import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.utils.Controller;
import ir.elmevel.neoexam.utils.DialogUtils;
import ir.elmevel.neoexam.utils.JSONParser;

// home: the list of every triable, with the options that reach the rest of the app
public class MainActivity extends SearchTriableResult {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four search parameters go into the intent as empty strings before super.onCreate, so
        // they are already there when the inherited creation code runs.
        getIntent().putExtra("fName_param", "");
        getIntent().putExtra("lName_param", "");
        getIntent().putExtra("FromAge_param", "");
        getIntent().putExtra("ToAge_param", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // recreate() on every restart runs onCreate again, so everything built there, including
        // the inherited list and the empty search parameters, is built anew.
        recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; ids not listed here fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_NewTriable:
                startActivity(new Intent(this, TriableActivity.class));
                return true;
            case R.id.action_Search:
                startActivity(new Intent(this, SearchTriableParam.class));
                return true;
            case R.id.action_Messages:
                startActivity(new Intent(this, MessageActivity.class));
                return true;
            case R.id.action_ActivateApp:
                startActivity(new Intent(this, MainActivationActivity.class));
                return true;
            case R.id.action_Settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_Backup:
                String folder = getString(R.string.backup_folder_name) + File.separator;
                // The && stops after a failed directory creation, so no copy is tried; either
                // failure shows the error text with the error dialog type.
                boolean saved = BackupUtils.createBackupDirectory(folder)
                        && BackupUtils.backupDatabase(getPackageName(), folder, BackupUtils.DATABASE_NAME);
                DialogUtils.showAlert(this, getString(R.string.menu_Backup),
                        getString(saved ? R.string.backup_success : R.string.backup_error), saved ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
                return true;
            case R.id.action_Restore:
                // The restore source is a fixed path on external storage: backup folder name, then
                // the database file name. If that file is missing, restoreDatabase is never called
                // and the error alert appears.
                File backup = new File(Environment.getExternalStorageDirectory(), getString(R.string.backup_folder_name) + File.separator + BackupUtils.DATABASE_NAME);
                boolean restored = backup.exists() && BackupUtils.restoreDatabase(getPackageName(), backup.getAbsolutePath(), BackupUtils.DATABASE_NAME);
                DialogUtils.showAlert(this, getString(R.string.menu_Restore),
                        getString(restored ? R.string.restore_success : R.string.restore_error), restored ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
                return true;
            case R.id.action_Import:
                showImportFiles();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showImportFiles() {
        // The import folder sits on external storage under four path segments taken from string
        // resources. It is created if missing, so the first import finds an empty folder rather
        // than none.
        final File folder = Controller.createExternalDir(getString(R.string.root_hamraz_data_folder), getString(R.string.app_name),
                getString(R.string.hamraz_profile_sub_app_folder), getString(R.string.hamraz_json_sub_profiles_folder));
        // File.list returns null when the folder cannot be read; the check below treats that like
        // an empty result and shows the no-file warning.
        final String[] files = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(getString(R.string.json_file_type));
            }
        });
        if (files == null || files.length == 0) {
            DialogUtils.showAlert(this, getString(R.string.menu_Import), getString(R.string.import_no_file), SweetAlertDialog.WARNING_TYPE);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_Import)
                .setItems(files, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index into files, the same array the dialog lists,
                        // so the chosen name maps back to its file inside folder.
                        importTriables(new File(folder, files[which]));
                    }
                })
                .show();
    }

    void importTriables(File file) {
        // A null parse result counts as a failed import and leaves the database untouched.
        List<ExamHeaderWithTriableScore_Model> exams = JSONParser.readFromJSON(file.getAbsolutePath(), "");
        boolean imported = false;
        if (exams != null) {
            ExamDao examDao = new ExamDao(this);
            // The DAO is closed right after the save, before any dialog is shown or the activity
            // is recreated.
            imported = examDao.saveExams(exams);
            examDao.close();
        }
        if (imported) {
            // On success the activity is rebuilt so the list is read again. Any failure, including
            // a null parse, only shows the error alert.
            recreate();
        } else {
            DialogUtils.showAlert(this, getString(R.string.menu_Import), getString(R.string.import_error), SweetAlertDialog.ERROR_TYPE);
        }
    }

    @Override
    public void onDeleteExamHeader(View v, final int examHeaderId, final int triableId) {
        // The dialog uses the tapped view's context. Cancel only dismisses it, and nothing is
        // deleted until confirm runs DeleteConfirmListener with both ids.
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
                .setConfirmClickListener(new DeleteConfirmListener(this, examHeaderId, triableId))
                .show();
    }
}
