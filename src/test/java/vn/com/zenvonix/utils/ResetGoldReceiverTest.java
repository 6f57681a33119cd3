/*
 * Checks, under Robolectric, that ResetGoldReceiver's static calls schedule a single wake-up alarm
 * that broadcasts to the receiver, that the alarm's firing posts notification 24680 with the given
 * text, and that cancelling clears both. The shadow fields read the alarm and notification
 * managers of the same application the receiver uses. deliver() runs the whole path: schedule,
 * send the alarm's PendingIntent, then drain the main looper so the receiver has posted before any
 * check.
 */
package vn.com.zenvonix.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ResetGoldReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));

    /** Schedules the reminder as the game does and lets its alarm fire. */
    private Notification deliver(String msg) throws Exception {
        ResetGoldReceiver.startAlarmResetGold(app, 60, msg);
        alarms.getNextScheduledAlarm().operation.send();
        // Sending only queues the broadcast; idling runs the receiver, without which
        // getNotification would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return notes.getNotification(24680);
    }

    @Test
    public void startSchedulesOneAlarmThatReplacesTheLast() {
        ResetGoldReceiver.startAlarmResetGold(app, 60, "first");
        ResetGoldReceiver.startAlarmResetGold(app, 90, "second");

        // Two calls leaving one alarm shows the second replaced the first instead of adding to it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // 90 seconds becomes 90_000 ms after now; exact equality relies on the clock not moving
        // between the call and this check.
        assertEquals(System.currentTimeMillis() + 90_000, alarm.triggerAtTime);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(new ComponentName(app, ResetGoldReceiver.class), sent.getComponent());
        assertEquals("com.brisavan.mysteriousstone.en.RESET_GOLD", sent.getAction());
    }

    @Test
    public void cancelRemovesAlarmAndNotification() throws Exception {
        deliver("lives full");
        // Re-scheduling after delivery means cancel must remove both a pending alarm and an
        // already posted notification.
        ResetGoldReceiver.startAlarmResetGold(app, 60, "again");
        ResetGoldReceiver.cancelAlarmResetGold(app);

        assertEquals(0, alarms.getScheduledAlarms().size());
        assertNull(notes.getNotification(24680));
    }

    @Test
    public void alarmPostsMessageAndEmptyActionPostsNothing() throws Exception {
        Notification n = deliver("Your lives are full");
        assertEquals("Stone Game", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lives are full", n.extras.getString(Notification.EXTRA_TEXT));

        ResetGoldReceiver.cancelAlarmResetGold(app);
        // Addressed to the receiver but with no action, so nothing should be posted; the earlier
        // cancel has already cleared the first notification, making zero a clean count.
        app.sendBroadcast(new Intent(app, ResetGoldReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notes.size());
    }

    @Test
    public void notificationOpensTheGame() throws Exception {
        ShadowPendingIntent tap = shadowOf(deliver("come back").contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(new ComponentName(app, AppActivity.class), tap.getSavedIntent().getComponent());
        // Starting the activity from the tap intent shows it launches, and the next check ties it
        // to the package's launcher entry.
        Robolectric.buildActivity(AppActivity.class, tap.getSavedIntent()).setup();
        assertEquals(tap.getSavedIntent().getComponent(),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());
    }
}
