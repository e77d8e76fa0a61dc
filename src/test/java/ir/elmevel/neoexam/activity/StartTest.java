/*
 * Checks that a fresh install goes from the splash screen to registration, whose mobile-number
 * field must be present.
 */
package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import ir.elmevel.neoexam.R;

public class StartTest extends AppTestSupport {

    @Test
    public void freshInstallStartsOnRegistration() {
        SplashActivity splash = start(SplashActivity.class);
        RegistrationActivity registration = next(splash, RegistrationActivity.class);
        assertNotNull(registration.findViewById(R.id.txt_mobileno));
    }
}
