/*
 * Posts a rotating reminder notification when this broadcast arrives on a weekday. It cycles
 * through the titles array using a position kept in the default shared preferences under
 * "counter". Tapping the notification opens LockEnableDisableActivity on top of its declared
 * parent stack.
 */
package com.zenratia.window.screen.lock;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver{
    
    /**
     * Reminder texts are shown in turn. The array length (5) is the value at which the stored
     * position wraps back to 0.
     */
    String[] titles = {
        "It's time to open God Door Lock",
        "Check for latest updates",
        "Check out the latest features",
        "Time to play with God Door lock screen",
        "Would you like to use the App now",};
   /**
    * Reloaded from preferences at the start of every onReceive, so nothing is carried in the field
    * between broadcasts.
    */
   int counter;
   SharedPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
        // no reminder on Sundays and Saturdays
        int day = GregorianCalendar.getInstance().get(Calendar.DAY_OF_WEEK);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        counter = pref.getInt("counter", 0);
        // Wraps the rotation. After the fifth reminder the stored value is 5, so the next run
        // resets it to 0 and shows the first title again.
        if (counter == titles.length) {
            counter = 0;
        }
        // The counter is only advanced and saved inside this branch, so weekend broadcasts leave
        // the rotation where it was.
        if (day != Calendar.SUNDAY && day != Calendar.SATURDAY) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(titles[counter]);


            Intent resultIntent = new Intent(context, LockEnableDisableActivity.class);


            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // Adding the parent stack makes Back from the opened activity go to its declared
            // parent instead of leaving the app.
            stackBuilder.addParentStack(LockEnableDisableActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 makes each new reminder replace the previous one instead of adding
            // another.
            mNotificationManager.notify(1, mBuilder.build());
            // Stored values run from 1 to 5. For example, showing titles[4] stores 5, which the
            // wrap above turns into 0 on the next run.
            counter += 1;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("counter", counter);
            editor.commit();
        }
    }
}
