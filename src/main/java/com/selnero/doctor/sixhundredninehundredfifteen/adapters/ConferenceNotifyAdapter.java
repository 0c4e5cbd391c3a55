/*
 * Binds conference notifications to the same notification_list_item rows used for chat
 * notifications: title, module type with underscores turned into spaces, and a blinking marker
 * while the read flag is "0". Tapping the marker stops the blink and hides it, opens
 * TextConference with the entry's module type id under "ID", then marks the notification read and
 * deletes it through ChatDao.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.TextConference;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;

import java.util.ArrayList;

public class ConferenceNotifyAdapter extends BaseAdapter {

    /**
     * Rows in display order; getItemId returns the position, not an id taken from the entry.
     */
    private ArrayList<ChatModel> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public ConferenceNotifyAdapter(Context c, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = c;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        // A recycled row reuses the holder from its tag, so the marker state and both texts are
        // set on each call.
        if (view == null) {

            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.notification_list_item, viewGroup, false);

            holder.message = (TextView) view.findViewById(R.id.message);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.chat = (TextView) view.findViewById(R.id.chat);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }


        // Any read flag other than "0", ignoring case, hides the marker; the flag must not be
        // null, since the comparison is called on it.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }


        // Rebound on every call so the handler opens the conference for this position rather than
        // for one shown earlier in the recycled row.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);

                Intent intent = new Intent(context, TextConference.class);
                intent.putExtra("ID", data.get(position).getModule_type_id());
                context.startActivity(intent);

                // Only the database changes here; the in-memory list keeps the entry until the
                // caller reloads it.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());

            }


        });


        holder.message.setText(data.get(position).getModule_title());
        String type = data.get(position).getModule_type();
        // All underscores become spaces, so "module_type_name" shows as "module type name".
        String s = type.replace("_", " ");
        holder.type.setText(s);


        return view;
    }


    /**
     * Loads R.anim.blink fresh for each call; removeblink stops it with clearAnimation.
     */
    public void blink(TextView textView) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        textView.startAnimation(anim);
    }

    public void removeblink(TextView textView) {
        textView.clearAnimation();
    }


    /**
     * Holds the three row views found at inflation so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView message, type, chat;
    }

}
