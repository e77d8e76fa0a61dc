package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.elmevel.neoexam.R;

// Runs the app as a user would: permissions granted, taps on its buttons, and the screens it opens followed.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    static final String MOBILE = "09121234567";

    @Before
    public void grantPermissions() {
        // Granted before every test: exports write under external storage, and activation reads
        // the device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        // Runs only the tasks that are due now. Delayed tasks need idleFor, as ExamTest does for
        // DELAY_MS.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are laid out and can be clicked.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    // the screen that the activity opened last, started as the system would start it
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // This removes the intent from the recorded list. A second call on the same activity needs
        // a second start, and returns null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The same intent is used, so the extras the app put in reach the new screen.
        return start(expected, intent);
    }

    // a tap on a button inside a RippleView: the button's handler runs, then the ripple it starts is drawn to its end
    static void tapRipple(Activity activity, int rippleId) {
        RippleView ripple = (RippleView) activity.findViewById(rippleId);
        // Taps the wrapped child when there is one, otherwise the ripple itself.
        View button = ripple.getChildCount() > 0 ? ripple.getChildAt(0) : ripple;
        button.performClick();
        ripple.animateRipple(1, 1);
        // createBitmap rejects a width or height of 0, which an unmeasured view reports.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ripple.getWidth()), Math.max(1, ripple.getHeight()), Bitmap.Config.ARGB_8888));
        // The frame count is duration / frameRate, plus two draws. For example, 400 / 10 gives 42
        // draws, enough to pass the ripple's last frame.
        for (int frame = 0; frame <= ripple.getRippleDuration() / ripple.getFrameRate() + 1; frame++) {
            ripple.draw(canvas);
        }
        // Work posted when the ripple ends, such as starting the next screen, runs here.
        idle();
    }

    static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    static SweetAlertDialog latestSweetDialog() {
        // The most recently shown dialog. The cast fails if that dialog is not a SweetAlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog was shown", dialog);
        return (SweetAlertDialog) dialog;
    }

    static String contentOf(SweetAlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Idling lets the confirm handler's posted work, such as a following dialog or screen, run
        // before the caller checks it.
        idle();
    }

    // registers this device with a valid mobile number from the first screen and returns the home screen it opens
    static MainActivity registerAndOpenHome() {
        RegistrationActivity registration = start(RegistrationActivity.class);
        type(registration, R.id.txt_mobileno, MOBILE);
        tapRipple(registration, R.id.RippleView_button_Register);
        return next(registration, MainActivity.class);
    }
}
