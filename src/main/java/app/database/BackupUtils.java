/*
 * Copies the app's SQLite database file between the app data area and external storage, and makes
 * the backup folder on external storage. Both copy methods build the live database path as
 * data/<packageName>/databases/NEO under the data directory and copy the whole file in one
 * FileChannel transfer. Each method reports its outcome as a boolean and logs or swallows caught
 * errors rather than passing them to the caller.
 */
package app.database;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class BackupUtils {

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false only when
     * creation fails; for example, "Backups" resolves to <external root>/Backups.
     */
    public static boolean createBackupDirectory(String dirString) {
        // Starts true so that a folder that already exists counts as success without any further
        // check.
        boolean success = true;

        File dir = new File(Environment.getExternalStorageDirectory(), dirString);

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating backup folder");
                success = false;
            } else
                success = true;
        }

        return success;
    }

    /**
     * Same file name that DatabaseHelper passes to SQLiteOpenHelper, so the copies act on the live
     * database file.
     */
    public static final String DATABASE_NAME = "NEO";

    @SuppressWarnings("resource")
    public static final boolean backupDatabase(String packageName, String dest, String destKey) {
        //database path
        final String inFileName = File.separator + "data" + File.separator + packageName + File.separator + "databases" + File.separator + DATABASE_NAME;

        // For packageName "a.b", dbFile becomes <data dir>/data/a.b/databases/NEO.
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        File dbFile = new File(data, inFileName);
        // dest and destKey are joined with no separator, so dest must end with one; "Backups/" +
        // "k1" gives <external root>/Backups/k1.
        String destDB = dest + destKey;

        File outFileName = new File(sd, destDB);

        //Open your local db as the input stream and the empty db as the output stream; both are closed on every path
        try (FileChannel src = new FileInputStream(dbFile).getChannel();
             FileChannel dst = new FileOutputStream(outFileName).getChannel()) {
            // Transfer bytes from the inputfile to the outputfile
            dst.transferFrom(src, 0, src.size());
        } catch (IOException e) {
            // Covers a missing source, a destination folder that does not exist, and write
            // failures.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Unlike backupDatabase, backupDB is used as a complete path and is not resolved against
     * external storage.
     */
    @SuppressWarnings("resource")
    public static final boolean restoreDatabase(String packageName, String backupDB, String restoreKey) {

        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // Restores only when the external storage root is writable; otherwise it returns false
            // and copies nothing.
            if (sd.canWrite()) {
                String currentDBPath = File.separator + "data" + File.separator + packageName + File.separator + "databases" + File.separator + DATABASE_NAME;

                File dest = new File(data, currentDBPath);
                File src = new File(backupDB);

                try (FileChannel source = new FileInputStream(src).getChannel();
                     FileChannel destination = new FileOutputStream(dest).getChannel()) {
                    // FileOutputStream truncates the live database file before the copy, so a
                    // failure partway through leaves it incomplete.
                    destination.transferFrom(source, 0, source.size());
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            // Any exception, including a missing backup file, is turned into false without being
            // logged.
            return false;
        }

        return true;
    }
}
