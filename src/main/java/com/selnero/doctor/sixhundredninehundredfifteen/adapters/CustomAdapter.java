/*
 * Binds break entries, each holding its from and to times as "hh:mm a" strings, to rows with two
 * time labels and a remove button. A tap on a time opens a 12-hour TimePickerDialog preset from
 * the parsed string. The chosen time is formatted back into the same entry and all rows are
 * redrawn. Removal happens in the owning fragment, which receives the row's current adapter
 * position and the day id.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.AppointmentStaffInnerBreak;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.AppointmentBreak;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The breaks of one day of AppointmentBreak: each row shows its from and to times, a tap on a time
 * picks a new one (written back into the same break), and the remove button asks the fragment to
 * remove the row from day dayId.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    /**
     * Used for both parsing and formatting, so entries are read and written in one pattern, for
     * example 09:05 PM. The English locale fixes the AM and PM markers.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    private Context mContext;
    private AppointmentBreak fragment;
    private ArrayList<AppointmentStaffInnerBreak> list;
    /**
     * Passed back unchanged with each removal, so the fragment knows which day's list the row
     * belongs to.
     */
    private int dayId;

    /** flag is the row mode of the caller; these rows are breaks whatever it holds. */
    public CustomAdapter(Context context, AppointmentBreak fragment, ArrayList<AppointmentStaffInnerBreak> list, int flag, int dayId) {
        this.mContext = context;
        this.fragment = fragment;
        this.list = list;
        this.dayId = dayId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.break_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listeners capture this entry object, so a picked time is written to the right entry
        // even if the rows shift afterwards.
        final AppointmentStaffInnerBreak item = list.get(position);
        holder.time_from.setText(item.getTime_from());
        holder.time_to.setText(item.getTime_to());
        holder.time_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(item, true);
            }
        });
        holder.time_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(item, false);
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from bind time, so it stays
                // correct after earlier rows are removed. It is -1 (NO_POSITION) while the row
                // itself is being removed.
                fragment.remove(holder.getAdapterPosition(), dayId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void pickTime(final AppointmentStaffInnerBreak item, final boolean from) {
        // Starts at the current time, so if the stored string does not parse, the picker opens at
        // now.
        Calendar c = Calendar.getInstance();
        try {
            // Parsing yields that time on the epoch day; only its hour and minute are read below.
            c.setTime(TIME.parse(from ? item.getTime_from() : item.getTime_to()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The final constructor argument, false, selects a 12-hour dial to match the stored
        // format; onTimeSet still delivers hourOfDay as 0 to 23.
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute are set, because the format keeps nothing else. For
                // example, 14 and 30 format as 02:30 PM.
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                if (from) {
                    item.setTime_from(TIME.format(picked.getTime()));
                } else {
                    item.setTime_to(TIME.format(picked.getTime()));
                }
                // Redraws every row so the changed label shows its new text.
                notifyDataSetChanged();
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time_from, time_to, remove;

        public ViewHolder(View itemView) {
            super(itemView);
            time_from = (TextView) itemView.findViewById(R.id.time_from);
            time_to = (TextView) itemView.findViewById(R.id.time_to);
            remove = (TextView) itemView.findViewById(R.id.remove);
        }
    }
}
