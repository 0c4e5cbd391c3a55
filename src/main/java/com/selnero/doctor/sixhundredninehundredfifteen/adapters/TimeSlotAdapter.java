/*
 * Binds a list of FeedItem slots to a grid, one time_slot_item view per slot, whose text is the
 * slot's time and whose background drawable is chosen from the slot's status. The list is stored
 * as passed and not copied, so getCount and getView always read its current contents.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.FeedItem;

import java.util.List;

/**
 * The slot grid of the reschedule dialog: each slot's time, coloured as available, booked, blocked
 * or the one the user selected (status BOOKED and marked SELECTED).
 */
public class TimeSlotAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeedItem> list;

    public TimeSlotAdapter(Context context, List<FeedItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an id stays tied to a slot only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed in. With parent and false, the row gets
        // the grid's layout params but is not attached twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.time_slot_item, parent, false);
        }
        FeedItem item = list.get(position);
        TextView time_slot = (TextView) convertView.findViewById(R.id.time_slot);
        time_slot.setText(item.getSlot());
        int background;
        // Status is compared case-sensitively and must not be null. Any status other than BLOCKED
        // or BOOKED falls through to the available drawable.
        if (item.getStatus().equals("BLOCKED")) {
            background = R.drawable.slot_blocked;
        } else if (item.getStatus().equals("BOOKED")) {
            // A BOOKED slot shows as selected only when set_selected_slot is exactly "SELECTED",
            // so that field must be non-null on booked slots.
            background = item.getSet_selected_slot().equals("SELECTED") ? R.drawable.slot_selected : R.drawable.slot_booked;
        } else {
            background = R.drawable.slot_available;
        }
        // Set on every bind, so a recycled view never keeps the colour of the slot it showed
        // before.
        time_slot.setBackgroundResource(background);
        return convertView;
    }
}
