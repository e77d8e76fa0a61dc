package ir.elmevel.neoexam.utils;

import androidx.core.app.NotificationCompat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import app.util.AppPreferences;

import ir.elmevel.neoexam.R;

import java.util.List;

/**
 * Helper class for showing notifications.
 * <p/>
 * This class makes heavy use of the {@link NotificationCompat.Builder} helper
 * class to create notifications in a backward-compatible way.
 */
public class NotificationHelper {
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    // Returns true when no foreground process or top task belongs to this app.
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH (API 20) this checks the foreground processes' package lists. Older
        // releases check only the package of the single top task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = process.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            // Assumes at least one running task is returned.
            ActivityManager.RunningTaskInfo task = tasks.get(0);
            ComponentName componentInfo = task.topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts under tag senderId with id 101. Another picture notification from the same sender
     * replaces it, but a text notification (id 100) from that sender does not.
     */
    private void showBigPictureNotification(Bitmap returnedBitmap,
                                            NotificationCompat.Builder builder, int icon, String titleRavan, String ticker,
                                            String contextText, PendingIntent resultPendingIntent, Uri sound, String senderId) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(titleRavan);
        // Html.fromHtml strips markup so the summary line shows plain text.
        bigPictureStyle.setSummaryText(Html.fromHtml(ticker).toString());
        bigPictureStyle.bigPicture(returnedBitmap);
        builder.setSmallIcon(icon);
        builder.setTicker(titleRavan);
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setContentTitle(titleRavan);
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(sound);
        builder.setColor(Color.BLUE);
        builder.setStyle(bigPictureStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(icon);
        Bitmap icons = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.ic_launcher
        );
        builder.setLargeIcon(icons);
        // contextText must not be null; an empty value falls back to the ticker.
        builder.setContentText(contextText.equals("") ? ticker : contextText);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);


        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(senderId, 101, notification);
        // The badge goes up on every post, even when the post replaces an existing notification
        // with the same tag and id.
        AppPreferences.incrementUnreadBadge(context);

    }


    /**
     * Posts under tag senderId with id 100, separate from the picture notification's id 101 for
     * the same sender.
     */
    private void showBigTextNotification(NotificationCompat.Builder builder, int icon, String titleRavan,
                                         String ticker, String contextText, PendingIntent resultPendingIntent, Uri sound,
                                         String senderId) {
        // Will display the notification as a BigText
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(ticker);
        builder.setSmallIcon(icon);
        builder.setTicker(titleRavan);
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setContentTitle(titleRavan);
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(sound);
        builder.setColor(Color.BLUE);
        builder.setStyle(bigTextStyle);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(icon);
        Bitmap icons = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.ic_launcher
        );
        builder.setLargeIcon(icons);
        // contextText must not be null; an empty value falls back to the ticker.
        builder.setContentText(contextText.equals("") ? ticker : contextText);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(senderId, 100, notification);
        AppPreferences.incrementUnreadBadge(context);
    }

    public void showNotification(String titleRavan, String ticker, String contextText, Intent notificationIntent,
                                 Bitmap returnedBitmap, String senderId) {
        // A null or empty ticker posts nothing, and the unread badge is not incremented.
        if (TextUtils.isEmpty(ticker))
            return;

        // If the target activity is already running, it is brought forward and gets the intent
        // instead of a new copy being stacked.
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // one request code per sender, as each sender's notification is posted under its own tag
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, senderId.hashCode(), notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Refers to res/raw/notification inside this app's package.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        // A bitmap selects the big-picture style; without one the ticker is shown as big text.
        if (returnedBitmap != null)
            showBigPictureNotification(returnedBitmap, builder, R.drawable.ic_stat_ravan_hamraz, titleRavan, ticker,
                    contextText, resultPendingIntent, sound, senderId);
        else
            showBigTextNotification(builder, R.drawable.ic_stat_ravan_hamraz, titleRavan, ticker, contextText,
                    resultPendingIntent, sound, senderId);
    }
}
