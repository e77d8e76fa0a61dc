package ir.elmevel.neoexam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.database.ExamDao;
import app.util.AppPreferences;
import ir.elmevel.neoexam.R;
import ir.elmevel.neoexam.model.Notification2;
import ir.elmevel.neoexam.service.MyFirebaseInstanceIDService;
import ir.elmevel.neoexam.service.MyFirebaseMessagingService;

/**
 * Tests of push messages: storing, notifying, counting unread, the in-front broadcast, token
 * refresh, the message list, and activation without a network or licence.
 */
public class MessagesTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    // Firebase hands the message (a title and a text, no link) to the service, whose handler runs on its own worker
    // thread: wait for that thread
    private void push(String title, String message) throws InterruptedException {
        // No "link" extra, so the message has no image.
        push(new Intent(app, MyFirebaseMessagingService.class).putExtra("title", title).putExtra("message", message));
    }

    private void push(Intent intent) throws InterruptedException {
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // Waits up to 10 s for the handler's worker thread. If no thread has that name, nothing is
        // waited for. The idle then delivers what it posted to the main looper.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if ("FirebaseMessagingService".equals(worker.getName())) {
                worker.join(10000);
            }
        }
        idle();
    }

    // the app's own process is still listed, no longer in the foreground
    private void appInBackground() {
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        // A cached importance marks the app as not in front. Tests that skip this are treated as
        // in front, as pushWhileInFront shows.
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
    }

    private int unreadBadge() {
        // -1 when the badge was never written, which keeps "never set" apart from a count of 0.
        return app.getSharedPreferences("NEOPREF", 0).getInt("UNREADMESSAGEBADGE", -1);
    }

    private List<Notification2> storedMessages() {
        ExamDao dao = new ExamDao(app);
        List<Notification2> messages = dao.getMessages();
        dao.close();
        return messages;
    }

    @Test
    public void pushIsStoredNotifiedAndCounted() throws Exception {
        appInBackground();
        push("Hello", "First news");

        List<Notification2> messages = storedMessages();
        assertEquals(1, messages.size());
        assertEquals("Hello", messages.get(0).getTittle());
        assertEquals("First news", messages.get(0).getMessage());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Hello", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MessageActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, unreadBadge());
        assertTrue(AppPreferences.getHasNewMessage(app));
    }

    @Test
    public void aMessageNotificationStillOpensAfterAnImageOneIsPosted() throws Exception {
        appInBackground();
        // the image a push links to, served on this machine's loopback
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/news.png", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            push("Old", "First news");
            // Built from the address the server actually bound.
            String link = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/news.png";
            push(new Intent(app, MyFirebaseMessagingService.class).putExtra("title", "New").putExtra("message", "Picture news").putExtra("link", link));
        } finally {
            // push has already waited for the worker, so the server stops only after both pushes
            // are handled.
            server.stop(0);
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            // Posting the second notification must not cancel the first one's PendingIntent.
            assertFalse(shadowOf(notification.contentIntent).isCanceled());
        }
    }

    @Test
    public void pushWhileInFrontIsBroadcastInsteadOfFlagged() throws Exception {
        // An array counter, because the anonymous receiver can capture only effectively final
        // locals.
        final int[] received = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("pushNotification"));
        // appInBackground is not called here, so the app counts as in front: the push is broadcast
        // and sets no new-message flag.
        push("Hello", "First news");
        assertEquals(1, received[0]);
        assertFalse(AppPreferences.getHasNewMessage(app));
    }

    @Test
    public void tokenRefreshStoresTokenAndMarksItChanged() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppPreferences.getRegId(app));
        assertTrue(AppPreferences.getChangeToken(app));
    }

    @Test
    public void notificationOpensMessagesWhichClearsBadgeAndDeletesOnLongPress() throws Exception {
        appInBackground();
        push("Old", "First news");
        push("New", "Second news");
        // The first notification posted, for "Old". Its saved intent opens the message screen.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        MessageActivity screen = start(MessageActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        idle();

        ListView list = (ListView) screen.findViewById(R.id.list_Message);
        assertEquals(2, list.getAdapter().getCount());
        // The newest message is listed first.
        assertEquals("New", ((TextView) list.getChildAt(0).findViewById(R.id.text_MessageTitle)).getText().toString());
        assertEquals("Old", ((TextView) list.getChildAt(1).findViewById(R.id.text_MessageTitle)).getText().toString());
        assertEquals(0, unreadBadge());
        assertFalse(AppPreferences.getHasNewMessage(app));

        // A long press on the first row deletes "New" from both the list and the database.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Old", storedMessages().get(0).getTittle());
        assertEquals(1, storedMessages().size());
    }

    @Test
    public void activationShowsNoNetworkMessageThenLicenceRefusal() {
        MainActivity home = registerAndOpenHome();
        shadowOf(home).clickMenuItem(R.id.action_ActivateApp);
        MainActivationActivity activation = next(home, MainActivationActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second attempt.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapRipple(activation, R.id.RippleView_butt_activate);
        assertEquals(activation.getString(R.string.error_internetConnection_message), contentOf(latestSweetDialog()));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        tapRipple(activation, R.id.RippleView_butt_activate);
        assertEquals(activation.getString(R.string.Error_ActivateApp_Content), contentOf(latestSweetDialog()));
        // No activation code is saved after the refusal.
        assertEquals("", AppPreferences.getActivationCode(activation));
    }
}
