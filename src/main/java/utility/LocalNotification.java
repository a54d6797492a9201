/*
 * Broadcast receiver that posts a reminder notification using one of three random messages. It
 * does so only when notifications are enabled in GamePreferences and no Dashboard instance exists.
 * On API 26 and above it creates the channel before posting, and tapping the notification opens
 * SplashActivity in a fresh task.
 */
package utility;

import app.resources.RawIds;
import app.resources.StringIds;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.welneto.badamsattiplus.Dashboard;
import com.welneto.badamsattiplus.SplashActivity;

import java.util.ArrayList;
import java.util.Random;

public class LocalNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TAG", "onReceive: Badam Satti Notification");
        // Reads GamePreferences, so it relies on the application's onCreate having set prefs; a
        // non-null Dashboard instance suppresses the reminder.
        if (GamePreferences.isNotificationEnabled() && Dashboard.getInstance() == null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel must exist on API 26 and above before notify, so it is created on
                // every receive; re-creating an existing channel does not reset its importance.
                NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
            ArrayList messages = new ArrayList();
            messages.add("Improve your Judgement skills by playing Badam Satti Plus Game!");
            messages.add("Feel lonely? Have fun by playing Badam Satti Plus anytime anywhere!");
            messages.add("World’s number 1 Badam Satti Game is waiting for you! Play Badam Satti Now!");
            // nextInt(3) picks an index from 0 to 2 with equal chance.
            String randomMsg = (String) messages.get(new Random().nextInt(messages.size()));
            Intent launchIntent = new Intent(context, SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK starts the splash screen in a fresh task, removing
            // any activities already open in it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The fixed id 1 replaces an earlier reminder instead of stacking another. From API 31
            // a PendingIntent must state its mutability, hence FLAG_IMMUTABLE there, while older
            // levels pass no flags.
            notificationManager.notify(1, new NotificationCompat.Builder(context, "channel_id").setContentTitle(context.getResources().getString(StringIds.appName)).setContentText(randomMsg).setSmallIcon(RawIds.smallIcon).setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : 0)).setAutoCancel(true).build());
        }
    }
}
