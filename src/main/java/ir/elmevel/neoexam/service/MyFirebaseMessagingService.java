/*
 * Handles incoming Firebase data messages. The data payload becomes JSON, is shown as a system
 * notification, is stored in the local message table, and is then either broadcast to the
 * foreground app or recorded as a pending new message. A message with a valid web link is shown as
 * an image notification when that image downloads, and the image is also saved as a JPEG under the
 * app's files directory; otherwise a text notification is shown. The notification opens
 * MessageActivity with the message text. Most failures are caught and logged, so one bad message
 * does not stop the service.
 */
package ir.elmevel.neoexam.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.util.Patterns;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.database.ExamDao;
import app.util.AppPreferences;

import ir.elmevel.neoexam.activity.MessageActivity;
import ir.elmevel.neoexam.model.Notification2;
import ir.elmevel.neoexam.model.enums.MessageType;
import ir.elmevel.neoexam.utils.DateUtils;
import ir.elmevel.neoexam.utils.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Replaced with a new helper for every notification shown, so no earlier instance is reused.
     */
    private NotificationHelper notificationHelper;

    /**
     * Requires the title and message keys; if either is missing, a JSONException is logged, and
     * both the notification and the database save are skipped.
     */
    private void handleMessageData(JSONObject jData) {
        try {
            String title = jData.getString("title");
            String message = jData.getString("message");
            String messageNonHtml = "";
            // messageNonHtml is optional: when it is absent, the exception is printed and an empty
            // string is passed on.
            try {
                messageNonHtml = jData.getString("messageNonHtml");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString returns an empty string when link is absent, so a missing link fails the
            // length check below rather than being null.
            String strUrl = jData.optString("link");
            String imagePath = "";
            Intent resultIntent = new Intent(getApplicationContext(), MessageActivity.class);
            resultIntent.putExtra("message", message);
            // show an image notification only when the linked image could be downloaded
            Bitmap image;
            // The conditions are evaluated left to right and stop at the first false one, so a
            // download is attempted only for a link longer than four characters that matches the
            // web URL pattern.
            if (strUrl != null && strUrl.length() > 4 && Patterns.WEB_URL.matcher(strUrl).matches()
                    && (image = downloadBitmap(strUrl)) != null) {
                // saveImage returns an empty path when writing fails; the stored message is then
                // typed as a plain message even though an image notification was shown.
                imagePath = saveImage(image, strUrl);
                showImageNotification(title, message, messageNonHtml, resultIntent, image);
            } else {
                showMessageNotification(title, message, messageNonHtml, resultIntent);
            }
            // Runs after either notification; strUrl is stored even when its download failed and
            // only a text notification was shown.
            saveMessage(message, strUrl, imagePath, title);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Runs after handleMessageData returns; that method catches its own errors, so this signal is
     * sent even when the message was not saved.
     */
    private void notifyPushReceived() {
        if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        } else {
            // app is in background, remember that a new message arrived
            AppPreferences.setHasNewMessage(getApplicationContext(), true);
        }
    }

    /**
     * Builds an unread record stamped with the current timestamp and Persian date. The type
     * depends only on the local image path: an empty imagePath gives code 1 (Message), and a saved
     * path gives code 2 (Image).
     */
    private void saveMessage(String message, String imageUrl, String imagePath, String title) {
        ExamDao dao = new ExamDao(getApplicationContext());
        Notification2 msg = new Notification2();
        msg.setMessage(message);
        msg.setImageurl(imageUrl);
        msg.setImagepath(imagePath);
        msg.setDatetime(DateUtils.getTimestamp());
        msg.setPersianDate(DateUtils.getPersianDate());
        msg.setTittle(title);
        msg.setWas_read("0");
        msg.setMessagetype((short) (imagePath.equals("") ?
                MessageType.Message : MessageType.Image).getCode());
        dao.openReadableDatabase();
        dao.insertMessage(msg);
        dao.close();

    }

    /**
     * Returns the absolute path of the written JPEG, or an empty string when opening or writing
     * the file throws.
     */
    private String saveImage(Bitmap bitmap, String link) {
        try {
            File main = new File(getApplicationContext().getFilesDir(), "images");
            if (!main.exists()) {
                // If the folder cannot be created, the FileOutputStream below throws
                // FileNotFoundException and an empty path is returned.
                main.mkdir();
            }

            // Create a name for the saved image

            String filename = "NEO-FFI-Exam-" + DateUtils.getTimestamp();
            filename = filename + ".jpg";
            // Spaces from the timestamp are stripped, so the file name contains none.
            File mypath = new File(main, filename.replace(" ", ""));
            FileOutputStream fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // After the write is done, flush and close the file stream
            fos.flush();
            fos.close();
            return mypath.getAbsolutePath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void showMessageNotification(String title, String message, String message2, Intent intent) {
        notificationHelper = new NotificationHelper(getApplicationContext());
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes
        // MessageActivity replace any existing task when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, message, message2, intent, null, "message");
    }

    private void showImageNotification(String title, String message, String message2, Intent intent, Bitmap image) {
        notificationHelper = new NotificationHelper(getApplicationContext());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The downloaded bitmap is handed to the helper with the "image" tag, while the text form
        // passes null and "message".
        notificationHelper.showNotification(title, message, message2, intent, image, "image");
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                // The string map of the data payload becomes a JSONObject whose values
                // handleMessageData reads by key.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleMessageData(json);
                notifyPushReceived();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    // Downloads the image linked in a notification

    public Bitmap downloadBitmap(String strUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // HttpURLConnection throws here for an HTTP error status, which ends in the catch and
            // yields null.
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
