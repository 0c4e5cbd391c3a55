/*
 * Shows a paged, searchable list of channel subscribers and lets the user open a chat with one,
 * invite them, or call them. getsubscriberList sends a page request with this fragment as the
 * listener, and onWSResultEvent collects the rows in tempdetaillist and then copies them into
 * subscriberList, the list the adapter shows. A scroll listener asks for the next page as the user
 * scrolls down, and search filters the rows already loaded into searchList, which is then shown
 * through a fresh adapter. The fields offset, page, lastitemcount, initailCount and calledPages
 * hold the paging state between a request and its response, and a call with offset 0 resets all of
 * them.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.DocumentPrivateGroupModel;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseDefaultChannelSubscriberList;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDget_default_channel_subscriber_list;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

public class SubcriberFragment extends Fragment implements WSEventListener {
    View view;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager1;
    EditText edtsearch;
    SubscriberAdapter adapter;
    private TextView txtNoCollaborator;
    /**
     * Rows the adapter shows in normal mode: all rows of the first page, then slices taken from
     * tempdetaillist as later pages arrive.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Every row received since the last reset, including rows not yet copied into subscriberList.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();
    /**
     * Filtered copy of subscriberList, refilled on each non-empty search and shown in place of the
     * full list.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();
    /**
     * Last visible position that triggered a page load; onWSResultEvent copies slices only while
     * this is at least 10, so the first page never goes through slicing.
     */
    int lastitemcount = 0;
    /**
     * Index in tempdetaillist up to which rows have already been copied into subscriberList; the
     * first response sets it to the size of that page.
     */
    int initailCount = 20;
    /**
     * offset is the value sent with the latest request and is read again when a response arrives;
     * page counts the loads triggered by scrolling.
     */
    int offset, page;
    /**
     * Positions that have already triggered a load, so scrolling back over the same position does
     * not ask for the same page twice.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    public SubcriberFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.subscriberchatlist, null, false);
        init(view);
        // The search box belongs to the hosting activity's layout, not to this fragment's view,
        // and its current text is sent with every page request.
        edtsearch = getActivity().findViewById(R.id.edtsearch);

        // Attached to the RecyclerView only in setRecycle1, and swapped for a new instance in
        // setSearchChannellist.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // A new view starts with no positions recorded, so every multiple of ten can trigger a
        // load again.
        calledPages.clear();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mLayoutManager1 is declared as LinearLayoutManager, so this test only fails when
                // the field is null; the field is read on each scroll, so it always refers to the
                // manager currently in use.
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    int lastVisablePosition = mLayoutManager1.findLastVisibleItemPosition();
                    // Load the next page each time a multiple of ten is reached while scrolling down
                    if (lastVisablePosition % 10 == 0 && dy > 0) {
                        lastitemcount = lastVisablePosition;

                        // Example: when position 10 first becomes the last visible row, page goes
                        // from 0 to 1 and offset 1 is requested; position 20 later requests offset
                        // 2. If that request fails, the position stays recorded and is not
                        // retried.
                        if (!calledPages.contains(lastVisablePosition)) {
                            page = page + 1;
                            calledPages.add(lastVisablePosition);
                            getsubscriberList(page, edtsearch.getText().toString());
                        }

                    }
                }
            }
        });
        return view;
    }

    /**
     * Filters only the rows already loaded, matching the text case-insensitively anywhere in the
     * mobile number or, failing that, in the username. The else-if adds a row at most once even
     * when both fields match.
     */
    public void search(String name) {
        try {
            int textLength = name.length();
            // An empty string leaves the current list and adapter as they are, so results from an
            // earlier search stay on screen.
            if (textLength > 0) {
                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {
                    if (subscriberList.get(i).getMobile() != null && subscriberList.get(i).getMobile().toString().toLowerCase().contains(name.toLowerCase().subSequence(0, textLength))) {
                        searchList.add(subscriberList.get(i));
                    } else if (subscriberList.get(i).getUsername() != null && subscriberList.get(i).getUsername().toString().toLowerCase().contains(name.toLowerCase().subSequence(0, textLength))) {
                        searchList.add(subscriberList.get(i));
                    }
                }

                // Runs even when nothing matched, in which case the list is hidden and the
                // empty-state text is shown.
                setSearchChannellist(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the paging state back to its starting values: page and offset 0, no recorded positions,
     * no held rows, and lastitemcount 0, which turns off slicing until the user scrolls.
     */
    private void resetData() {
        tempdetaillist.clear();
        calledPages.clear();
        initailCount = 20;
        page = 0;
        offset = 0;
        lastitemcount = 0;
    }

    /**
     * The first argument is sent to the server as "offset"; scrolling passes the page counter, so
     * the value is a page number rather than a row count. Passing 0 starts the list over.
     */
    public void getsubscriberList(int offset, String search) {

        // Stored before the request is sent, so onWSResultEvent sees the value of the most recent
        // call even if an earlier request is the one being answered.
        this.offset = offset;

        if (offset == 0) {
            resetData();
        }

        // Any progress dialog still open is closed first so that only one is shown;
        // onWSResultEvent closes it again on success and on failure.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        final Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        // Only the HOSPITAL category sends the doctor and role fields along with offset and
        // search.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            cmd.addData("doctor_id", AppGlobals.doctor_id);
            cmd.addData("user_role", AppGlobals.appointment_user_role);
        }
        // The response is parsed as ResponseDefaultChannelSubscriberList and delivered to this
        // fragment's onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The dialog is closed before the success check, so it also goes away on failure.
        Util.dimissProDialog();
        if (response.isSuccess()) {

            // A first-page response replaces everything held, so rows from an earlier list or
            // search term are dropped.
            if (offset == 0) {
                tempdetaillist.clear();
                subscriberList.clear();
            }
            // Only this action's data is read; a successful response for any other action changes
            // nothing beyond the clearing above.
            if (response.action.equals("get_default_channel_subscriber_list")) {
                ResponseDefaultChannelSubscriberList responseDefaultChannelSubscriberList = (ResponseDefaultChannelSubscriberList) response.data;

                for (DefaultChannelSubscriber subscriber : responseDefaultChannelSubscriberList.getMobile_list()) {
                    tempdetaillist.add(subscriber);
                }

                // Every row of the first page is shown at once, whatever its size, and a new
                // adapter is bound to subscriberList.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setRecycle1();
                }

                // Example: first page 20 rows, so initailCount is 20; scrolling to 10 loads
                // another 20, giving 40 held and 20 remaining, so rows 20 to 39 are copied and
                // initailCount becomes 40. At most 20 rows move per response, and any extra rows
                // wait in tempdetaillist for the next one.
                if (lastitemcount >= 10) {
                    int remainingMessage = tempdetaillist.size() - initailCount;

                    if (remainingMessage > 19) {
                        subscriberList.addAll(tempdetaillist.subList(initailCount, initailCount + 20));
                        initailCount = initailCount + 20;

                        // The list shown may be the search results, which the added rows leave
                        // as they are, so the adapter rebinds whatever it shows.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else if (remainingMessage > 0 && remainingMessage < 20) {
                        // Example: with 45 rows held and initailCount 40, rows 40 to 44 are added
                        // and initailCount becomes 45, so the next slice starts at index 45.
                        subscriberList.addAll(tempdetaillist.subList(initailCount, initailCount + remainingMessage));
                        initailCount = initailCount + remainingMessage;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        } else {
            // A failed first page empties the list so the empty-state text appears; a failed later
            // page leaves the list as it was.
            if (offset == 0) {
                subscriberList.clear();
                setRecycle1();
            }
        }
    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.chatList);
        txtNoCollaborator = view.findViewById(R.id.txtNoCollaborator);
    }

    /**
     * Binds a new adapter to subscriberList itself rather than a copy, which is why later addAll
     * calls followed by notifyDataSetChanged show the new rows.
     */
    public void setRecycle1() {
        if (subscriberList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);

            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(), subscriberList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows searchList through a new adapter and a new layout manager, which also replaces the
     * manager the scroll listener reads.
     */
    private void setSearchChannellist(String search) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager1);
            adapter = new SubscriberAdapter(getActivity(), searchList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds one subscriber per row and handles its taps; the row, chat and SMS buttons share the
     * same action, while the call button dials. The touch-listener methods do nothing, and
     * onInterceptTouchEvent returns false so no gesture is taken from the list.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
        /**
         * Either subscriberList or searchList, depending on which method created the adapter.
         */
        private ArrayList<DefaultChannelSubscriber> mDataSet;
        DocumentPrivateGroupModel model;

        private Context mContext;

        public SubscriberAdapter(Context mContext, ArrayList<DefaultChannelSubscriber> dataSet) {
            this.mContext = mContext;
            mDataSet = dataSet;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public SubscriberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.defaultsubscriberlist, parent, false);
            return new SubscriberAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final SubscriberAdapter.ViewHolder holder, final int position) {
            holder.number.setText(mDataSet.get(position).getMobile());
            // A missing, empty, or literal "null" username clears the name, which recycled views
            // need so they don't show an earlier row's name.
            if (mDataSet.get(position).getUsername() != null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                holder.txtContactName.setText(mDataSet.get(position).getUsername());
            } else {
                holder.txtContactName.setText("");
            }

            // The user's own number, compared case-insensitively with the stored mobile number,
            // gets no chat or SMS buttons; the click handlers below skip it too.
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
            } else {

                // "YES" shows the chat label and the imgDContactDelete button; any other value
                // shows the invite label and the SMS button instead.
                if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                    holder.chattitle.setVisibility(View.VISIBLE);
                    holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.livevhat, getActivity()));
                    holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    holder.sms.setVisibility(View.GONE);
                } else {
                    holder.chattitle.setVisibility(View.VISIBLE);
                    holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.invite, getActivity()));
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Receives the response to send_chat_link_sms, which this adapter passes itself as
         * listener for; the response is not used.
         */
        @Override
        public void onWSResultEvent(NetworkResponse response) {

        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            private TextView number;
            private TextView chattitle;
            private TextView txtContactName;
            private ImageButton imgDContactDelete, sms, call;
            private LinearLayout llmain;

            public ViewHolder(View v) {
                super(v);
                mView = v;

                number = v.findViewById(R.id.number);
                chattitle = v.findViewById(R.id.chattitle);
                txtContactName = v.findViewById(R.id.txtContactName);
                imgDContactDelete = v.findViewById(R.id.imgDContactDelete);
                sms = v.findViewById(R.id.sms);
                call = v.findViewById(R.id.call);
                llmain = v.findViewById(R.id.llmain);

                // The row, the imgDContactDelete button and the SMS button all run the same steps:
                // own number does nothing, chat-enabled rows open the chat screen at once, and
                // other rows ask first through show_chat_dialog.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {


                            if (mDataSet.get(ViewHolder.this.getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                // The reference is built from the other party's number, the user's
                                // own number and 681, and is used as the key for the read-status
                                // update and the delete below.
                                String firebaseReference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());

                                int PRIVATE_MESSAGE_READ_TRUE = 1;
                                // Marks the conversation's stored messages as read before the
                                // unread "CHAT" count is recomputed, so the global count no longer
                                // includes them.
                                ChatDao.getInstance(mContext).updateChatReadStatus(PRIVATE_MESSAGE_READ_TRUE, firebaseReference);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                                // Stored chat rows for this reference are deleted just before the
                                // chat screen starts.
                                ChatDao.getInstance(mContext).deleteChat(firebaseReference);
                                mContext.startActivity(intent);
                            } else {
                                // Without chat enabled, the user must confirm before the chat
                                // opens and the invitation SMS is requested.
                                show_chat_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token(), mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });

                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(ViewHolder.this.getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String firebaseReference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());

                                int PRIVATE_MESSAGE_READ_TRUE = 1;
                                ChatDao.getInstance(mContext).updateChatReadStatus(PRIVATE_MESSAGE_READ_TRUE, firebaseReference);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(firebaseReference);

                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token(), mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });

                // Dials the row's number with no check against the user's own number, unlike the
                // other buttons.
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One call per tap.
                        Util.call(mContext, mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());
                    }
                });

                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(ViewHolder.this.getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String firebaseReference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile());

                                int PRIVATE_MESSAGE_READ_TRUE = 1;
                                ChatDao.getInstance(mContext).updateChatReadStatus(PRIVATE_MESSAGE_READ_TRUE, firebaseReference);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(firebaseReference);
                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(ViewHolder.this.getAdapterPosition()).getMobile(), mDataSet.get(ViewHolder.this.getAdapterPosition()).getFirebase_token(), mDataSet.get(ViewHolder.this.getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });
            }
        }

        /**
         * Asks whether to chat with the subscriber; "yes" opens the chat the same way as the row
         * tap does and then requests a link SMS, while "no", the cross, or cancelling just closes
         * the dialog.
         */
        private void show_chat_dialog(String mobile, String firebase_token, String username) {
            // The keyboard is hidden before the dialog appears.
            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            ImageView cross = dialog.findViewById(R.id.cross);
            TextView yes = dialog.findViewById(R.id.yes);
            TextView title = dialog.findViewById(R.id.title);
            TextView no = dialog.findViewById(R.id.no);
            TextView msg = dialog.findViewById(R.id.msg);
            title.setText("" + AppGlobals.change_to_hindi(R.string.chat, getActivity()));
            // The prompt puts the username between two localised strings; a null username appears
            // as the text "null" here.
            msg.setText("" + AppGlobals.change_to_hindi(R.string.do_you_want_text, getActivity()) + " " + username + " " + AppGlobals.change_to_hindi(R.string.chat_dialog, getActivity()));
            yes.setText("" + AppGlobals.change_to_hindi(R.string.yes, getActivity()));
            no.setText("" + AppGlobals.change_to_hindi(R.string.no, getActivity()));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the user's own number comes first and the other party's number second.
                    String firebaseReference = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(), mobile, 681);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("To", mobile);

                    int PRIVATE_MESSAGE_READ_TRUE = 1;
                    ChatDao.getInstance(mContext).updateChatReadStatus(PRIVATE_MESSAGE_READ_TRUE, firebaseReference);
                    AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");

                    intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                    intent.putExtra("Token", firebase_token);
                    intent.putExtra("Type", "Other");
                    intent.putExtra("message", "hi");
                    intent.putExtra("to_username", username);
                    ChatDao.getInstance(mContext).deleteChat(firebaseReference);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                    // The SMS request goes out after the chat screen has been started and the
                    // dialog closed.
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
         * Asks the server to send the chat link by SMS from the user's number to the given number.
         */
        public void send_chat_link_sms(String mobile) {
            final Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", mobile);
            // No response class is given, and this adapter is the listener, so the result ends up
            // in its empty onWSResultEvent.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

    }
}
