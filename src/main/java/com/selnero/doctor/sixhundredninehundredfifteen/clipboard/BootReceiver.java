/*
 * Arms the daily schedule alarms again after a reboot. It reads "saved_schedules" from the
 * "assignpen" preferences, where entries such as "7:30:PM" are joined by commas, and turns each
 * entry into a SchedularModel. It then converts the hour to 24-hour form and, only on
 * BOOT_COMPLETED, calls AlarmReceiver.setAlarm with the entry's index as the slot number.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.SchedularModel;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {
    AlarmReceiver alarm = new AlarmReceiver();
    ArrayList<SchedularModel> schedule_list = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences cal_data = context.getSharedPreferences("assignpen", Context.MODE_PRIVATE);

        String schedule_datas = cal_data.getString("saved_schedules", "");

        if (!schedule_datas.equalsIgnoreCase("")) {

            // A single entry has no comma and is parsed on its own; text with neither a comma nor
            // a colon gives no alarms.
            if (schedule_datas.contains(",")) {

                String[] schedule_str = schedule_datas.split(",");

                for (int i = 0; i < schedule_str.length; i++) {

                    // Each entry needs three colon-separated parts, hour, minute and AM/PM, or the
                    // index lookups throw.
                    String[] hr_data = schedule_str[i].split(":");

                    SchedularModel sc = new SchedularModel();
                    sc.setSaved("yes");
                    sc.setHour(hr_data[0]);
                    sc.setMinite(hr_data[1]);
                    sc.setAmpm(hr_data[2]);
                    schedule_list.add(sc);
                }

            } else if (schedule_datas.contains(":")) {

                String[] hr_data = schedule_datas.split(":");

                SchedularModel sc = new SchedularModel();
                sc.setSaved("yes");
                sc.setHour(hr_data[0]);
                sc.setMinite(hr_data[1]);
                sc.setAmpm(hr_data[2]);
                schedule_list.add(sc);

            }
        }

        for (int i = 0; i < schedule_list.size(); i++) {

            int hr = 0;
            if (schedule_list.get(i).getAmpm().equalsIgnoreCase("AM")) {
                // Example: 12 AM gives 0 and 7 AM gives 7.
                hr = Integer.parseInt(schedule_list.get(i).getHour()) % 12;
            } else {

                // Anything not "AM" adds 12, e.g. 7 PM gives 19; 12 PM stays 12 and 12 AM gives
                // 0.
                hr = Integer.parseInt(schedule_list.get(i).getHour()) % 12 + 12;
            }

            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                // The index i becomes the PendingIntent request code, so the first saved entry is
                // slot 0 and the second is slot 1.
                alarm.setAlarm(context, "" + hr, schedule_list.get(i).getMinite(), i);
            }
        }
    }
}
