// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), which is not served here.
// The token is a random UUID made once per install and kept in the app's SharedPreferences; until
// FirebaseInstanceIdService has given it a Context it is kept in memory and saved as soon as one is known.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private Context context;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    synchronized void attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_TOKEN, null);
        if (stored != null) {
            token = stored;
        } else if (token != null) {
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (context != null) {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
            }
        }
        return token;
    }
}
