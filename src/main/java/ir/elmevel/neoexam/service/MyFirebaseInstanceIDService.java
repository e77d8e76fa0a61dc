/*
 * Listens for Firebase instance ID token refreshes, reads the new token and stores it in app
 * preferences, together with a flag marking that the token has changed.
 */
package ir.elmevel.neoexam.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.util.AppPreferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Saving reg id
        saveToken(refreshedToken);
    }

    private void saveToken(String token) {
        // Store the reg id and mark the token as changed
        AppPreferences.setRegId(getApplicationContext(), token);
        // The flag is raised only after the new token has been written, so preferences never show
        // a change without the new value.
        AppPreferences.setChangeToken(getApplicationContext(), true);
    }
}
