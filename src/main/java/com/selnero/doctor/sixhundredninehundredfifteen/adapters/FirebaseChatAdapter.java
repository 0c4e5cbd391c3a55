package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.FirebaseChat;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.StaffList;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * List adapter over staff contacts that decides per row whether to open a chat directly or offer
 * an invite dialog, and sends the chat link SMS as a web-service command; it registers itself as
 * the listener for that command's reply.
 */
public class FirebaseChatAdapter extends BaseAdapter implements WSEventListener {
    private ArrayList<StaffList> data;
    private LayoutInflater layoutInflater;
    private int pos;
    private Context context;
    String type;
    FirebaseChat activity;

    public FirebaseChatAdapter(Context context, ArrayList<StaffList> data, String type, FirebaseChat activity) {
        this.data = data;
        this.context = context;
        // With a null context the constructor stops here, leaving activity, layoutInflater and
        // type unset, so getView would fail on the null inflater; data and context are still
        // stored.
        if ((context) == null)
            return;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // data must not be null; the adapter reads it live, so callers changing the list must call
        // notifyDataSetChanged afterwards.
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
        ViewHolder holder;
        View row = view;
        // Rows are recycled: every visibility and text set below must be set on both branches, or
        // a reused row keeps the state of the contact it showed before.
        if (view == null) {
            holder = new ViewHolder();
            row = layoutInflater.inflate(R.layout.firebase_chat_list_row, viewGroup, false);
            holder.txtName = (TextView) row.findViewById(R.id.service_name);
            holder.imgVIcon = (CircleImageView) row.findViewById(R.id.imgVIcon);
            holder.designation = (TextView) row.findViewById(R.id.designation);
            holder.unreadcount = (TextView) row.findViewById(R.id.unreadcount);
            holder.typing = (TextView) row.findViewById(R.id.typing);
            holder.date = (TextView) row.findViewById(R.id.date);
            holder.time = (TextView) row.findViewById(R.id.time);
            holder.chattitle = (TextView) row.findViewById(R.id.chattitle);
            holder.imgDContactDelete = (ImageButton) row.findViewById(R.id.imgDContactDelete);
            holder.sms = (ImageButton) row.findViewById(R.id.sms);
            holder.call = (ImageButton) row.findViewById(R.id.call);
            holder.rlItem = (RelativeLayout) row.findViewById(R.id.rlItem);
            row.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.time.setVisibility(View.GONE);
        holder.date.setVisibility(View.GONE);
        // The conversation key is built from the signed-in user's number, the contact's number and
        // 681; the same three arguments are used in the click handlers, so the unread count here
        // and the read and delete calls there all hit one conversation.
        String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);

        int count = ChatDao.getInstance(context).getUnReadCount(reference);
        // A zero or negative count hides the badge; its text is still set below, so a recycled row
        // never keeps an old number.
        if (count <= 0) {
            holder.unreadcount.setVisibility(View.GONE);
        } else
            holder.unreadcount.setVisibility(View.VISIBLE);

        holder.unreadcount.setText(count + "");
        holder.txtName.setText(data.get(position).getName());
        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.loadImage(holder.imgVIcon, data.get(position).getImage(), R.drawable.defoult_img1);
        holder.chattitle.setVisibility(View.VISIBLE);
        holder.designation.setText(data.get(position).getDesignation());
        // The user's own entry gets no chat title, invite button or chat button; others show
        // either the chat button when show_chat_icon is "YES" (case ignored) or the invite button
        // otherwise.
        if (!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase(data.get(position).getMobile())) {
            if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                holder.chattitle.setText(AppGlobals.change_to_hindi(R.string.livevhat, activity) + "");
                holder.sms.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.VISIBLE);

            } else {
                holder.chattitle.setText(AppGlobals.change_to_hindi(R.string.invite, activity) + "");
                holder.sms.setVisibility(View.VISIBLE);
                holder.imgDContactDelete.setVisibility(View.GONE);

            }
        } else {
            holder.chattitle.setVisibility(View.GONE);
            holder.sms.setVisibility(View.GONE);
            holder.imgDContactDelete.setVisibility(View.GONE);

        }


        // The call button shows only for other contacts, and only when the signed-in role id is 5.
        if (data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo()))
            holder.call.setVisibility(View.GONE);
        else {
            if (AppPreferences.getInstance(context).getRoleId() == 5)
                holder.call.setVisibility(View.VISIBLE);
            else
                holder.call.setVisibility(View.GONE);
        }

        // One call per tap.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.call(context, data.get(position).getMobile());
            }
        });

        // Tapping the row, the invite button or the chat button all run the same logic: open the
        // chat when show_chat_icon is "YES", else ask for confirmation through show_chat_dialog.
        // Tapping the user's own entry does nothing.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
                    if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("To", data.get(position).getMobile());
                        // Order matters: the conversation is marked read before the global chat
                        // count is recomputed, so the count no longer includes it; the stored
                        // messages are then deleted before the chat screen starts.
                        ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                        i.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                        i.putExtra("Token", data.get(position).getFirebase_token());
                        i.putExtra("Type", "Other");
                        i.putExtra("message", "hi");
                        i.putExtra("to_username", data.get(position).getName());
                        ChatDao.getInstance(context).deleteChat(reference);
                        context.startActivity(i);
                        // Redraws the list so this row's unread badge is recomputed as hidden.
                        notifyDataSetChanged();
                    } else
                        show_chat_dialog(data.get(position).getMobile(), data.get(position).getFirebase_token(), data.get(position).getName());
                }
            }
        });

        holder.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
                    if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("To", data.get(position).getMobile());
                        ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                        i.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                        i.putExtra("Token", data.get(position).getFirebase_token());
                        i.putExtra("Type", "Other");
                        i.putExtra("message", "hi");
                        i.putExtra("to_username", data.get(position).getName());
                        ChatDao.getInstance(context).deleteChat(reference);
                        context.startActivity(i);
                        notifyDataSetChanged();
                    } else
                        show_chat_dialog(data.get(position).getMobile(), data.get(position).getFirebase_token(), data.get(position).getName());
                }
            }
        });

        holder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
                    if (data.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                        String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getMobile(), 681);
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("To", data.get(position).getMobile());
                        ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                        i.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                        i.putExtra("Token", data.get(position).getFirebase_token());
                        i.putExtra("Type", "Other");
                        i.putExtra("message", "hi");
                        i.putExtra("to_username", data.get(position).getName());
                        ChatDao.getInstance(context).deleteChat(reference);
                        context.startActivity(i);
                        notifyDataSetChanged();
                    } else
                        show_chat_dialog(data.get(position).getMobile(), data.get(position).getFirebase_token(), data.get(position).getName());
                }
            }
        });

        return row;
    }


    /**
     * Confirmation dialog shown before chatting with a contact whose show_chat_icon is not "YES".
     * Yes opens the chat exactly as a direct tap does, then sends the chat link SMS; no and the
     * cross only close it.
     */
    private void show_chat_dialog(final String mobile, final String firebasetoken, final String username) {
        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.hideKeyBordOnStartup(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = dialog.findViewById(R.id.cross);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(AppGlobals.change_to_hindi(R.string.chat, activity) + "");
        TextView no = dialog.findViewById(R.id.no);
        TextView msg = dialog.findViewById(R.id.msg);
        // Message reads as prompt text, the contact name, then the second string, joined by single
        // spaces.
        msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text, activity)  + " " + username + " " + AppGlobals.change_to_hindi(R.string.chat_dialog, activity) );
        yes.setText(AppGlobals.change_to_hindi(R.string.yes, activity) + "");
        no.setText(AppGlobals.change_to_hindi(R.string.no, activity)+ "");
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String reference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), mobile, 681);
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("To", mobile);
                ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                i.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                i.putExtra("Token", firebasetoken);
                i.putExtra("Type", "Other");
                i.putExtra("message", "hi");
                i.putExtra("to_username", username );
                ChatDao.getInstance(context).deleteChat(reference);
                context.startActivity(i);
                dialog.dismiss();
                // Sent after the chat screen starts; the reply arrives in onWSResultEvent, which
                // ignores it, so a failed send is never reported.
                send_chat_link_sms(mobile);

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nr) {

    }

    /**
     * Posts the sender's and recipient's mobile numbers as from_mobile and to_mobile.
     */
    public void send_chat_link_sms(String mobile) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(context).getMobileNo());
        cmd.addData("to_mobile", mobile);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    class ViewHolder {
        private TextView txtName, time, designation, unreadcount, date, typing, chattitle;
        private CircleImageView imgVIcon;
        private ImageButton imgDContactDelete, sms, call;
        RelativeLayout rlItem;
    }


}
