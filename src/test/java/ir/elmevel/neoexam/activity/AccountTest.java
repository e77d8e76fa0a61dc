/*
 * Robolectric tests of registration, login, password recovery and the fingerprint fallback. They
 * drive the screens by typing and tapping through AppTestSupport helpers, then check the database,
 * preferences, dialogs and started activities. Robolectric gives each test a fresh application, so
 * the database and preferences start empty. registerAndRestart is the shared setup for the login
 * tests.
 */
package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.DatabaseUtils;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.database.DatabaseHelper;
import app.database.ExamDao;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.utils.CryptoUtil;

public class AccountTest extends AppTestSupport {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static long rows(String table) {
        // Opens a new DatabaseHelper on each call, reading the same database the app writes.
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(app()).getReadableDatabase(), table);
    }

    private static int loginFlag() {
        // The same preferences file and key the splash screen reads; 0 when unset.
        return app().getSharedPreferences("mySettings", Context.MODE_PRIVATE).getInt("loginflag", 0);
    }

    // registers from the launcher and starts the app again: the login screen it opens
    private static LoginActivity registerAndRestart() {
        // The first launch goes to registration because the flag is still 0. After registering,
        // the app moves to MainActivity, and the second launch goes to login because the flag is
        // now 1.
        RegistrationActivity registration = next(start(SplashActivity.class), RegistrationActivity.class);
        type(registration, R.id.txt_mobileno, MOBILE);
        tapRipple(registration, R.id.RippleView_button_Register);
        next(registration, MainActivity.class);
        return next(start(SplashActivity.class), LoginActivity.class);
    }

    private static void login(LoginActivity login, String password) {
        type(login, R.id.txt_password, password);
        tapRipple(login, R.id.RippleView_butt_login);
    }

    @Test
    public void registeringStoresQuestionsGroupAndUserThenNextStartAsksForLogin() {
        // the device id a phone without a readable IMEI gives (the host has neither)
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LoginActivity login = registerAndRestart();

        ExamDao dao = new ExamDao(app());
        // Registration seeds more than the user: 60 questions, 15 interpretation score rows and
        // one active group.
        assertEquals(60, dao.getQuestionCount());
        assertEquals(15, rows("tbl_InterpretationScore"));
        assertEquals(1, dao.getActiveGroups().size());
        assertEquals(app().getString(R.string.group_info_name), dao.getActiveGroups().get(0).getGroupInfoName());
        assertEquals(MOBILE, dao.getStoredPhoneNumber());
        // 16 bytes, the size generateSalt produces.
        assertEquals(16, dao.getSalt().length);
        // The stored device id equals ANDROID_ID, showing getImei's fallback was taken.
        assertEquals("a1b2c3d4e5f60718", DatabaseUtils.stringForQuery(new DatabaseHelper(app()).getReadableDatabase(),
                "SELECT IMEI FROM tbl_userinfo", null));
        assertEquals(1, loginFlag());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyOrMalformedNumberShowsItsMessageAndStoresNothing() {
        RegistrationActivity registration = start(RegistrationActivity.class);
        // Both an empty number and a ten-digit number starting 08 give the same regex dialog.
        for (String number : new String[]{"", "0812345678"}) {
            type(registration, R.id.txt_mobileno, number);
            tapRipple(registration, R.id.RippleView_button_Register);
            assertEquals(registration.getString(R.string.error_regex_txt_mobileNo), contentOf(latestSweetDialog()));
        }
        // The field's length error is checked once, after the last attempt.
        assertEquals(registration.getString(R.string.error_dataentry_txt_mobileNo_length),
                ((TextInputLayout) registration.findViewById(R.id.layout_mobile)).getError().toString());
        assertNull(shadowOf(registration).getNextStartedActivity());
        // The three counts are never negative, so a sum of 0 proves no user row, no question and
        // no login flag.
        assertEquals(0, rows("tbl_userinfo") + rows("tbl_Question") + loginFlag());
    }

    @Test
    public void securityImageOpensTheSecurityText() {
        RegistrationActivity registration = start(RegistrationActivity.class);
        registration.findViewById(R.id.img_secuity_content).performClick();
        idle();
        SecurityActivity security = next(registration, SecurityActivity.class);
        assertEquals(security.getString(R.string.security_text),
                ((TextView) security.findViewById(R.id.text_Security)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndTheThirdClosesTheApp() {
        LoginActivity login = registerAndRestart();
        login(login, "wrong");
        assertEquals(login.getString(R.string.error_passwrong_caption), contentOf(latestSweetDialog()));
        // The second wrong attempt keeps the screen open; the third finishes it without starting
        // another activity.
        login(login, "wrong");
        assertFalse(login.isFinishing());
        login(login, "wrong");
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsCodeStoresNewPasswordWhichThenLogsIn() {
        LoginActivity login = registerAndRestart();
        login.findViewById(R.id.txt_ForgetPassword).performClick();
        idle();
        RestorePasswordActivity restore = next(login, RestorePasswordActivity.class);
        String code = ((TextView) restore.findViewById(R.id.txt_RestorePasswordDefult)).getText().toString();
        // The recovery code shown is exactly six digits; on failure the message is the code
        // itself.
        assertTrue(code, code.matches("\\d{6}"));

        // Tapping with an empty password field must leave the user on this screen.
        tapRipple(restore, R.id.RippleView_butt_login);   // no new password: the server refuses, nothing stored
        assertEquals(restore.getString(R.string.error_operation_server), contentOf(latestSweetDialog()));
        assertNull(shadowOf(restore).getNextStartedActivity());

        type(restore, R.id.txt_password, "secret1");
        tapRipple(restore, R.id.RippleView_butt_login);
        next(restore, MainActivity.class);
        ExamDao dao = new ExamDao(app());
        // The new password is stored as hashPassword over the stored salt, the form the next login
        // compares against.
        assertEquals(CryptoUtil.hashPassword("secret1", dao.getSalt()), dao.getPassword());

        // A fresh launch now lands on login, and the new password leads to MainActivity.
        LoginActivity again = next(start(SplashActivity.class), LoginActivity.class);
        login(again, "secret1");
        next(again, MainActivity.class);
    }

    @Test
    public void withoutFingerprintSensorTheAreaStaysHiddenAndThePasswordWorks() {
        // Granted so the fingerprint path is reached; the host has no sensor, so the area hides
        // and a toast explains why.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        LoginActivity login = registerAndRestart();
        ExamDao dao = new ExamDao(app());
        dao.saveCredentials(CryptoUtil.hashPassword("secret1", dao.getSalt()), dao.getSalt());   // as a password reset stores it

        assertEquals(View.GONE, login.findViewById(R.id.layout_fingerprint).getVisibility());
        assertEquals(login.getString(R.string.desc_fingerprint_notexists), ShadowToast.getTextOfLatestToast());
        login(login, "secret1");
        next(login, MainActivity.class);
    }
}
