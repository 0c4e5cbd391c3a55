/*
 * Binds ChatModel notifications to notification_list_item rows. Each row shows the title, the
 * module type with underscores turned into spaces, and a blinking chat marker while the entry's
 * read flag is "0". Tapping the marker stops the blink and hides it. It then opens MainActivity,
 * addressed from the stored own mobile number to the sender's number and carrying the sender's
 * Firebase token, and afterwards marks the notification read and deletes it through ChatDao. The
 * list is kept as the passed reference, so the caller owns it and must call notifyDataSetChanged
 * after changing it.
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
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import java.util.ArrayList;

public class ChatNotifyAdapter extends BaseAdapter {

    /**
     * Rows in display order; getView and getItem index it by position, and getItemId returns the
     * position itself.
     */
    private ArrayList<ChatModel> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public ChatNotifyAdapter(Context c, ArrayList<ChatModel> data) {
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

        // A recycled row brings back its ViewHolder through the tag, so every visibility,
        // animation and text below must be set on each call, or the row keeps state from the
        // position it showed before.
        if (view == null) {

            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.notification_list_item, viewGroup, false);

            holder.message=(TextView)view.findViewById(R.id.message);
            holder.type=(TextView)view.findViewById(R.id.type);
            holder.chat=(TextView)view.findViewById(R.id.chat);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }



        // The read flag is compared as text, ignoring case, so any value other than "0", such as
        // "1", hides the marker; getIs_read must not return null because the comparison is called
        // on it.
        if(data.get(position).getIs_read().equalsIgnoreCase("0"))
        {
            blink(holder.chat);
            holder.chat.setVisibility(View.VISIBLE);
        }
        else {
            holder.chat.setVisibility(View.GONE);
            removeblink(holder.chat);
        }


        // The listener is replaced on every bind so that it uses this call's position. The marker
        // is hidden first so the row changes at once, before the activity starts and the database
        // is touched.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeblink(holder.chat);
                holder.chat.setVisibility(View.GONE);

                Intent intent=new Intent(context, MainActivity.class);
                intent.putExtra("To",data.get(position).getFrom_number());
                intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                intent.putExtra("Token", data.get(position).getFirebase_token());
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "");
                context.startActivity(intent);

                // The row is marked read and then deleted only in the database; the in-memory list
                // is not changed, so the entry stays on screen until the caller reloads the data.
                ChatDao.getInstance(context).updateReadStatus(1, data.get(position).getNotification_id(), 0);
                ChatDao.getInstance(context).deleteOther(data.get(position).getNotification_id());

            }


        });




        holder.message.setText(data.get(position).getModule_title());
        String type = data.get(position).getModule_type();
        // Every underscore is replaced, so a value like "module_type_name" is shown as "module
        // type name".
        String s = type.replace("_", " ");
        holder.type.setText(s);


        return view;
    }



    /**
     * Loads R.anim.blink again on each call and starts it on the view; removeblink stops it with
     * clearAnimation.
     */
    public void blink(TextView textView)
    {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
        textView.startAnimation(anim);
    }

    public void removeblink(TextView textView)
    {
        textView.clearAnimation();
    }



    /**
     * Caches the three row views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView message,type,chat;
    }

}
