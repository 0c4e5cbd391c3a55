/*
 * Lists a doctor's patient subscribers in a RecyclerView, loaded page by page from the server, and
 * lets the user open a chat, send an invite or place a call from each row. onResume starts a
 * first-page load when a global tab flag is set, getsubscriberList posts the request, and
 * onWSResultEvent copies received rows from tempdetaillist into subscriberList. The adapter reads
 * subscriberList by reference and is told which range was inserted. The scroll listener asks for
 * the next page when the last visible row sits at a multiple of 10, recording each such position
 * so it fires once. The host activity must be PatientList, whose count view receives the server's
 * total.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriberListForChat extends Fragment implements WSEventListener {
    RecyclerView recyclerView;
    View view;

    LinearLayoutManager mLayoutManager1;
    private TextView all;
    private TextView txtNoCollaborator;
    SubscriberAdapter adapter;

    /**
     * Rows currently shown. After a first page it holds every received row; later responses extend
     * it by at most 20 rows at a time, copied from tempdetaillist.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    /**
     * Every row received since the last offset-0 load, in arrival order, including rows not yet
     * copied into subscriberList.
     */
    ArrayList<DefaultChannelSubscriber> tempdetaillist = new ArrayList<>();
    /**
     * Filtered rows built by search; the adapter is switched to this list while a query is shown.
     */
    ArrayList<DefaultChannelSubscriber> searchList = new ArrayList<>();
    EditText edtsearch;
    ImageView search_doctor;
    /**
     * Page index of the most recent request. Responses are interpreted against this value, so with
     * two requests in flight both are handled as the later one.
     */
    int offset;

    private Handler mHandler = new Handler();

    /**
     * Last page number requested by the scroll listener; 0 is the first page.
     */
    int page = 0;
    /**
     * Last visible position that triggered a page request; it stays below 10 until a scroll has
     * asked for a second page.
     */
    int lastitemcount = 0;
    /**
     * Index in tempdetaillist from which the next rows are copied into subscriberList. It starts
     * at 20 and grows by the number of rows copied.
     */
    int initailCount = 20;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subscriberlistforchat, container, false);
        init(view);
        // Attached to the RecyclerView on the first setRecycle1. The scroll listener reads this
        // field at scroll time, so it follows any replacement made by setSearchChannellist.
        mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        // Cleared so that a recreated view can request its pages again.
        calledPages.clear();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                if (mLayoutManager1 instanceof LinearLayoutManager) {

                    int lastVisibleItemPosition = mLayoutManager1.findLastVisibleItemPosition();
                    // Request the next page once per position that is a multiple of 10 while scrolling down
                    if (((lastVisibleItemPosition) % 10 == 0) && dy > 0) {
                        lastitemcount = lastVisibleItemPosition;
                        // Example: scrolling down until row 10 is the last visible one requests
                        // page 1, and reaching row 20 requests page 2. Scrolling back to row 10
                        // and down again sends nothing, because 10 is already recorded.
                        if (!calledPages.contains(lastVisibleItemPosition)) {
                            page++;
                            calledPages.add(lastVisibleItemPosition);
                            getsubscriberList(page, "");
                        }
                    }
                }
            }
        });

        return view;
    }
    /**
     * Holds scroll positions that already triggered a request, not page numbers; resetData and
     * onCreateView clear it.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * Filters subscriberList into searchList and shows the result. Only rows already loaded are
     * searched; no request is sent.
     */
    private void search(String str) {
        try {
            int textlength = str.length();
            // An empty query returns with the list and adapter unchanged.
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < subscriberList.size(); i++) {
                    // The match is a case-insensitive substring of the mobile number.
                    // subSequence(0, textlength) is the whole query. A row whose mobile has
                    // matched is not added again for its username.
                    if (subscriberList.get(i).getMobile() != null && subscriberList.get(i).getMobile().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscriberList.get(i));
                    } else if (subscriberList.get(i).getUsername() != null && subscriberList.get(i).getUsername().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscriberList.get(i));
                    }

                }
                // str is passed on, but the display depends only on whether searchList is empty.
                setSearchChannellist(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, offset is passed through as the page index built by the scroll listener,
     * starting at 0. search is sent as the search text. Any progress dialog still open is
     * dismissed before a new one is shown, so only one is visible.
     */
    public void getsubscriberList(int offset, String search) {
        this.offset = offset;
        // A first-page request clears the paging state before it is sent, so the reply is handled
        // as a fresh list.
        if (offset == 0) {
            resetData();
        }
        // Any progress dialog still open is dismissed first, so repeated requests show only one.
        Util.dimissProDialog();
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        cmd.addData("offset", offset);
        cmd.addData("search", search);
        // The list type is fixed to PATIENT; role and doctor id come from AppGlobals and must be
        // set before this call.
        cmd.addData("list_for", "PATIENT");
        cmd.addData("user_role", AppGlobals.appointment_user_role);
        cmd.addData("doctor_id", AppGlobals.doctor_id);
        // The reply is parsed into ResponseDefaultChannelSubscriberList and delivered to this
        // fragment's onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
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
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // The dialog is dismissed before the isAdded check, so it closes even when the fragment
        // has been detached.
        Util.dimissProDialog();
        // A detached fragment has no activity or views to update, so the reply is dropped.
        if (!isAdded()) {
            return;
        }
        try {
            // The total is read from the raw JSON before success is checked. When the field is
            // missing, the JSONException is caught and the count text keeps its old value.
            JSONObject jsonObject = new JSONObject(networkResponse.respStr);
            String count = jsonObject.getString("total_subscriber");
            ((PatientList) getActivity()).count.setText(" (" + count + ")");
            ((PatientList) getActivity()).count.setText(" (" + count + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (networkResponse.isSuccess()) {
            // Replies for either action name are handled the same way.
            if (networkResponse.action.equals("get_default_channel_subscriber_list") || networkResponse.action.equals("hospital_get_patient_list")) {
                // Both lists restart empty, so index 0 of tempdetaillist lines up with row 0 of
                // the display.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }

                // Every received row is kept in tempdetaillist; for later pages it is shown only
                // by the copying step below.
                for (DefaultChannelSubscriber data : ((ResponseDefaultChannelSubscriberList) networkResponse.data).getMobile_list()) {
                    tempdetaillist.add(data);
                }

                // On the first page all received rows go into subscriberList at once and a new
                // adapter is built over that list.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    setRecycle1(subscriberList);
                }

                // This branch runs only after a scroll-triggered request has recorded a position
                // of at least 10; a reload from offset 0 resets that position.
                if (lastitemcount >= 10) {
                    // Example: after a 20-row first page, initailCount is 20. A 20-row second page
                    // makes tempdetaillist 40, so previousTotal is 20 and rows 20 to 39 are added,
                    // moving initailCount to 40. A 7-row third page gives previousTotal 7, adding
                    // rows 40 to 46. With 25 new rows only 20 are added, and the other 5 are
                    // copied on a later reply.
                    int previousTotal = tempdetaillist.size() - initailCount;
                    if (previousTotal > 19) {
                        int oldsubList = subscriberList.size();
                        subscriberList.addAll(tempdetaillist.subList(initailCount, initailCount + 20));
                        initailCount = initailCount + 20;
                        // Notifying an inserted range, rather than rebuilding the adapter, keeps
                        // the scroll position. It works because the adapter holds subscriberList
                        // itself, not a copy.
                        recyclerView.getAdapter().notifyItemRangeInserted(oldsubList, 20);
                    } else if (previousTotal > 0 && previousTotal < 20) {
                        int oldsubList = subscriberList.size();
                        subscriberList.addAll(tempdetaillist.subList(initailCount, initailCount + previousTotal));
                        initailCount = initailCount + previousTotal;
                        recyclerView.getAdapter().notifyItemRangeInserted(oldsubList, previousTotal);
                    }
                }
            }

        } else {
            // A failed first page shows the empty-state text. A failed later page leaves the rows
            // already shown.
            if (offset == 0) {
                subscriberList.clear();
                setRecycle1(subscriberList);

            }
        }
    }

    /**
     * Binds the list and empty-state views. The empty-state text goes through change_to_hindi, so
     * it follows the app's language setting.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.chatList);
        txtNoCollaborator = (TextView) view.findViewById(R.id.txtNoCollaborator);
        txtNoCollaborator.setText("" + AppGlobals.change_to_hindi(R.string.no_data, getActivity()));
    }

    /**
     * Shows the given list with a new adapter, or the empty-state text when the list has no rows.
     */
    private void setRecycle1(ArrayList<DefaultChannelSubscriber> patientList) {
        if (patientList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);

            recyclerView.setLayoutManager(mLayoutManager1);
            // The adapter keeps this list by reference, so later additions to it appear once the
            // adapter is notified.
            adapter = new SubscriberAdapter(getActivity(), patientList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(mLayoutManager1);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows searchList with its own adapter and a fresh layout manager, or the empty-state text
     * when nothing matched.
     */
    private void setSearchChannellist(String str) {
        if (searchList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            // The new manager replaces the field the scroll listener reads, so paging positions
            // are then taken from the search list's layout.
            mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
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

    @Override
    public void onResume() {
        super.onResume();
        // A load runs only while the shared tab flag is 1; merely returning to this fragment does
        // not refresh the list.
        if (AppGlobals.Patient_list_tab == 1) {
            getsubscriberList(0, "");
            // The flag is cleared after the request is sent, so a later resume does not reload
            // until something sets it to 1 again.
            AppGlobals.Patient_list_tab = 0;
        }
    }

    /**
     * Binds subscriber rows and opens a chat, the invite dialog or a phone call from row taps. It
     * also posts the invite SMS, whose reply it receives and ignores.
     */
    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener, WSEventListener {
        private Context mContext;
        private ArrayList<DefaultChannelSubscriber> mDataSet;
        DocumentPrivateGroupModel model;

        public SubscriberAdapter(Context context, ArrayList<DefaultChannelSubscriber> mDataSet) {
            mContext = context;
            // Stores the caller's list without copying, so changes made by the fragment show after
            // a notify call.
            this.mDataSet = mDataSet;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView number, chattitle;
            private ImageButton imgDContactDelete,sms,call;
            private CircleImageView subscribericon;
            private TextView txtContactName;
            private LinearLayout llmain;
            View mView;

            public ViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
                number = itemView.findViewById(R.id.number);
                chattitle = itemView.findViewById(R.id.chattitle);

                txtContactName = itemView.findViewById(R.id.txtContactName);
                subscribericon = itemView.findViewById(R.id.subscribericon);
                imgDContactDelete = itemView.findViewById(R.id.imgDContactDelete);
                sms = itemView.findViewById(R.id.sms);
                call = itemView.findViewById(R.id.call);

                llmain = itemView.findViewById(R.id.llmain);

                // A tap on the row body does nothing on the user's own row. For other rows it
                // opens the chat when show_chat_icon is YES, and otherwise asks whether to send an
                // invite.
                llmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Compares the row's mobile with the logged-in user's, ignoring case.
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {

                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                // The chat topic name is built from the row's mobile first and the
                                // user's own mobile second.
                                String topic_name = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(),
                                        AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                // The topic is marked read before the unread CHAT total is
                                // recomputed, so the global count no longer includes it.
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, topic_name);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                // Only the row-body path passes the PROFILE image; the chat-button
                                // and SMS-button paths omit it.
                                intent.putExtra("PROFILE", mDataSet.get(getAdapterPosition()).getImage());
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());
                                // The stored messages for this topic are deleted before the chat
                                // screen starts.
                                ChatDao.getInstance(mContext).deleteChat(topic_name);
                                mContext.startActivity(intent);
                            } else {

                                // The dialog receives the mobile, token and name it needs to open
                                // the chat and send the invite.
                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(),mDataSet.get(getAdapterPosition()).getFirebase_token(),mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });


                // onBindViewHolder shows this button only on other users' rows whose
                // show_chat_icon is YES, so it normally takes the direct-chat branch.
                imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {

                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String topic_name = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(),
                                        AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, topic_name);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(topic_name);
                                mContext.startActivity(intent);
                            } else {

                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(),mDataSet.get(getAdapterPosition()).getFirebase_token(),mDataSet.get(getAdapterPosition()).getUsername());

                            }
                        }
                    }
                });

                // One call per tap.
                call.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Util.call receives the row's mobile. onBindViewHolder shows this button
                        // only for role id 5 and never on the user's own row.
                        Util.call(mContext,mDataSet.get(getAdapterPosition()).getMobile());
                    }
                });

                // This button is visible only when show_chat_icon is not YES, so a tap normally
                // opens the invite dialog.
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mDataSet.get(getAdapterPosition()).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {

                            if (mDataSet.get(getAdapterPosition()).getShow_chat_icon().equalsIgnoreCase("YES")) {
                                String topic_name = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(mDataSet.get(getAdapterPosition()).getMobile(),
                                        AppPreferences.getInstance(mContext).getMobileNo(), 681);
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("To", mDataSet.get(getAdapterPosition()).getMobile());
                                ChatDao.getInstance(mContext).updateChatReadStatus(1, topic_name);
                                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                                intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                                intent.putExtra("Token", mDataSet.get(getAdapterPosition()).getFirebase_token());
                                intent.putExtra("Type", "Other");
                                intent.putExtra("message", "hi");
                                intent.putExtra("to_username", mDataSet.get(getAdapterPosition()).getUsername());
                                ChatDao.getInstance(mContext).deleteChat(topic_name);
                                mContext.startActivity(intent);
                            } else {

                                show_chat_dialog(mDataSet.get(getAdapterPosition()).getMobile(),mDataSet.get(getAdapterPosition()).getFirebase_token(),mDataSet.get(getAdapterPosition()).getUsername());
                            }
                        }
                    }
                });
            }
        }

        /**
         * Posts the invite request with no response class. The adapter's onWSResultEvent is empty,
         * so its result, success or failure, is ignored.
         */
        public void send_chat_link_sms(String to_mobile) {
            Cmd cmd = new CMDsend_chat_link_sms();
            cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
            cmd.addData("to_mobile", to_mobile);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, SubscriberAdapter.this).execute();
        }
        /**
         * Asks whether to invite username. Yes opens the chat and sends the invite SMS; No, the
         * cross and the back button only close the dialog.
         */
        private void show_chat_dialog(String to_mobile, String firebaseToken, String username) {
            Util.hideKeyBordOnStartup(mContext);
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            // The dialog is cancelable, so the back button and outside taps close it without
            // sending anything.
            dialog.setCancelable(true);
            ImageView crossicon = dialog.findViewById(R.id.cross);
            TextView btnok = (TextView) dialog.findViewById(R.id.yes);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView btncancel = (TextView) dialog.findViewById(R.id.no);
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            title.setText("" + AppGlobals.change_to_hindi(R.string.chat, getActivity()));
            msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text, getActivity()) + " " + username + " " + AppGlobals.change_to_hindi(R.string.chat_dialog, getActivity()));
            btnok.setText("" + AppGlobals.change_to_hindi(R.string.yes, getActivity()));
            btncancel.setText("" + AppGlobals.change_to_hindi(R.string.no, getActivity()));

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the topic name puts the user's own mobile first and to_mobile second.
                    String topic_name = com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util.create_firebase_reference(AppPreferences.getInstance(mContext).getMobileNo(),
                            to_mobile, 681);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("To", to_mobile);
                    ChatDao.getInstance(mContext).updateChatReadStatus(1, topic_name);
                    AppGlobals.totalChatNotificationCount = ChatDao.getInstance(mContext).getUnreadModuleTypeCount("CHAT");
                    intent.putExtra("From", AppPreferences.getInstance(mContext).getMobileNo());
                    intent.putExtra("Token", firebaseToken);
                    intent.putExtra("Type", "Other");
                    intent.putExtra("message", "hi");
                    intent.putExtra("to_username", username);
                    ChatDao.getInstance(mContext).deleteChat(topic_name);
                    mContext.startActivity(intent);
                    // The dialog is closed before the SMS request is posted; the chat screen has
                    // already been started.
                    dialog.dismiss();
                    send_chat_link_sms(to_mobile);
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            crossicon.setOnClickListener(new View.OnClickListener() {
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

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The placeholder image is used as the default for the row's picture.
            Util.loadImage(holder.subscribericon, mDataSet.get(position).getImage(), R.drawable.defoult_img1);
            holder.number.setText(mDataSet.get(position).getMobile());

            // A username that is null, empty or the literal text null leaves the name blank.
            if (mDataSet.get(position).getUsername() != null && !mDataSet.get(position).getUsername().equals("") && !mDataSet.get(position).getUsername().equals("null")) {
                holder.txtContactName.setText(mDataSet.get(position).getUsername());
            } else {
                holder.txtContactName.setText("");
            }
            // Every branch below sets each button's visibility, because a recycled holder would
            // otherwise keep the previous row's state.
            if (!mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
                holder.chattitle.setVisibility(View.VISIBLE);

                if (mDataSet.get(position).getShow_chat_icon().equalsIgnoreCase("YES")) {
                    holder.chattitle.setText(""+AppGlobals.change_to_hindi(R.string.livevhat, getActivity()));
                    holder.imgDContactDelete.setVisibility(View.VISIBLE);
                    holder.sms.setVisibility(View.GONE);
                } else {
                    holder.chattitle.setText(""+AppGlobals.change_to_hindi(R.string.invite, getActivity()));
                    holder.imgDContactDelete.setVisibility(View.GONE);
                    holder.sms.setVisibility(View.VISIBLE);
                }
            } else {
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
                holder.sms.setVisibility(View.GONE);
            }
            if (mDataSet.get(position).getMobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())){
                holder.call.setVisibility(View.GONE);
            }else{
                // The call button is shown only when the stored role id is 5.
                int roleid = AppPreferences.getInstance(mContext).getRoleId();
                if (roleid==5){
                    holder.call.setVisibility(View.VISIBLE);
                }else{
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
            // Returning false lets every touch pass through to the list unhandled.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public void onWSResultEvent(NetworkResponse response) {

        }
    }
}
