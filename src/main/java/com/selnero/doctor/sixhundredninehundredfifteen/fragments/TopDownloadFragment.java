/*
 * Shows a paged, searchable list of subscribers fetched from a web service, with chat, invite and
 * call actions on each row. getsubscriberList posts a request, and onWSResultEvent merges the
 * reply into the fragment's lists. The scroll listener asks for the next page as the user scrolls
 * down, and search filters the rows already loaded into a separate list. The fields offset, page,
 * lastitemcount, initailCount and calledPages are shared between these paths. resetData, called
 * for an offset of 0, puts them back to first-page values. The inner adapter opens a chat screen,
 * shows an invite dialog or places a call, depending on the row's show_chat_icon flag and the
 * user's role.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.selnero.doctor.sixhundredninehundredfifteen.activities.PatientList;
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
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the results of its own subscriber-list requests through
 * WSEventListener.onWSResultEvent.
 */
public class TopDownloadFragment extends Fragment implements WSEventListener {

    RecyclerView recyclerView;
    EditText edtsearch;
    ImageView search_doctor;
    View view;
    /**
     * Rows the RecyclerView currently shows in normal mode. The adapter built in setRecycle1 holds
     * this same list object, so appending to it and then calling notifyItemRangeInserted updates
     * the screen.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<DefaultChannelSubscriber>();
    /**
     * Every row received since the last offset-0 reply, in arrival order. Rows move from here into
     * subscriberList starting at index initailCount.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<DefaultChannelSubscriber>();
    /**
     * Filtered rows built by search; a separate adapter displays them.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<DefaultChannelSubscriber>();
    /**
     * Offset of the most recent request. onWSResultEvent reads it for whatever reply arrives, so a
     * reply is handled by the last offset that was requested.
     */
    int offset;
    SubscriberAdapter adapter;
    private TextView all;
    private TextView txtNoCollaborator;
    private Handler mHandler = new Handler();
    /**
     * Last visible position that set off a page request; the merge step in onWSResultEvent only
     * runs once this is 10 or more.
     */
    int lastitemcount = 0;
    LinearLayoutManager mLayoutManager1;
    /**
     * Page counter sent as the request offset. It is incremented before each scroll-triggered
     * request and set to 0 by resetData.
     */
    int page;
    /**
     * Index in tempdetaillist of the first row not yet copied into subscriberList. It starts at 20
     * after a reset, the size of one page append.
     */
    int initailCount = 20;
    /**
     * Trigger positions that have already produced a request. This keeps repeated scroll events at
     * the same position from asking for the same page twice.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriberlistforchat, container, false);
        init(view);
        // The scroll listener below reads this field, not the manager captured here, so it follows
        // any replacement set by setSearchChannellist.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        calledPages.clear();
        // Example: scrolling down until position 10 is the last visible row sets page to 1 and
        // requests offset 1. Position 20 then requests offset 2. Scrolling back up to 10 does
        // nothing, because dy is not positive on the way up and 10 is already in calledPages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mLayoutManager1 instanceof LinearLayoutManager) {
                    int lastItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                    // Request the next page when scrolling down onto every tenth item, once per position
                    if (lastItemPosition % 10 == 0) {
                        if (dy > 0) {
                            lastitemcount = lastItemPosition;
                            if (!calledPages.contains(lastItemPosition)) {
                                page++;
                                calledPages.add(lastItemPosition);
                                getsubscriberList(page, "");
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Filters only rows already loaded into subscriberList; no request is made. An empty string
     * leaves the current list on screen unchanged. Any exception, such as a null row in the list,
     * is printed and the display is left as it was.
     */
    private void search(String s) {
        try {
            // subSequence(0, textlength) covers the whole lower-cased string, so each test is a
            // plain substring match. Example: "98" matches mobile "9876543210".
            int textlength = s.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {
                    // The search text is lower-cased and matched as a substring of both mobile
                    // and username. A row that matches both fields is added to searchList once.
                    if (subscriberList.get(i).getMobile() != null && (subscriberList.get(i).getMobile().toString().toLowerCase().contains(s.toLowerCase().subSequence(0, textlength)))) {
                        searchList.add(subscriberList.get(i));
                    } else if (subscriberList.get(i).getUsername() != null && (subscriberList.get(i).getUsername().toString().toLowerCase().contains(s.toLowerCase().subSequence(0, textlength)))) {
                        searchList.add(subscriberList.get(i));
                    }

                }

                // Replaces the adapter even when searchList is empty, in which case the no-data
                // text is shown instead.
                setSearchChannellist(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the subscriber-list command; the reply arrives asynchronously in
     * onWSResultEvent. The offset is stored in a field first, because the reply handler decides
     * between reset and append from that field.
     */
    public void getsubscriberList(int offset, String search) {
        this.offset = offset;
        // A fresh load clears calledPages, page, lastitemcount and initailCount so that scroll
        // paging starts over.
        if (offset == 0) {
            resetData();
        }
        // Any open progress dialog is dismissed before a new one is shown, so overlapping requests
        // leave only one dialog on screen. onWSResultEvent dismisses it when a reply comes.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        cmd.addData("list_for", "USER");
        cmd.addData("user_role", AppGlobals.appointment_user_role);
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        // The reply JSON is parsed into ResponseDefaultChannelSubscriberList, and this fragment
        // receives the result.
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                ResponseDefaultChannelSubscriberList.class, this);
        wsInteraction.execute();
    }

    /**
     * Returns the paging state to the first-page values, as SubcriberFragment does on a reload.
     */
    private void resetData() {
        calledPages.clear();
        page = 0;
        lastitemcount = 0;
        initailCount = 20;
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The dialog is dismissed before the isAdded check, so it also goes away when the fragment
        // has been detached while the request was running.
        Util.dimissProDialog();
        // Once detached, getActivity() can be null and the views belong to a destroyed layout, so
        // the reply is dropped.
        if (!isAdded()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(response.respStr);
            // The total from the raw JSON goes into the hosting PatientList activity's tab
            // counter, which means this fragment must be hosted by PatientList. If the key is
            // missing or the body is not JSON, only the counter update is skipped and list
            // handling still runs.
            String total_item = object.getString("total_subscriber");
            ((PatientList) getActivity()).tabcount.setText(" (" + total_item + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (response.isSuccess()) {
            // Replies for either action name are handled the same way.
            if (response.action.equals("get_default_channel_subscriber_list") || response.action.equals("hospital_get_patient_list")) {

                // A first-page reply replaces both lists, so rows from an earlier load do not
                // remain.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }

                ResponseDefaultChannelSubscriberList responseDefaultChannelSubscriberList = (ResponseDefaultChannelSubscriberList) response.data;
                // Every received row is appended to tempdetaillist, including first-page rows and
                // rows from pages received before any scroll.
                Iterator<DefaultChannelSubscriber> it = responseDefaultChannelSubscriberList.getMobile_list().iterator();
                while (it.hasNext()) {
                    tempdetaillist.add(it.next());
                }

                // A first-page reply shows all of its rows at once through a new adapter, and does
                // not use the initailCount index.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    setRecycle1(subscriberList);

                }

                // Rows are only appended to subscriberList once the scroll listener has recorded a
                // trigger position of at least 10 (a reload from offset 0 resets it); responses
                // that arrive before any such scroll only grow tempdetaillist.
                if (lastitemcount >= 10) {

                    // Holds the slice copied from tempdetaillist, so its size gives the inserted
                    // range.
                    ArrayList<DefaultChannelSubscriber> list = new ArrayList<>();

                    // tempsize counts the received rows not yet shown. Example: the first page
                    // gave 20 rows, so initailCount is 20. A reply of 20 more makes tempdetaillist
                    // 40 long and tempsize 20: rows 20 to 39 are appended and initailCount becomes
                    // 40. A reply of 7 gives tempsize 7, so rows 20 to 26 are appended and
                    // initailCount becomes 27.
                    int tempsize = tempdetaillist.size() - initailCount;
                    // At most 20 rows are moved per reply. If 45 rows were waiting, 25 stay in
                    // tempdetaillist for a later reply.
                    if ((tempsize) > 19) {
                        int currentlastindex = subscriberList.size();
                        list.addAll(tempdetaillist.subList(initailCount, initailCount + 20));
                        subscriberList.addAll(list);
                        initailCount = initailCount + 20;
                        recyclerView.getAdapter().notifyItemRangeInserted(currentlastindex, list.size());
                    } else if ((tempsize) > 0 && (tempsize) < 20) {
                        int currentlastindex = subscriberList.size();
                        list.addAll(tempdetaillist.subList(initailCount, initailCount + (tempsize)));
                        subscriberList.addAll(list);
                        initailCount = initailCount + (tempsize);
                        recyclerView.getAdapter().notifyItemRangeInserted(currentlastindex, list.size());
                    }
                }
            }
        } else {
            // A failed first-page request shows the no-data text; a failed later page leaves the
            // list unchanged.
            if (offset == 0) {
                subscriberList.clear();
                setRecycle1(subscriberList);
            }


        }
    }

    /**
     * Looks up only the list and the empty-state text. Other fields, such as mLayoutManager1, are
     * set afterwards in onCreateView.
     */
    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.chatList);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        // The no-data message is the no_data string resource, passed through
        // AppGlobals.change_to_hindi.
        txtNoCollaborator.setText("" + AppGlobals.change_to_hindi(R.string.no_data, getActivity()));
    }

    /**
     * The parameter shadows the field of the same name. A new adapter is built around the given
     * list object itself, so later appends to that list show up after a notify call.
     */
    private void setRecycle1(ArrayList<DefaultChannelSubscriber> subscriberList) {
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
     * The key argument is not read. The rows come from searchList, which search fills first.
     */
    private void setSearchChannellist(String key) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);

            // A new layout manager replaces the field, so the scroll listener's paging checks now
            // read positions in the search results.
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
     * Binds subscriber rows and handles their buttons. The touch-listener methods are no-ops, and
     * onWSResultEvent ignores the reply to the SMS invite it sends.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
        DocumentPrivateGroupModel model;
        private Context mContext;
        private ArrayList<DefaultChannelSubscriber> mDataSet;

        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> data) {
            this.mContext = context;
            this.mDataSet = data;
        }

