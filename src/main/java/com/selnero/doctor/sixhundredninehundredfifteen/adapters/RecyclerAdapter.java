/*
 * Shows, as RecyclerView rows, the contacts a folder is shared with, and handles the row actions:
 * unshare, chat or invite, and call. Each row shows the contact's name and number. The
 * is_app_available flag decides whether the row offers a direct "Live Chat" button or an "Invite"
 * button. The invite path shows a confirm dialog, opens the same chat screen and then asks the
 * server to text the contact a chat link. The adapter is the WSEventListener for both the unshare
 * and the SMS requests. On a successful delete_share reply, it asks the owning fragment to rebuild
 * the shared list.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CustomViewHolder> implements WSEventListener {
    /**
     * Receives removeItem after an unshare is confirmed and setsharedAdapter once the server
     * confirms delete_share.
     */
    DocumentMyFolderFrag fragment;
    private Context mContext;
    /**
     * The caller's own list, kept by reference, so its positions index straight into the rows; the
     * adapter never adds or removes entries itself.
     */
    private ArrayList<UnshareListModel> list;
    /**
     * Kept in a field so the Unshare click handler, built before show(), can dismiss the dialog it
     * belongs to.
     */
    Dialog dialog3;

    /**
     * Looks up the row views once, and attaches the delete, chat and sms listeners once per holder
     * rather than on every bind; each listener reads getAdapterPosition() when tapped, so it acts
     * on the row's current index.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber, name, chattitle;
        ImageView delete;
        private ImageButton call, imgDContactDelete, sms;
        FrameLayout container;

        public CustomViewHolder(View itemView) {
            super(itemView);
            this.nummber = (TextView) itemView.findViewById(R.id.nummber);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.call = (ImageButton) itemView.findViewById(R.id.call);
            this.chattitle = (TextView) itemView.findViewById(R.id.chattitle);
            this.delete = (ImageView) itemView.findViewById(R.id.delete);
            this.imgDContactDelete = (ImageButton) itemView.findViewById(R.id.imgDContactDelete);
            this.sms = (ImageButton) itemView.findViewById(R.id.sms);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is taken at tap time and frozen into the dialog, which uses that
                    // same index when Unshare is pressed.
                    deletDialog(getAdapterPosition());

                }
            });
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one of imgDContactDelete and sms is visible for a row, chosen by this
                    // same flag in onBindViewHolder, and both run identical logic; "YES" in any
                    // letter case opens the chat directly, and anything else shows the invite
                    // dialog.
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        // The reference is built from the contact's mobile first and the user's
                        // own mobile second, with 681; show_chat_dialog passes the two numbers in
                        // the opposite order.
                        String chat_reference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(),
                                AppPreferences.getInstance(mContext).getMobileNo(), 681);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        // The chat is marked read first so that the recount stored in
                        // AppGlobals.totalChatNotificationCount on the next line already excludes
                        // it.
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, chat_reference);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        // Type is always "Other" and the opening message always "hi" on this path.
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        // ChatDao.deleteChat runs for the same reference just before the chat
                        // screen starts.
                        ChatDao.getInstance(mContext).deleteChat(chat_reference);
                        mContext.startActivity(intent);
                    } else {
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }
                }
            });
            // Same steps as the imgDContactDelete handler; it is the button shown when the
            // contact's flag is not "YES".
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        String chat_reference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(),
                                AppPreferences.getInstance(mContext).getMobileNo(), 681);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, chat_reference);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        intent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        intent.putExtra("Type", "Other");
                        intent.putExtra("message", "hi");
                        intent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(chat_reference);
                        mContext.startActivity(intent);
                    } else {
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());
                    }


                }
            });


        }
    }


    /**
     * Stores the list and fragment as given, without copying, so changes the fragment makes to the
     * list are seen here.
     */
    public RecyclerAdapter(Context mContext, ArrayList<UnshareListModel> list, DocumentMyFolderFrag fragment) {
        this.list = list;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    /**
     * Sends a delete_share command carrying drive_share_id, with this adapter as listener, so the
     * reply arrives in onWSResultEvent.
     */
    public void unshaerfolder(int drive_share_id) {
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", drive_share_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

    }


    /**
     * The progress dialog is dismissed for every reply, failed or not; only a successful reply
     * whose action is "delete_share" triggers the fragment refresh, and the send_chat_link_sms
     * reply goes no further than the dismiss.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("delete_share")) {
                fragment.setsharedAdapter();
            }
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_detail_shared_contact_item, parent, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Name and number are shown or hidden separately, based on what Util.isNotEmptyString returns
        // for each.
        if (Util.isNotEmptyString(list.get(position).getName())) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getName());
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (Util.isNotEmptyString(list.get(position).getShare_with_mobile())) {
            holder.nummber.setText("" + list.get(position).getShare_with_mobile());
            holder.nummber.setVisibility(View.VISIBLE);
        } else {
            holder.nummber.setVisibility(View.GONE);
        }
        // The flag sets both the button and the title: "YES" gives the chat button with "Live
        // Chat", and any other value gives the sms button with "Invite".
        if (list.get(position).getIs_app_available().equalsIgnoreCase("YES")) {
            holder.imgDContactDelete.setVisibility(View.VISIBLE);
            holder.sms.setVisibility(View.GONE);
            holder.chattitle.setText("Live Chat");
            holder.chattitle.setVisibility(View.VISIBLE);
        } else {
            holder.imgDContactDelete.setVisibility(View.GONE);
            holder.sms.setVisibility(View.VISIBLE);
            holder.chattitle.setVisibility(View.VISIBLE);
            holder.chattitle.setText("Invite");
        }
        // The call button is hidden on the user's own number; otherwise it shows only when the
        // stored role id is 5. For example, another contact seen by a role-5 user shows it, and by
        // a role-3 user hides it.
        if (list.get(position).getShare_with_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
            holder.call.setVisibility(View.GONE);
        } else if (AppPreferences.getInstance(mContext).getRoleId()==5){
            holder.call.setVisibility(View.VISIBLE);
        }else {
            holder.call.setVisibility(View.GONE);
        }

        // The listener reads the row's current adapter position at tap time, so it follows the row
        // after removals above it.
        holder.call.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Util.call(mContext, list.get(holder.getAdapterPosition()).getShare_with_mobile());
            }
        });
    }

    /**
     * Starts the platform slide_in_left animation on the given view; position is not read.
     */
    private void setAnimation(FrameLayout viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a title-less confirm dialog from documentdeltedialog and relabels its button and
     * heading for unsharing.
     */
    private void deletDialog(final int pos) {

        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        dialog3.setCancelable(true);

        TextView yes = (TextView) dialog3.findViewById(R.id.submit);
        TextView txthead = (TextView) dialog3.findViewById(R.id.txthead);
        yes.setText("Unshare");
        txthead.setText("Are you sure you want to unshare this folder?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id is read before the fragment removes the row at pos, so the request
                // carries the confirmed row's id.
                unshaerfolder(list.get(pos).getId());
                fragment.removeItem(pos);
                dialog3.dismiss();
            }
        });

        dialog3.show();
        // A transparent window background lets the layout's own shape show through, and
        // MATCH_PARENT width stretches the dialog across the screen.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Invite confirmation for contacts without the app. Yes opens the chat screen with the
     * passed-in number, token and name, dismisses the dialog, then requests the SMS link; No and
     * the cross only dismiss.
     */
    private void show_chat_dialog(final String mobile, final String firebasetoken, final String username) {
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Do you want to invite " + username + " for live chat ?");
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user's own mobile goes first and the contact's second here, then 681.
                String chat_reference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(),
                        mobile, 681);
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("To", mobile);
                ChatDao.getInstance(mContext).updateChatReadStatus(1, chat_reference);

                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                intent.putExtra("Token", firebasetoken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", username);
                ChatDao.getInstance(mContext).deleteChat(chat_reference);
                mContext.startActivity(intent);
                dialog.dismiss();


                // The SMS request is sent after the chat screen has been started and the dialog
                // closed.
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


    /**
     * Posts the user's own number as from_mobile and the given number as to_mobile; the reply only
     * dismisses the progress dialog in onWSResultEvent.
     */
    public void send_chat_link_sms(String mobile) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", mobile);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Every row reports type 1, and onCreateViewHolder ignores viewType, so all rows share one
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
