/*
 * A RecyclerView adapter that lists the contacts a shared item has gone to, showing each share
 * record's name and mobile number with either a chat action or an invite action. Deleting a row
 * opens a confirm dialog; confirming sends a delete_share request and asks the owning fragment to
 * drop the row at once. Chat actions open MainActivity for the contact, marking the local chat
 * room read and deleting its stored chat first. The invite path asks for confirmation, then opens
 * the chat and sends a send_chat_link_sms request. The adapter is the WSEventListener for both
 * requests, so each response returns to onWSResultEvent.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

class RecyclerAdapterFile extends RecyclerView.Adapter<RecyclerAdapterFile.CustomViewHolder> implements WSEventListener {
    private Context mContext;
    /**
     * The caller's list is stored without copying. Positions used in the adapter, and in the
     * fragment's removeItem and setsharedAdapter, all refer to this one list.
     */
    private ArrayList<UnshareListModel> list;
    /**
     * Reassigned on every deletDialog call, so the submit listener dismisses whichever delete
     * dialog was opened last.
     */
    Dialog dialog3;
    DocumentSharedFileFrag fragment;


    public RecyclerAdapterFile(Context context, ArrayList<UnshareListModel> feedItemList, DocumentSharedFileFrag frgment) {
        this.list = feedItemList;
        mContext = context;
        this.fragment = frgment;

    }


    /**
     * The argument is the share record's id taken from getId(), not a row position. It is sent as
     * drive_share_id.
     */
    public void unshaerfolder(int id) {

        // The command object turns the added field into JSON. Passing this as the listener routes
        // the reply to onWSResultEvent, whose action is matched against "delete_share".
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


    }


    /**
     * Both the delete_share and send_chat_link_sms requests report here. The progress dialog is
     * dismissed on every response, whether it succeeded or failed. A refused unshare shows the
     * server's message and reloads the list, which brings the removed row back.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();

        // A successful unshare needs no further work here, because deletDialog has already removed
        // the row locally.
        if (response.isSuccess()) {
            response.action.equals("delete_share");
        } else if (response.action.equals("delete_share") && fragment.isAdded()) {
            Util.showCenteredToast(mContext, response.getMessage());
            fragment.setsharedAdapter();
        }


    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_detail_shared_contact_item, parent, false);

        // Click listeners are set once here in the holder, not on every bind, and look up the row
        // position only at click time.
        return new CustomViewHolder(v);


    }

    /**
     * The name and number rows are each shown or hidden according to Util.isNotEmptyString on that
     * field. The action area is then chosen by the is_app_available flag.
     */
    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        // Both the shown and hidden states are set on every bind because holders are reused.
        // Without the else branches, a recycled row would keep the previous record's visibility.
        if (Util.isNotEmptyString(list.get(i).getName())) {
            customViewHolder.name.setVisibility(View.VISIBLE);

            customViewHolder.name.setText(list.get(i).getName());
        } else {
            customViewHolder.name.setVisibility(View.GONE);
        }

        if (Util.isNotEmptyString(list.get(i).getShare_with_mobile())) {
            customViewHolder.nummber.setText("" + list.get(i).getShare_with_mobile());
            customViewHolder.nummber.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.nummber.setVisibility(View.GONE);

        }

        // getIs_app_available must not be null here. "YES", "yes" or "Yes" pick the chat layout
        // (chat button visible, sms hidden); any other value shows the sms button and the "Invite"
        // title. chattitle ends up visible in both cases.
        if(list.get(i).getIs_app_available().equalsIgnoreCase("YES")){
            customViewHolder.imgDContactDelete.setVisibility(View.VISIBLE);
            customViewHolder.sms.setVisibility(View.GONE);
            customViewHolder.chattitle.setText("Live Chat");
            customViewHolder.chattitle.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.imgDContactDelete.setVisibility(View.GONE);
            customViewHolder.sms.setVisibility(View.VISIBLE);
            customViewHolder.chattitle.setVisibility(View.VISIBLE);
            customViewHolder.chattitle.setText("Invite");
        }

    }

    private void setAnimation(FrameLayout framelay, int pos) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        framelay.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type is used, so every position reports the same constant.
        return 1;

    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView nummber, name;
        protected ImageView delete;

        FrameLayout container;
        TextView chattitle;

        private ImageButton imgDContactDelete;

        private ImageButton sms;

        /**
         * Views are looked up once per holder, and each listener reads the record through
         * getAdapterPosition when clicked. That way, a row that has moved since binding still acts
         * on its current record.
         */
        public CustomViewHolder(View view) {
            super(view);
            nummber = (TextView) view.findViewById(R.id.nummber);
            name = (TextView) view.findViewById(R.id.name);
            chattitle = (TextView) view.findViewById(R.id.chattitle);

            delete = (ImageView) view.findViewById(R.id.delete);
            imgDContactDelete = view.findViewById(R.id.imgDContactDelete);
            sms = view.findViewById(R.id.sms);


            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time and captured by the dialog, which uses it
                    // when the user confirms.
                    deletDialog(getAdapterPosition());
                }
            });

            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked again at click time. The list may have changed since the
                    // row was bound.
                    if(list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")){

                        // The room key combines the contact's mobile, the user's own stored mobile
                        // and the constant 681. The same key marks the room read and deletes its
                        // stored chat below.
                        String roomId =   com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);


                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1,roomId);
                        // The unread CHAT count is recomputed right after the room is marked read,
                        // so the global counter no longer includes this room.
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");


                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        // The stored chat for the room is deleted after the read status and count
                        // are updated, and before the chat screen starts.
                        ChatDao.getInstance(mContext).deleteChat(roomId);
                        mContext.startActivity(intent);
                    }else {

                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }

                }
            });

            // Same branching as the chat button: a "YES" contact opens the chat directly, and any
            // other value goes through the invite dialog.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")){

                        String roomId =   com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);

                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1,roomId);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(roomId);
                        mContext.startActivity(intent);
                    }else {

                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }




                }
            });
        }
    }

    /**
     * pos is the position when the delete icon was pressed. It is used unchanged when the user
     * confirms.
     */
    private void deletDialog(final int pos) {

        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);

        TextView submit = dialog3.findViewById(R.id.submit);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The share id is read from the list before the fragment removes the row, so the
                // request names the record the user confirmed.
                unshaerfolder(list.get(pos).getId());

                // The row is removed locally straight away. A refused unshare reloads the list.
                fragment.removeItem(pos);
                dialog3.dismiss();
            }
        });
        dialog3.show();
        // The window background is made transparent so only the layout's own drawing shows. The
        // width is stretched to match the parent while the height wraps the content.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }
    /**
     * mobile is the contact's mobile. firebaseToken is forwarded unchanged as the Token extra,
     * and username is used for both the prompt text and to_username.
     */
    private void show_chat_dialog(final String mobile, final String firebaseToken, String username) {
        // The keyboard is hidden before the invite prompt appears.
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);

        final ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        final TextView yes = (TextView) dialog.findViewById(R.id.yes);
        final TextView no = (TextView) dialog.findViewById(R.id.no);

        final TextView errMsg = (TextView) dialog.findViewById(R.id.msg);
        // If username is null, the prompt shows the text "null".
        errMsg.setText("Do you want to invite " + username + " for live chat ?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the user's own mobile comes first and the contact's second in the room key,
                // with the same constant 681.
                String roomId = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), mobile,681);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("To", mobile);
                ChatDao.getInstance(mContext).updateChatReadStatus(1, roomId);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                intent.putExtra("Token", firebaseToken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", username);
                ChatDao.getInstance(mContext).deleteChat(roomId);
                // The chat screen starts before the invite SMS request is sent. A failed SMS
                // therefore does not stop the chat from opening.
                mContext.startActivity(intent);

                dialog.dismiss();
                // The reply reaches onWSResultEvent, which only closes the progress dialog for
                // this action.
                send_chat_link_sms(mobile);
            }
        });

        // "No" and the cross icon both just close the dialog. No chat is opened and no SMS is
        // sent.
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

    /**
     * Sends the user's stored mobile as from_mobile and the contact's number as to_mobile. It is
     * called only after the user confirms the invite dialog.
     */
    public void send_chat_link_sms(String mobile_number) {

        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", mobile_number);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


}
