/*
 * Lists chat partners in firebase_chat_list_row rows. For each row it builds a conversation key
 * from the stored own mobile number and the partner's number, shows the message of the single
 * offline row fetched for that key, and shows ChatDao's unread count for the key as a badge. It
 * also shows the name, date, time, picture and, when allowed, the partner's number, plus a call
 * button only for role id 5 and a partner other than oneself. Tapping a row opens MainActivity for
 * that partner after clearing the conversation's unread state in the database, then redraws the
 * list.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.database.OfflineMessages;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatUserListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.OfflineMessageModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import java.util.ArrayList;

public class ChatUserListADapter extends BaseAdapter {

    private ArrayList<ChatUserListModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    /*************  Constructor *****************/
    public ChatUserListADapter(Context context, ArrayList<ChatUserListModel> data) {
        // With a null context the constructor returns early and leaves layoutInflater unset, while
        // getView needs it to inflate the first row; a non-null context is therefore required
        // before the list is shown.
        this.data = data;
        this.context = context;

        if (context == null)
            return;

        layoutInflater = LayoutInflater.from(context);
    }

    /******** Size of the passed list ************/
    public int getCount() {

        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    class ViewHolder {

        private TextView txtName, date, designation, msg, time, chattitle, lastchat, unreadcount;
        private ImageButton sms, call, imgDContactDelete;
        RelativeLayout rlItem;
        private ImageView imgVIcon;
    }

    /****** Depends upon data size called for each row , Create each ListView row *****/
    public View getView(final int position, View conView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled through the tag, so each branch below sets visibility explicitly
        // instead of relying on the inflated defaults.
        if (conView == null) {

            holder = new ViewHolder();

            conView = layoutInflater.inflate(R.layout.firebase_chat_list_row, parent, false);


            holder.txtName = (TextView) conView.findViewById(R.id.service_name);
            holder.rlItem = (RelativeLayout) conView.findViewById(R.id.rlItem);
            holder.designation = (TextView) conView.findViewById(R.id.designation);
            holder.date = (TextView) conView.findViewById(R.id.date);
            holder.time = (TextView) conView.findViewById(R.id.time);
            holder.chattitle = (TextView) conView.findViewById(R.id.chattitle);
            holder.sms = (ImageButton) conView.findViewById(R.id.sms);
            holder.call = (ImageButton) conView.findViewById(R.id.call);
            holder.imgVIcon = (ImageView) conView.findViewById(R.id.imgVIcon);
            holder.lastchat = (TextView) conView.findViewById(R.id.lastchat);
            holder.unreadcount = (TextView) conView.findViewById(R.id.unreadcount);


            conView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) conView.getTag();

        }


        // The click handler rebuilds the key from the same three arguments, so the displayed last
        // chat, the unread count and the clearing on tap all refer to one conversation key.
        String  firebase_reference=Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);
        // Only the first returned row is used. Its stored message string is JSON that is parsed
        // into the Firebase ChatModel (not the datamodels ChatModel) to get the text shown.
        ArrayList<OfflineMessageModel> list = OfflineMessages.getInstance(context).get_row_with_limit(firebase_reference, 0, 1, "0", "0");
        if (list.size() > 0) {

            holder.lastchat.setVisibility(View.VISIBLE);

            // The fully qualified name selects the utilities Util, because the imported Util is
            // the Firebase one used for the key.
            ChatModel chatModel = (ChatModel) com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.getJsonToClassObject(list.get(0).getMessage_string(), ChatModel.class);
            holder.lastchat.setText(chatModel.getMessage());
        } else {
            holder.lastchat.setVisibility(View.GONE);
        }

        // A count of 0 or below hides the badge. The text is set in both cases, so 3 shows "3",
        // and 0 sets "0" on a hidden view.
        int count=ChatDao.getInstance(context).getUnReadCount(firebase_reference);

        if(count<=0)
        {
            holder.unreadcount.setVisibility(View.GONE);

        } else {
            holder.unreadcount.setVisibility(View.VISIBLE);
        }

        holder.unreadcount.setText(count + "");



        holder.txtName.setText(data.get(position).getUsername());
        holder.date.setText(data.get(position).getDate());
        holder.time.setText(data.get(position).getTime());
        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.loadImage(holder.imgVIcon, data.get(position).getImage(), R.drawable.defoult_img1);

        // A partner whose number equals the own number never gets the call button, whatever the
        // role. Otherwise the button is shown only when the stored role id is 5; for example, role
        // 3 with another partner hides it.
        if (data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
            holder.call.setVisibility(View.GONE);
        } else if (AppPreferences.getInstance(context).getRoleId()==5) {
            holder.call.setVisibility(View.VISIBLE);
        } else {
            holder.call.setVisibility(View.GONE);
        }



        // A Show_mobile value of "YES", in any case, shows the partner's number in the designation
        // field; any other value clears the text and hides the field, so a recycled row keeps no
        // old number.
        if (data.get(position).getShow_mobile().equalsIgnoreCase("YES")) {
            holder.designation.setText(data.get(position).getMobile());
            holder.designation.setVisibility(View.VISIBLE);
        } else {
            holder.designation.setText("");
            holder.designation.setVisibility(View.GONE);
        }


        // One call per tap.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the context and the partner's number from this row's position to the
                // utilities call helper.
                com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.call(context, data.get(position).getMobile());

            }


        });



        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // The key is recomputed inside the handler, so it uses the position captured at
               // bind time and the own mobile number stored at the moment of the tap.
               String  firebase_reference=Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(),data.get(position).getMobile(), 681);



                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("To", data.get(position).getMobile());
                intent.putExtra("PROFILE", data.get(position).getImage());
                intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());

                intent.putExtra("Token", data.get(position).getFirebase_token());
                intent.putExtra("Type", "Other");
                // Compared with the notification adapter, this launch also passes the partner's
                // picture and user name, and sends "hi" as the message extra instead of an empty
                // string.
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", data.get(position).getUsername());

                // Marks this conversation read, recomputes the global chat count without it, then
                // removes its rows, before the chat screen opens; the refresh then redraws the badge
                // from the database.
                ChatDao.getInstance(context).updateChatReadStatus(1, firebase_reference);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                ChatDao.getInstance(context).deleteChat(firebase_reference);
                context.startActivity(intent);

                // The data list itself is not changed, so this row stays in the list; only the
                // values getView reads from the database for it can differ.
                notifyDataSetChanged();
            }


        });

        return conView;
    }

}
