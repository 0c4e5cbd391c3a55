/*
 * Splits each FeedItem's date string on "##" into the parts shown on a tile. The tile background
 * depends on whether its position is the selected one, and the text colour on the item's blocked
 * flag. The selected position is found once, in the constructor, and only setSelected changes it
 * afterwards, redrawing every tile.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.FeedItem;

import java.util.List;

/**
 * The date strip of the reschedule dialog. Each day's date is "dd##EEE##MMM##yyyy"; its tile shows
 * the day of month, weekday and month. The day the server marks selected is highlighted until
 * setSelected moves the highlight; blocked days are greyed.
 */
public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.ViewHolder> {

    private Context mContext;
    private List<FeedItem> list;
    /**
     * -1 means no tile is highlighted, which is the result when no item carries "YES".
     */
    private int selected = -1;

    /** listener is unused: the callers pass null and listen with RecyclerItemClickListener. */
    public DateListAdapter(Context context, List<FeedItem> list, View.OnClickListener listener) {
        this.mContext = context;
        this.list = list;
        // Only the first "YES" item counts; the break ignores any later ones.
        for (int i = 0; i < list.size(); i++) {
            if ("YES".equals(list.get(i).getSelected_date())) {
                selected = i;
                break;
            }
        }
    }

    /**
     * Accepts any position without checking it; a position outside the list simply leaves every
     * tile unhighlighted. Every tile is redrawn because both the old and the new tile change
     * colour.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.date_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Parts 0, 1 and 2 are shown as day of month, weekday and month; the year in part 3 is
        // never read. A string with fewer than three parts makes these index lookups throw.
        String[] parts = list.get(position).getDate().split("##");
        holder.dates.setText(parts[0]);
        holder.days.setText(parts[1]);
        holder.months.setText(parts[2]);
        // The background follows only the selection and the text colour follows only the blocked
        // flag, so a blocked day can still be highlighted.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                position == selected ? R.color.date_selected : R.color.date_normal));
        // Every bind sets all three text colours, so a recycled tile never keeps the colours of a
        // day it showed before.
        int text = "YES".equals(list.get(position).getIs_date_blocked()) ? R.color.date_blocked_text : R.color.date_text;
        holder.dates.setTextColor(ContextCompat.getColor(mContext, text));
        holder.days.setTextColor(ContextCompat.getColor(mContext, text));
        holder.months.setTextColor(ContextCompat.getColor(mContext, text));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dates, days, months;

        public ViewHolder(View itemView) {
            super(itemView);
            dates = (TextView) itemView.findViewById(R.id.dates);
            days = (TextView) itemView.findViewById(R.id.days);
            months = (TextView) itemView.findViewById(R.id.months);
        }
    }
}