        @Override
        public void onWSResultEvent(NetworkResponse response) {
        }

        /**
         * Posts an invite SMS request from the stored mobile number of the user to the given
         * number. With a null response class, the reply goes to the empty onWSResultEvent above.
         */
        public void send_chat_link_sms(String to_mobile) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", to_mobile);
            WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            wsInteraction.execute();

        }

        /**
         * Asks the user to confirm an invite before opening the chat screen. It is reached only
         * for rows whose show_chat_icon is not YES.
         */
        private void show_chat_dialog(final String mobile, final String firebase_token, final String username) {
            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            ImageView cross;
            TextView yes, no;
            TextView msg;
            cross = (ImageView) dialog.findViewById(R.id.cross);
            yes = (TextView) dialog.findViewById(R.id.yes);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("Chat");
            no = (TextView) dialog.findViewById(R.id.no);
            msg = (TextView) dialog.findViewById(R.id.msg);
            msg.setText("Do you want to invite " + username + " for live chat ?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the user's own number comes first and the contact's second, the reverse
                    // of the order used by the row tap handlers.
                    String chatid = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(),
                            mobile, 681);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("To", mobile);
                    // The chat is marked read before the global unread CHAT count is recomputed,
                    // so that count no longer includes this chat.
                    ChatDao.getInstance(mContext).updateChatReadStatus(1, chatid);

                    AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                    intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                    intent.putExtra("Token", firebase_token);
                    intent.putExtra("Type", "Other");
                    intent.putExtra("message", "hi");
                    intent.putExtra("to_username", username);
                    // The local chat record for this id is deleted after its read status and the
                    // count are updated, before the chat screen opens.
                    ChatDao.getInstance(mContext).deleteChat(chatid);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                    // The invite SMS request is sent after the chat screen has started and the
                    // dialog is closed.
                    send_chat_link_sms(mobile);
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.defaultsubscriberlist, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Each row needs a non-null mobile, and a non-null show_chat_icon unless it is the user's
         * own number. Otherwise the equalsIgnoreCase calls here throw.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.number.setText(mDataSet.get(position).getMobile());
            // A username of null, empty or the literal text "null" shows as blank. The blank is
            // set explicitly because recycled holders would otherwise keep the previous row's
            // name.
            if (mDataSet.get(position).getUsername() != null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                holder.txtContactName.setText(mDataSet.get(position).getUsername());
            } else {
                holder.txtContactName.setText("");
            }

            // The user's own row gets no chat label and no chat or SMS button; other rows show
            // either Live Chat or Invite.
            if (!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.chattitle.setVisibility(View.VISIBLE);
                // YES shows the direct chat button (imgDContactDelete) and hides sms. Any other
                // value shows sms for the invite flow instead.
                if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                    holder.chattitle.setText("Live Chat");
                    holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    holder.sms.setVisibility(View.GONE);
                } else {
                    holder.chattitle.setText("Invite");
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.VISIBLE);
                }
            } else {
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
            }
            // The call button appears only on other people's rows, and only when the stored role
            // id is 5.
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(mContext).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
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

        /**
         * All click handlers read getAdapterPosition() at tap time, so they act on the row the
         * holder currently shows, not the one it was created for.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView number;
            private TextView txtContactName;
            private TextView chattitle;
            private ImageButton imgDContactDelete;
            private ImageButton sms, call;
            View mView;
            private LinearLayout llmain;

            public ViewHolder(View view) {
                super(view);
                mView = view;

                number = (TextView) view.findViewById(R.id.number);
                chattitle = (TextView) view.findViewById(R.id.chattitle);
                txtContactName = (TextView) view.findViewById(R.id.txtContactName);
                imgDContactDelete = (ImageButton) view.findViewById(R.id.imgDContactDelete);
                sms = (ImageButton) view.findViewById(R.id.sms);
                call = (ImageButton) view.findViewById(R.id.call);
                llmain = (LinearLayout) view.findViewById(R.id.llmain);
                // Tapping the row body does nothing on the user's own row. It opens the chat
                // directly when show_chat_icon is YES, and otherwise shows the invite dialog.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                // The contact's number comes first here, then the user's own
                                // number; this chat id is used for the read-status update and the
                                // deletion below.
                                String chatid = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(),
                                        AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, chatid);

                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(chatid);
                                mContext.startActivity(intent);
                            } else {
                                // The invite path passes the row's mobile, firebase token and
                                // username. The dialog itself builds the chat id and sends the SMS
                                // invite.
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(),
                                        mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }

                    }
                });
                // Runs the same checks and actions as a tap on the row body.
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String chatid = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(),
                                        AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, chatid);

                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(chatid);
                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(),
                                        mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });

                // One call per tap.
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.call(mContext, mDataSet.get(getAdapterPosition()).getMobile());
                    }
                });


                // Runs the same logic as a tap on the row body. Because sms is only visible when
                // show_chat_icon is not YES, a tap here normally leads to the invite dialog.
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String chatid = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(),
                                        AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, chatid);

                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(chatid);
                                mContext.startActivity(intent);
                            } else {
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(), mDataSet.get(getAdapterPosition()).getFirebase_token(),
                                        mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }

                    }
                });
            }


        }
    }


}
