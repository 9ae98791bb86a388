/*
 * Reacts to screen-off, screen-on and boot-completed broadcasts. On screen-off and on boot it
 * disables the system keyguard and starts WindowLockActivity in a fresh task. On screen-on it
 * briefly holds a partial wake lock. The last known screen state is kept in the public static
 * wasScreenOn flag.
 */
package com.zenratia.window.screen.lock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Set to false on screen-off and to true on screen-on. Boot leaves it unchanged.
     */
    public static boolean wasScreenOn = true;
    PowerManager.WakeLock wakeLock;
    SharedPreferences share;

    @Override
    public void onReceive(Context context, Intent intent) {
        share = PreferenceManager.getDefaultSharedPreferences(context);

        // The three branches are exclusive, and any other action falls through without doing
        // anything.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            wasScreenOn = false;

            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // disableKeyguard hides the system keyguard, so the app's own lock activity is what
            // appears.
            KeyguardManager.KeyguardLock k1 = km.newKeyguardLock("IN");
            k1.disableKeyguard();

            //start lock screen on off
            Intent i1 = new Intent(context, WindowLockActivity.class);
            // setFlags replaces any existing flags, then addFlags adds more. NEW_TASK is required
            // to start an activity from a receiver context. Together with CLEAR_TASK, it clears
            // the existing task first, so repeated screen-offs do not stack copies of the lock
            // activity.
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i1);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A timed acquire releases itself after 100 ms, so no separate release call is needed.
            pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TAG").acquire(100);
            wasScreenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // Runs the same keyguard-and-launch sequence as screen-off, so the lock screen is
            // showing right after boot.
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock k1 = km.newKeyguardLock("IN");
            k1.disableKeyguard();

            //start lock screen on off
            Intent i1 = new Intent(context, WindowLockActivity.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i1);
        }
    }
}
