/*
 * Lists the contacts a shared folder is shared with and lets the user unshare, chat or send an
 * invite from each row. Rows hide an empty name or number, and the is_app_available flag picks
 * which button shows: chat for app users, invite for the rest. Unsharing runs from the delete icon
 * through a confirm dialog, which posts delete_share and asks the fragment to remove the row at
 * once. Inviting runs through a second dialog that opens the chat screen and then posts
 * send_chat_link_sms. The adapter is the network listener for both requests, and onWSResultEvent
 * tells them apart by packet.action.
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
import android.view.WindowManager;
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
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

import static com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference;

class RecyclerAdapterShared extends RecyclerView.Adapter<RecyclerAdapterShared.CustomViewHolder> implements WSEventListener {

    /**
     * Holds the caller's list itself, not a copy, so rows the fragment removes or reloads are the
     * ones getItemCount and the click handlers read.
     */
    private ArrayList<UnshareListModel> list;
    private Context mContext;
    /**
     * Holds the delete dialog so its submit listener can dismiss it; each deletDialog call
     * replaces it with a new dialog.
     */
    Dialog dialog3;
    DocumentSharedFolderFrag fragment;


    public RecyclerAdapterShared(Context context, ArrayList<UnshareListModel> list, DocumentSharedFolderFrag fragment) {
        this.list = list;
        this.mContext = context;
        this.fragment = fragment;

    }

    public void unshaerfolder(int id) {
        Cmd cmd = new CMDdelete_share();
        cmd.addData("drive_share_id", id);
        // Passing this as the listener sends the delete_share response to onWSResultEvent, where a
        // failure restores the list.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse packet) {
        // Both delete_share and the chat-link SMS command report to this listener. So the progress
        // dialog is dismissed for either response, whether or not it succeeded. A refused unshare
        // shows the server's message and reloads the list, which brings the removed row back.
        Util.dimissProDialog();
        if (packet.isSuccess()) {
            packet.action.equals("delete_share");
        } else if (packet.action.equals("delete_share") && fragment.isAdded()) {
            Util.showCenteredToast(mContext, packet.getMessage());
            fragment.setsharedAdapter();
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_detail_shared_contact_item, parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // A row whose name fails Util.isNotEmptyString hides the name view rather than showing
        // blank text; the number below follows the same rule.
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
        // The match ignores case, so "yes" or "Yes" count as app users; any other value, "NO"
        // included, shows the invite button and the "Invite" title.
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
    }

    private void setAnimation(FrameLayout mainlayout, int pos) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        mainlayout.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void deletDialog(final int pos) {

        // A new Dialog is built on every delete tap, so no state carries over from an earlier
        // confirm.
        dialog3 = new Dialog(mContext);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.documentdeltedialog);
        // Cancelable lets back or an outside tap close the dialog without unsharing; only the
        // submit view sends the request.
        dialog3.setCancelable(true);
        TextView sumbit2 = (TextView) dialog3.findViewById(R.id.submit);

        sumbit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the row is removed, while pos still points at the
                // same item, and the row goes before the server answers. If the server refuses,
                // onWSResultEvent reloads the list.
                unshaerfolder(list.get(pos).getId());
                fragment.removeItem(pos);
                dialog3.dismiss();
            }
        });

        dialog3.show();
        // Window background and size are set after show(), and the layout spans the full screen
        // width.
        dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Confirms an invite for a contact without the app. On yes it opens the chat screen and then
     * asks the server to text the contact a chat link. username is only used as the display name
     * in the prompt and the chat extras.
     */
    private void show_chat_dialog(final String numebr, final String firebaseToken, final String username) {
        // The keyboard is hidden first so it does not cover the confirm dialog.
        Util.hideKeyBordOnStartup(mContext);
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        // username goes into the prompt as is, so an empty name reads as "invite  for live chat".
        msg.setText("Do you want to invite " + username + " for live chat ?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference names the conversation between this device's number and the
                // invited number, and the read-status update and delete below act on it.
                String ref = create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), numebr, 681);
                Intent chatintent = new Intent(mContext, MainActivity.class);
                chatintent.putExtra("To", numebr);
                // Marking the conversation read before recounting keeps it out of the global
                // unread CHAT count that AppGlobals now holds.
                ChatDao.getInstance(mContext).updateChatReadStatus(1, ref);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                chatintent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                chatintent.putExtra("Token", firebaseToken);
                chatintent.putExtra("Type", "Other");
                chatintent.putExtra("message", "hi");
                chatintent.putExtra("to_username", username);
                // Local rows for this conversation are deleted before the chat screen opens, so it
                // starts without any stored messages.
                ChatDao.getInstance(mContext).deleteChat(ref);
                mContext.startActivity(chatintent);
                dialog.dismiss();
                // The SMS request goes out after the chat screen starts and the dialog closes. Its
                // response also reaches onWSResultEvent, which only dismisses the progress dialog
                // for it.
                send_chat_link_sms(numebr);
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
     * Sends this device's number as from_mobile and the contact's number as to_mobile; no local
     * state changes here.
     */
    public void send_chat_link_sms(String number) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(mContext).getMobileNo());
        cmd.addData("to_mobile", number);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();

    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports one view type, matching the single row layout inflated in
        // onCreateViewHolder.
        return 1;
    }

    /**
     * Binds the row views once per inflated view and sets click listeners that read the current
     * row from the list at click time.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView nummber;
        TextView name, chattitle;
        ImageView delete;
        FrameLayout container;
        private ImageButton sms;
        private ImageButton imgDContactDelete;

        public CustomViewHolder(View view) {
            super(view);
            nummber = (TextView) view.findViewById(R.id.nummber);
            name = (TextView) view.findViewById(R.id.name);
            chattitle = (TextView) view.findViewById(R.id.chattitle);
            delete = (ImageView) view.findViewById(R.id.delete);
            imgDContactDelete = (ImageButton) view.findViewById(R.id.imgDContactDelete);
            sms = (ImageButton) view.findViewById(R.id.sms);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than at bind time, so after
                    // a removal shifts the rows the tap still maps to the row's current index.
                    deletDialog(getAdapterPosition());
                }
            });
            // Bound as visible only for rows whose flag is YES, so it normally opens the chat
            // directly. It re-checks the flag, so a row still showing stale data takes the invite
            // branch.
            imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        // Here the contact's number comes first and this device's number second,
                        // and the reference names the conversation whose read status and stored
                        // rows are changed below.
                        String ref = create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);
                        Intent chatintent = new Intent(mContext, MainActivity.class);
                        chatintent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, ref);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        chatintent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        chatintent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        chatintent.putExtra("Type", "Other");
                        chatintent.putExtra("message", "hi");
                        chatintent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(ref);
                        // Opens the chat screen straight away, with no confirm dialog and no SMS
                        // request, because the contact already has the app.
                        mContext.startActivity(chatintent);
                    } else {
                        // Falls back to the invite dialog, which also opens the chat but first
                        // asks for confirmation and then texts a chat link.
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());

                    }

                }
            });
            // Visible only for rows whose flag is not YES, so it normally takes the invite branch.
            // Its code repeats the chat button's, so either button gives the same result for the
            // same row.
            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(getAdapterPosition()).getIs_app_available().equalsIgnoreCase("YES")) {
                        String ref = create_firebase_reference(list.get(getAdapterPosition()).getShare_with_mobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);
                        Intent chatintent = new Intent(mContext, MainActivity.class);
                        chatintent.putExtra("To", list.get(getAdapterPosition()).getShare_with_mobile());
                        ChatDao.getInstance(mContext).updateChatReadStatus(1, ref);
                        AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                        chatintent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                        chatintent.putExtra("Token", list.get(getAdapterPosition()).getFirebase_token());
                        chatintent.putExtra("Type", "Other");
                        chatintent.putExtra("message", "hi");
                        chatintent.putExtra("to_username", list.get(getAdapterPosition()).getName());
                        ChatDao.getInstance(mContext).deleteChat(ref);
                        mContext.startActivity(chatintent);
                    } else {
                        // Passes the row's number, token and name as they stand; the dialog uses
                        // the name only for display.
                        show_chat_dialog(list.get(getAdapterPosition()).getShare_with_mobile(), list.get(getAdapterPosition()).getFirebase_token(), list.get(getAdapterPosition()).getName());

                    }

                }
            });
        }
    }
}
