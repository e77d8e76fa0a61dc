/*
 * Application subclass holding app-wide helpers: device identifiers, connectivity, file and PDF
 * output, decryption, the activation check, server requests and saving computed exam scores.
 * Static helpers need only their arguments, while instance methods use this Application as their
 * Context. Each method that opens an ExamDao closes it before returning. Server requests call
 * AppServer directly and pass its answer straight to the given callback.
 */
package ir.elmevel.neoexam.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.core.common.callback.ActivationCallback;
import app.core.common.callback.LoginCallback;
import app.database.ExamDao;
import app.listener.RegisterCallback;
import app.util.AppPreferences;
import app.util.ScoreCalculator;

import ir.elmevel.neoexam.model.AnswerRecord;
import ir.elmevel.neoexam.model.ExamHeaderWithTriableScore_Model;
import ir.elmevel.neoexam.model.enums.TimingPosition;
import ir.elmevel.neoexam.server.AppServer;

public class Controller extends Application {

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    // older databases lack tbl_message.title
    public static void addTitleColumn(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("PRAGMA table_info(tbl_message)", null);
        boolean hasTitle = false;
        while (cursor.moveToNext()) {
            if ("title".equals(cursor.getString(cursor.getColumnIndex("name")))) {
                hasTitle = true;
            }
        }
        cursor.close();
        // The column is added only when it is absent, so calling this again on an upgraded
        // database changes nothing.
        if (!hasTitle) {
            database.execSQL("ALTER TABLE tbl_message ADD COLUMN title varchar(100)");
        }
    }

    public boolean canReadDeviceId() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        String imei = null;
        try {
            // Without READ_PHONE_STATE the telephony id is not read at all; an exception from the
            // call also leaves imei null.
            if (canReadDeviceId()) {
                imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            imei = null;
        }
        // A null or blank id falls back to ANDROID_ID, and a null from that becomes "", so callers
        // never receive null.
        if (isNullOrBlank(imei)) {
            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSimSerialNumber() {
        try {
            // A null serial or any exception, such as a SecurityException when the permission is
            // missing, gives "".
            String serial = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneNumber() {
        try {
            // Same contract as getSimSerialNumber: a null number or any exception gives "".
            String number = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String padText(int n, TimingPosition position, String text) {
        // Example: n = 3, Before, "ab" gives "   ab"; any other position appends the spaces,
        // giving "ab   ". A negative n throws NegativeArraySizeException.
        char[] spaces = new char[n];
        Arrays.fill(spaces, ' ');
        return position == TimingPosition.Before ? new String(spaces) + text : text + new String(spaces);
    }

    public static boolean isNullOrBlank(String text) {
        // trim strips every character up to the space code, so a string of only tabs or newlines
        // also counts as blank.
        return text == null || text.trim().length() == 0;
    }

    public static File createExternalDir(String rootFolder, String appName, String subFolder, String folderName) {
        // mkdirs also creates missing parent folders; the File is returned whether or not creation
        // succeeded.
        File dir = new File(Environment.getExternalStorageDirectory(), rootFolder + File.separator + appName
                + File.separator + subFolder + File.separator + folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean writeFile(String body, String path, String fileName, String fileType) {
        // Writes to path/fileName+fileType as UTF-8 and replaces any existing file. Example: ("x",
        // "/d", "out", ".json") writes /d/out.json. Try-with-resources closes the writer on both
        // outcomes.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(path, fileName + fileType)), StandardCharsets.UTF_8)) {
            writer.write(body);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // one page the size of the view
    public void printViewToPdf(OutputStream outputStream, View view, Context context) throws IOException {
        PdfDocument document = new PdfDocument();
        try {
            // The single page, numbered 1, takes the view's current width and height, so the view
            // must already be laid out.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            view.draw(page.getCanvas());
            document.finishPage(page);
            document.writeTo(outputStream);
        } finally {
            // close() runs in finally, so the document's resources are freed even when drawing or
            // writing throws.
            document.close();
        }
    }

    public String decrypt(String text, String key) {
        // Null or blank input returns "" without touching the key.
        if (isNullOrBlank(text)) {
            return "";
        }
        try {
            // The AES key is the first 16 bytes of the SHA-256 of the key's UTF-8 bytes, giving
            // AES-128; the input is Base64 text.
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // the licence check: the stored activation code, hashed with the device id, must be the one saved in the database
    public static boolean verifyActivation(Activity activity, String imei) {
        // No stored code means not activated, decided without opening the database.
        String code = AppPreferences.getActivationCode(activity);
        if (isNullOrBlank(code)) {
            return false;
        }
        ExamDao examDao = new ExamDao(activity);
        String saved = examDao.getActivationCode();
        examDao.close();
        // imei must not be null; getImei returns "" rather than null. A null saved code compares
        // unequal, giving false.
        return CryptoUtil.hashPassword(code, imei.getBytes()).equals(saved);
    }

    public void requestActivationCode(ActivationCallback callback) {
        // The device id comes from getImei, and the server's answer goes to onActivationResult on
        // the calling thread.
        callback.onActivationResult(AppServer.requestActivationCode(getImei()));
    }

    public void registerUser(String mobile, RegisterCallback callback) {
        callback.onRegisterResult(AppServer.register(mobile));
    }

    public void requestPasswordRecovery(LoginCallback callback) {
        ExamDao examDao = new ExamDao(this);
        // The stored phone number is read and the DAO closed before the server call.
        String phone = examDao.getStoredPhoneNumber();
        examDao.close();
        callback.onOperationResult(AppServer.requestPasswordRecovery(phone));
    }

    public void submitPasswordReset(LoginCallback callback, String password) {
        callback.onOperationResult(AppServer.resetPassword(password));
    }

    /**
     * Computes five trait scores for the record's exam header, one per ScoreCalculator question
     * group, and saves them together; only the record's header id is used.
     */
    public boolean saveExamResults(Context context, AnswerRecord record) {
        ScoreCalculator calculator = new ScoreCalculator(context);
        int examHeaderId = record.getExamHeaderId();
        ExamHeaderWithTriableScore_Model scores = new ExamHeaderWithTriableScore_Model();
        scores.setPsychotic(calculator.computeScore(examHeaderId, calculator.group1Ids));
        scores.setExtroversionIntrospection(calculator.computeScore(examHeaderId, calculator.group2Ids));
        scores.setPassionFreshExperiences(calculator.computeScore(examHeaderId, calculator.group3Ids));
        scores.setAgreeableness(calculator.computeScore(examHeaderId, calculator.group4Ids));
        scores.setNeoResponsibility(calculator.computeScore(examHeaderId, calculator.group5Ids));
        ExamDao examDao = new ExamDao(context);
        long result = examDao.saveExamScores(examHeaderId, scores);
        examDao.close();
        // Success only when saveExamScores returns exactly 1; 0 or any other count reports false.
        return result == 1;
    }
}
