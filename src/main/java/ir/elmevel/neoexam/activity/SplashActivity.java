/*
 * Launcher that routes straight on: to login when the stored login flag is 1, otherwise to
 * registration. It then finishes itself, so back does not return here.
 */
package ir.elmevel.neoexam.activity;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag reads as 0, so a fresh install goes to registration.
        boolean registered = getSharedPreferences("mySettings", MODE_PRIVATE).getInt("loginflag", 0) == 1;
        startActivity(new Intent(this, registered ? LoginActivity.class : RegistrationActivity.class));
        finish();
    }
}
