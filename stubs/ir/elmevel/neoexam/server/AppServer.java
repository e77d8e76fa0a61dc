// Stand-in for the app's own web server (registration, password recovery and the licence server), which is not
// served here: it answers in-process, with the answers the app's Controller expects from it.
package ir.elmevel.neoexam.server;

import java.security.SecureRandom;

public class AppServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    // "1" when the mobile number is a valid Iranian mobile number (09 and nine digits), else "0"
    public static String register(String mobile) {
        return mobile != null && mobile.matches("^09\\d{9}$") ? "1" : "0";
    }

    // "-1" when no phone is stored, else a new six-digit temporary code
    public static String requestPasswordRecovery(String storedPhone) {
        if (storedPhone == null || storedPhone.isEmpty()) {
            return "-1";
        }
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    // "1" when the new password is not empty, else "0"
    public static String resetPassword(String password) {
        return password != null && !password.isEmpty() ? "1" : "0";
    }

    // the licence server always refuses: no activation code
    public static String requestActivationCode(String imei) {
        return "";
    }
}
