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
import com.selnero.doctor.sixhundredninehundredfifteen.activities.MessageActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * List adapter for notifications; an unread item shows a blinking chat marker that opens the
 * linked channel in MessageActivity.
 */
public class GroupNotifyAdapter extends BaseAdapter {
    private ArrayList<ChatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;


    public GroupNotifyAdapter(Context context, ArrayList<ChatModel> data) {
        this.data = data;
        this.context = context;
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
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.notification_list_item, viewGroup, false);
            holder.message = view.findViewById(R.id.message);
            holder.type = view.findViewById(R.id.type);
            holder.chat = view.findViewById(R.id.chat);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only an is_read value of "0" counts as unread; any other value hides the marker. Both
        // branches also set the animation, since recycled views keep a running blink.
        if (data.get(position).getIs_read().equalsIgnoreCase("0")) {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        } else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);

        }
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The marker is hidden right away without waiting for the list to reload, because
                // this adapter never calls notifyDataSetChanged itself.
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);

                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("ID", data.get(position).getChannel_id());
                intent.putExtra("PARENT", "notification");
                context.startActivity(intent);

                // After the screen is started, the notification is marked read and then deleted
                // from local storage; the item stays in data until the caller reloads the list.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());
            }
        });
        holder.message.setText(data.get(position).getModule_title());
        // Underscores in the module type are shown as spaces, for example "GROUP_CHAT" shows as
        // "GROUP CHAT".
        String s = data.get(position).getModule_type().replace("_", " ");
        holder.type.setText(s);
        return view;
    }

    public void blink(TextView chat) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        chat.startAnimation(anim);
    }

    public void removeblink(TextView chat) {

        chat.clearAnimation();
    }


    class ViewHolder {
        private TextView message, type, chat;
    }
}
