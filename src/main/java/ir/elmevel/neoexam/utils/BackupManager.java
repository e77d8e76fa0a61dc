package ir.elmevel.neoexam.utils;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class BackupManager extends BackupAgentHelper {

    // A key to uniquely identify the set of backup data
    static final String PREFS_BACKUP_KEY = "MCMI3EXAM";

    // Allocate a helper and add it to the backup agent
    public void onCreate() {
        // Backs up the shared preferences file "HAMRAZ". PREFS_BACKUP_KEY has to stay the same, or
        // earlier backups will not restore into this helper.
        android.app.backup.BackupHelper helper = new SharedPreferencesBackupHelper(this, "HAMRAZ");
        addHelper(PREFS_BACKUP_KEY, helper);
    }
}
