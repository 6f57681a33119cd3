/*
 * Schedules a one-shot wall-clock alarm that broadcasts back to this receiver, which then posts a
 * notification that opens AppActivity. startAlarmResetGold first clears any earlier alarm and
 * notification, stores the message in a static field, then arms the alarm. When the broadcast
 * arrives, onReceive reads that field, so text set after the alarm was armed is still shown. A
 * process restart reinitialises the field to its default text.
 */
package vn.com.zenvonix.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brisavan.mysteriousstone.R;

import org.cocos2dx.cpp.AppActivity;

public class ResetGoldReceiver extends BroadcastReceiver {
    /**
     * The same ID is used to post and to cancel, so each new notification replaces the previous
     * one and the cancel call removes it.
     */
    private static final int NOTIFICATION_ID = 24680;
    /**
     * Setting and cancelling build intents with this action and this component, so their
     * PendingIntents match and AlarmManager.cancel can find the alarm.
     */
    private static final String ACTION_RESET_GOLD = "com.brisavan.mysteriousstone.en.RESET_GOLD";
    
    private static String message = "Your life was recovered. Please come back game.";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ResetLifeReceiver", "onReceive: " + intent.getAction());
        try {
            String action = intent.getAction();
            // Broadcasts without an action post nothing.
            if (action == null || action.length() == 0)
                return;

            Intent notificationIntent = new Intent(context, AppActivity.class);
            String title = context.getResources().getString(R.string.app_name);
            pushNotification(context, notificationIntent, title, message, R.drawable.icon_push, NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static void pushNotification(Context context, Intent intent, String title, String msg, int smallIcon, int notificationID) {
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification reuses one
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Create notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setSmallIcon(smallIcon).setContentTitle(title).setContentText(msg)
            .setContentIntent(pIntent)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
            .setTicker(msg)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // Show notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID, builder.build());
    }
    /***
     * 
     * @param context
     * @param interval
     *            khoang thoi gian dat len : giay
     * @param msg
     */
    public static void startAlarmResetGold(Context context, long interval, String msg) {
        // Cancelling first removes any shown notification and any pending alarm, so only the
        // latest schedule and message remain.
        cancelAlarmResetGold(context);
        message = msg;
        ResetGoldReceiver.setAlarmResetGold(context, interval);
    }

    static private void setAlarmResetGold(Context context, long interval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm = new Intent(context, ResetGoldReceiver.class);
        intentAlarm.setAction(ACTION_RESET_GOLD);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.d("setAlarmResetLife", "Interval: " + interval);
        // current time + interval
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000L * interval, pi);

        Log.d("setAlarmResetLife", "setAlarm");
    }

    public static void cancelAlarmResetGold(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);

        Intent i = new Intent(context, ResetGoldReceiver.class);
        i.setAction(ACTION_RESET_GOLD);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
}
