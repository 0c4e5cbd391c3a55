/*
 * Runs the daily scheduled sessions. When a schedule alarm fires, onReceive marks that slot as
 * fired in the "assignpen" preferences, wakes the screen, sets shared AppGlobals flags and opens
 * LiveModeActivity. setAlarm arms one alarm per schedule slot, using the slot number as the
 * PendingIntent request code, and enables BootReceiver, which calls setAlarm again after a reboot.
 * The AlarmManager and PendingIntent from the last setAlarm call are kept in fields, and
 * cancelAlarm can act on nothing else, so cancelling needs the same instance that armed the alarm.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.AppSetting;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.SchedularModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Set by each setAlarm call and read by cancelAlarm; it stays null on a receiver instance that
     * never armed an alarm.
     */
    private AlarmManager alarmMgr;
    /**
     * The broadcast for the slot last armed through this instance; cancelAlarm cancels only this
     * one.
     */
    private PendingIntent alarmIntent;
    ArrayList<SchedularModel> schedule_list = new ArrayList<>();

    /**
     * Created with the receiver; gps_alert2 uses it to post the delayed launch of
     * LiveModeActivity.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onReceive(final Context context, Intent intent) {

        // This is the slot number put in by setAlarm. It is 0 when the extra is missing, which is
        // also the first slot's number.
        int requestCode = intent.getIntExtra("requestCode",0);
        SharedPreferences s = context.getSharedPreferences("assignpen",Context.MODE_PRIVATE);
        SharedPreferences.Editor sh=s.edit();
        // Stored under "alarm" plus the slot, e.g. "alarm2", and written with commit so it is on
        // disk before the activity starts.
        sh.putString("alarm"+requestCode,"yes");
        sh.commit();

        // Wake the screen for a short while
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = null;
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "acquire:tag");
            // The timed acquire releases the lock by itself after 10 seconds, so no release call
            // follows.
            wl.acquire(10000);
        }
        String currentTime = new SimpleDateFormat("HH_mm").format(new Date());
        // Taken at firing time, so its hour and minute are the slot's own time; both branches
        // below use them to arm the next day's alarm.
        Calendar cal = Calendar.getInstance();
        long timeMilli = System.currentTimeMillis();

        AppGlobals.permission_for="SmartPen";
        AppGlobals.retrieve_pen_data="yes";
        AppGlobals.retrieve_count=0;

        // On M and later setAlarm arms an alarm clock, so both branches here arm the slot again.
        // Before M the daily repeat set by setAlarm carries on with no call from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String providers_allowed = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // Both outcomes of the GPS check open the same screen with the same extras and arm the
            // slot again in the same way.
            boolean status = providers_allowed.contains(LocationManager.GPS_PROVIDER);

            if(status) {
                Intent live = new Intent(context, LiveModeActivity.class);
                live.putExtra("permission_for", "SmartPen");
                live.putExtra("scheduled", "yes");
                live.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(live);
                cancelAlarm(context);
                // Fired once, at its slot's time: armed again for that time tomorrow.
                setAlarm(context, "" + cal.get(Calendar.HOUR_OF_DAY), "" + cal.get(Calendar.MINUTE), requestCode);
            }
            else{

                Intent live = new Intent(context, LiveModeActivity.class);
                live.putExtra("permission_for", "SmartPen");
                live.putExtra("scheduled", "yes");
                live.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(live);
                cancelAlarm(context);
                setAlarm(context, "" + cal.get(Calendar.HOUR_OF_DAY), "" + cal.get(Calendar.MINUTE), requestCode);
            }

        } else {

            Intent live = new Intent(context, LiveModeActivity.class);
            live.putExtra("permission_for", "SmartPen");
            live.putExtra("scheduled", "yes");
            live.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only this pre-M launch carries the "Alarm" extra.
            live.putExtra("Alarm","Alarm");
            context.startActivity(live);
            // On a fresh receiver instance alarmMgr is null, so this changes nothing: the alarm
            // repeats daily and the boot receiver stays enabled.
            cancelAlarm(context);

        }


    }

    /**
     * Asks the user to turn on location. "Turn On" opens the location settings and, 2 seconds
     * later, opens LiveModeActivity on top of them. The context must be one a dialog can be shown
     * from, such as an activity. An exception while starting the settings screen is shown as a
     * toast with its text.
     */
    public void gps_alert2(final Context context) {
        AlertDialog.Builder builder;
        // The material alert theme is used only from Lollipop on; older versions get the builder's
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Turn On Gps")
                .setMessage("Smartpen requires to access gps location and bluetooth")
                .setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(callGPSSettingIntent);
                            AppGlobals.clipboard_gps_flag=true;

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent live = new Intent(context, LiveModeActivity.class);
                                    live.putExtra("permission_for", "SmartPen");
                                    live.putExtra("scheduled", "yes");
                                    live.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(live);
                                    cancelAlarm(context);

                                    String currentTime = new SimpleDateFormat("HH_mm").format(new Date());

                                }
                            }, 2000);
                        } catch (Exception e) {

                            Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();

                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })


                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Posts under the fixed id 1, so each call replaces the previous notification. Tapping it
     * opens AppSetting, and auto-cancel then removes it.
     */
    private void notify(Context context, String s) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppSetting.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.gender_boy)
                        .setContentTitle(context.getString(R.string.uploading))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(s))
                        .setContentText(s).setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        Notification note = mBuilder.build();
        mNotificationManager.notify(1, note);
    }


    /**
     * Takes the hour in 24-hour form and the minute as decimal strings; Integer.parseInt throws
     * NumberFormatException on anything else. The slot number is the request code, so each slot
     * has its own alarm. Arming the same slot again replaces its earlier alarm, because
     * AlarmManager cancels any alarm set with the same PendingIntent.
     */
    public void  setAlarm(Context context, String hour, String minitue, int position) {

        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("requestCode",position);
        alarmIntent = PendingIntent.getBroadcast(context,position, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int[] days = {   1, 2, 3, 4, 5, 6, 7  };

        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minitue));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Example: called at 09:15 for 08:30, today's 08:30 has passed, so the alarm goes one
            // day later; called at 08:00, it fires today at 08:30. When onReceive re-arms at
            // 08:30:00.4, the zeroed seconds make 08:30:00.000 already past, which gives tomorrow.
            if (calendar.before(Calendar.getInstance())) {
                AlarmManager.AlarmClockInfo alarmClockInfo1 = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarmIntent);
                // setAlarmClock fires once; onReceive arms it again for the next day, as the
                // setRepeating branch repeats daily.
                alarmMgr.setAlarmClock(alarmClockInfo1,alarmIntent);
            } else {
                AlarmManager.AlarmClockInfo alarmClockInfo1 = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), alarmIntent);
                alarmMgr.setAlarmClock(alarmClockInfo1,alarmIntent);
            }

        } else {
            // A first trigger time in the past makes AlarmManager fire at once; after that it
            // repeats every 24 hours.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
        }

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Enabled each time a slot is armed, so BootReceiver can receive the boot broadcast and
        // arm the slots again after a restart.
        pm.setComponentEnabledSetting(receiver,  PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  PackageManager.DONT_KILL_APP);

    }

    /**
     * Cancels only the alarm created through this same instance, and then disables the boot
     * receiver for all schedules; with no alarm of its own it changes nothing.
     */
    public void  cancelAlarm(Context context) {


        if (alarmMgr!=null) {
            alarmMgr.cancel(alarmIntent);

            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,  PackageManager.COMPONENT_ENABLED_STATE_DISABLED,  PackageManager.DONT_KILL_APP);
        }

    }
}
