/*
 * Builds a chat contact list from the device address book and marks which contacts can chat, using
 * a server list of subscribers. pickContact reads the phone's contacts into contactMap, keyed by
 * their last ten digits, with every entry marked "NO". getsubscriberList asks the server for
 * subscribers, and onWSResultEvent trims their numbers the same way, flags matching map entries
 * "YES" and fills contactlist for display. pickContact has to run before that response arrives,
 * since only numbers already in contactMap can be flagged or shown. search narrows contactlist
 * into searchList, and taps open a chat screen or, for non-chat contacts, a confirm dialog that
 * also requests an invite SMS.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.activities.ChatUserListActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.Contact;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.DefaultChannelSubscriber;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseDefaultChannelSubscriberList;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.sixhundredninehundredfifteen.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDget_default_channel_subscriber_list;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListFragment extends Fragment implements WSEventListener {
    View view;
    /**
     * Server subscribers from the last successful list response, with numbers cut to their last
     * ten characters when they are at least ten long; rebuilt on each such response.
     */
    ArrayList<DefaultChannelSubscriber> subscriberList = new ArrayList<>();
    private ContactChatAdapter adapter;
    private Handler mHandler = new Handler();
    final int RESULT_PICK_CONTACT = 9876;
    /**
     * Device contacts keyed by normalized number; a LinkedHashMap keeps address-book order for
     * contactlist, and a repeated number collapses to one entry.
     */
    Map<String, Contact> contactMap = new LinkedHashMap<>();
    /**
     * Full list bound to the adapter by setlist; refilled from contactMap by filterContacts and
     * cleared by pickContact.
     */
    private ArrayList<Contact> contactlist = new ArrayList<Contact>();
    private ArrayList<Contact> tempcontactlist = new ArrayList<Contact>();
    /**
     * Results of the latest non-empty search; the adapter built in setSearchChannellist holds this
     * same list object.
     */
    private ArrayList<Contact> searchList = new ArrayList<Contact>();
    Contact contact;
    ImageView search_doctor;
    private ArrayList<Contact> contacttemp = new ArrayList<Contact>();
    private ListView lvChatList;
    EditText edtsearch;
    private TextView txtNoCollaborator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent and attachToRoot false, the inflated view is returned unattached for
        // the fragment to host.
        view = inflater.inflate(R.layout.contactlistfragment, null, false);
        lvChatList = (ListView) view.findViewById(R.id.lvcontactlist);
        txtNoCollaborator = view.findViewById(R.id.txtNoCollaborator);

        lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The contact of the tapped row, from the list the adapter shows (the full list or
                // the search results).
                Contact contact = (Contact) parent.getItemAtPosition(position);
                // Tapping the user's own number opens ChatUserListActivity, and any other contact
                // opens the chat screen. Unlike the row's own click handlers, this path neither
                // checks the chat flag nor passes a "Token" extra.
                if (!contact.getContact().equalsIgnoreCase(AppPreferences.getInstance(getActivity()).getMobileNo())) {
                    // The reference is derived from the own number, the contact's number and the
                    // constant 681, and the same value keys the read-status update and the chat
                    // deletion below.
                    String reference = Util.create_firebase_reference(AppPreferences.getInstance(getActivity()).getMobileNo(), contact.getContact(), 681);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("To", "+91" + contact.getContact());
                    // The unread "CHAT" count is recomputed after the read-status update and
                    // stored in AppGlobals. The stored chat for the reference is deleted only
                    // after that, just before MainActivity starts.
                    ChatDao.getInstance(getActivity()).updateChatReadStatus(1, reference);
                    AppGlobals.totalChatNotificationCount = ChatDao.getInstance(getActivity()).getUnreadModuleTypeCount("CHAT");
                    intent.putExtra("From", AppPreferences.getInstance(getActivity()).getMobileNo());
                    intent.putExtra("to_username", contact.getName());
                    intent.putExtra("Type", "Other");
                    intent.putExtra("message", "hi");
                    ChatDao.getInstance(getActivity()).deleteChat(reference);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), ChatUserListActivity.class));
                }
            }
        });

        return view;
    }


    /**
     * Shows a progress dialog and posts the subscriber-list command asynchronously; the reply,
     * parsed as ResponseDefaultChannelSubscriberList, comes back to onWSResultEvent on this
     * fragment, which closes the dialog.
     */
    public void getsubscriberList() {
        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_default_channel_subscriber_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseDefaultChannelSubscriberList.class, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed before the success check, so a failed request also
        // closes it.
        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.dimissProDialog();
        if (response.isSuccess()) {
            // The list is cleared for any successful response, including the one to
            // send_chat_link_sms, but only the subscriber-list action refills it and rebuilds the
            // screen.
            subscriberList.clear();
            if (response.action.equals("get_default_channel_subscriber_list")) {
                ResponseDefaultChannelSubscriberList responseDefaultChannelSubscriberList = (ResponseDefaultChannelSubscriberList) response.data;
                for (DefaultChannelSubscriber defaultChannelSubscriber : responseDefaultChannelSubscriberList.getMobile_list()) {

                    // Null numbers and numbers shorter than ten characters are kept unchanged.
                    if (defaultChannelSubscriber.getMobile() != null && defaultChannelSubscriber.getMobile().length() >= 10) {
                        // Keeps the last ten characters so server numbers match the contactMap
                        // keys, e.g. "911234567890" has length 12, and substring(2, 12) gives
                        // "1234567890".
                        defaultChannelSubscriber.setMobile(defaultChannelSubscriber.getMobile().substring(defaultChannelSubscriber.getMobile().length() - 10, defaultChannelSubscriber.getMobile().length()));
                    }
                    subscriberList.add(defaultChannelSubscriber);

                }

                // filterContacts has to run before setlist, since setlist binds contactlist, which
                // filterContacts rebuilds.
                filterContacts();
                setlist();
            }

        }
    }

    /**
     * Flags a contact "YES" only when its number is both a contactMap key and a subscriber with
     * show_chat_icon "YES" in any case. Subscribers absent from the address book are skipped, and
     * unmatched contacts keep the "NO" set by pickContact.
     */
    private void filterContacts() {
        contactlist.clear();
        for (int i = 0; i < subscriberList.size(); i++) {
            String mobile = subscriberList.get(i).getMobile();
            String show_chat_icon = subscriberList.get(i).getShow_chat_icon();

            if (contactMap.containsKey(mobile) && show_chat_icon.equalsIgnoreCase("YES")) {
                contactMap.get(mobile).setIs_show_chat("YES");
            }

        }

        // Copying values in map order gives contactlist the address-book order; a duplicated
        // number appears once, at its first position, holding the last contact stored for it.
        for (Map.Entry<String, Contact> entry : contactMap.entrySet()) {
            contactlist.add(entry.getValue());
        }
    }

    /**
     * Copies the map's values into a new list sorted by String.compareTo on names, which is
     * case-sensitive, so "Zed" sorts before "adam"; a null map gives null rather than an empty
     * list.
     */
    public static List<Contact> sortContactsByName(HashMap<String, Contact> map) {
        if (map != null) {
            List<Contact> contacts = new ArrayList<>();
            contacts.addAll(map.values());
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(Contact lhs, Contact rhs) {
                    return lhs.getName().compareTo(rhs.getName());

                }
            });
            return contacts;
        }
        return null;
    }

    /**
     * Rebuilds contactMap from the device contacts; all three collections are cleared first, so
     * contactlist stays empty until the next filterContacts.
     */
    public void pickContact() {
        contactlist.clear();
        contacttemp.clear();
        contactMap.clear();
        contacttemp = com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.getAllContacts(getActivity().getContentResolver(), null);

        for (int i = 0; i < contacttemp.size(); i++) {
            Contact contact = contacttemp.get(i);
            // Skips null contacts and numbers that are null, empty or the literal text "null" in
            // any case.
            if (contact != null && contact.getContact() != null && !contact.getContact().equals("") && !contact.getContact().equalsIgnoreCase("null")) {
                // Spaces, then every other non-digit, are removed, e.g. "+91 12345-67890" becomes
                // "911234567890" and then, after the ten-digit cut, "1234567890". A number with
                // fewer than ten digits is stored as it is.
                String tempmobileno = contact.getContact().replace(" ", "");
                String mobileno = getOnlyDigits(tempmobileno);
                // keep only the last ten digits of the number
                if (mobileno != null && mobileno.length() >= 10) {
                    mobileno = mobileno.substring(mobileno.length() - 10, mobileno.length());
                }
                contact.setContact(mobileno);
                // Resets the chat flag, so a contact flagged in an earlier round is "NO" again
                // until the next subscriber response marks it.
                contact.setIs_show_chat("NO");

                // Keyed by the normalized number, so two address-book entries for the same number
                // collapse and the later one wins.
                contactMap.put(contact.getContact(), contact);
            }
        }

    }

    /**
     * Deletes every character outside ASCII 0 to 9, e.g. "(012) 34-5" gives "012345"; the pattern
     * is compiled on each call.
     */
    public static String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("");
    }

    /**
     * Matches str against each contact's number first and then its name, case-insensitively as a
     * substring, so a contact is added at most once. An empty str changes nothing, and the list
     * keeps whatever adapter it had.
     */
    public void search(String str) {
        try {
            int textLength = str.length();
            if (textLength > 0) {
                searchList.clear();
                for (int i = 0; i < contactlist.size(); i++) {
                    if (contactlist.get(i).getContact() != null && contactlist.get(i).getContact().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, textLength))) {

                        searchList.add(contactlist.get(i));
                    } else if (contactlist.get(i).getName() != null && contactlist.get(i).getName().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, textLength))) {

                        searchList.add(contactlist.get(i));
                    }
                }
                setSearchChannellist(str);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds a fresh adapter over searchList when there are matches; with none it hides the list
     * and shows the empty-state text instead.
     */
    private void setSearchChannellist(String str) {
        if (searchList.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new ContactChatAdapter(getActivity(), searchList);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a new adapter that shares the contactlist object rather than a copy; when the list is
     * empty, the ListView is hidden and txtNoCollaborator shown.
     */
    public void setlist() {
        if (contactlist.size() > 0) {
            lvChatList.setVisibility(View.VISIBLE);
            txtNoCollaborator.setVisibility(View.GONE);
            adapter = new ContactChatAdapter(getActivity(), contactlist);
            lvChatList.setAdapter(adapter);
        } else {
            lvChatList.setVisibility(View.GONE);
            txtNoCollaborator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row adapter over a given contact list, either the full list or search results. Each row
     * shows name and number, and its buttons and row tap open a chat for "YES" contacts or show
     * the invite dialog for others.
     */
    public class ContactChatAdapter extends BaseAdapter {
        String type;
        private ArrayList<Contact> data;
        private Context context;
        private String role;
        private boolean userSelect;
        private LayoutInflater layoutInflater;
        private int pos;

        public ContactChatAdapter(Context context, ArrayList<Contact> data) {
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
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the views cached in a ViewHolder through the tag, so every
            // visibility and listener below is set again on each bind.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.firebase_chat_list_row, viewGroup, false);
                holder.txtName = view.findViewById(R.id.service_name);
                holder.imgVIcon = view.findViewById(R.id.imgVIcon);
                holder.designation = view.findViewById(R.id.designation);
                holder.unreadcount = view.findViewById(R.id.unreadcount);
                holder.date = view.findViewById(R.id.date);
                holder.time = view.findViewById(R.id.time);
                holder.chattitle = view.findViewById(R.id.chattitle);
                holder.sms = view.findViewById(R.id.sms);
                holder.call = view.findViewById(R.id.call);
                holder.imgDContactDelete = view.findViewById(R.id.imgDContactDelete);
                holder.rlItem = view.findViewById(R.id.rlItem);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Date, time and, further down, the unread count are hidden for every row.
            holder.date.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);

            // Rows for other numbers get their chat or invite controls from the flag; the user's
            // own row hides the title, SMS and delete buttons.
            if (!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase(data.get(position).getContact())) {
                // When the flag is null, empty or "null", these three views keep whatever state
                // the recycled row last had.
                if (data.get(position).getIs_show_chat() != null && !data.get(position).getIs_show_chat().equals("") && !data.get(position).getIs_show_chat().equalsIgnoreCase("null")) {
                    // "YES" shows the live-chat title and the delete button and hides SMS; any
                    // other value shows the invite title and the SMS button and hides delete.
                    if (data.get(position).getIs_show_chat().equalsIgnoreCase("YES")) {
                        holder.sms.setVisibility(View.GONE);
                        holder.chattitle.setVisibility(View.VISIBLE);
                        holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.livevhat, getActivity()));
                        holder.imgDContactDelete.setVisibility(View.VISIBLE);


                    } else {
                        holder.sms.setVisibility(View.VISIBLE);
                        holder.chattitle.setVisibility(View.VISIBLE);
                        holder.chattitle.setText("" + AppGlobals.change_to_hindi(R.string.invite, getActivity()));
                        holder.imgDContactDelete.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.sms.setVisibility(View.GONE);
                holder.chattitle.setVisibility(View.GONE);
                holder.imgDContactDelete.setVisibility(View.GONE);
            }

            // The call button appears only for other numbers and only when the stored role id is
            // 5.
            if (data.get(position).getContact().equalsIgnoreCase(AppPreferences.getInstance(context).getMobileNo())) {
                holder.call.setVisibility(View.GONE);
            } else {
                if (AppPreferences.getInstance(context).getRoleId() == 5) {
                    holder.call.setVisibility(View.VISIBLE);
                } else {
                    holder.call.setVisibility(View.GONE);
                }
            }
            // Listeners are reattached on every bind, capturing this bind's final position, so a
            // recycled view acts on its current row.
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.call(context, data.get(position).getContact());
                }
            });

            holder.unreadcount.setVisibility(View.GONE);
            holder.txtName.setText(data.get(position).getName());
            holder.designation.setText(data.get(position).getContact());

            // The row, SMS button and delete button all carry the same handler: it does nothing
            // for the user's own number, opens the chat screen for "YES" and otherwise calls
            // show_chat_dialog.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase(data.get(position).getContact())) {
                        if (data.get(position).getIs_show_chat().equalsIgnoreCase("YES")) {
                            // Here the "Token" extra carries the contact's Firebase token,
                            // alongside the same read-status, count and delete steps used by the
                            // list's item click.
                            String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getContact(), 681);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("To", "+91" + data.get(position).getContact());
                            ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                            AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                            intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                            intent.putExtra("Token", data.get(position).getFirebase_token());
                            intent.putExtra("Type", "Other");
                            intent.putExtra("message", "hi");
                            intent.putExtra("to_username", data.get(position).getName());

                            ChatDao.getInstance(context).deleteChat(reference);
                            context.startActivity(intent);
                        } else {
                            show_chat_dialog(data.get(position).getContact(), data.get(position).getFirebase_token(), data.get(position).getName());

                        }
                    }
                }
            });

            holder.sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase(data.get(position).getContact())) {
                        if (data.get(position).getIs_show_chat().equalsIgnoreCase("YES")) {

                            String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getContact(), 681);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("To", "+91" + data.get(position).getContact());
                            ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                            AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                            intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                            intent.putExtra("Token", data.get(position).getFirebase_token());
                            intent.putExtra("Type", "Other");
                            intent.putExtra("message", "hi");
                            intent.putExtra("to_username", data.get(position).getName());

                            ChatDao.getInstance(context).deleteChat(reference);
                            context.startActivity(intent);
                        } else {
                            show_chat_dialog(data.get(position).getContact(), data.get(position).getFirebase_token(), data.get(position).getName());

                        }
                    }
                }
            });

            holder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!AppPreferences.getInstance(context).getMobileNo().equalsIgnoreCase(data.get(position).getContact())) {
                        if (data.get(position).getIs_show_chat().equalsIgnoreCase("YES")) {
                            String reference = Util.create_firebase_reference(AppPreferences.getInstance(context).getMobileNo(), data.get(position).getContact(), 681);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("To", "+91" + data.get(position).getContact());
                            ChatDao.getInstance(context).updateChatReadStatus(1, reference);
                            AppGlobals.totalChatNotificationCount = ChatDao.getInstance(context).getUnreadModuleTypeCount("CHAT");
                            intent.putExtra("From", AppPreferences.getInstance(context).getMobileNo());
                            intent.putExtra("Token", data.get(position).getFirebase_token());
                            intent.putExtra("Type", "Other");
                            intent.putExtra("message", "hi");
                            intent.putExtra("to_username", data.get(position).getName());

                            ChatDao.getInstance(context).deleteChat(reference);
                            context.startActivity(intent);
                        } else {
                            show_chat_dialog(data.get(position).getContact(), data.get(position).getFirebase_token(), data.get(position).getName());

                        }
                    }
                }
            });

            return view;
        }

        /**
         * Caches the row's subviews so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            private TextView chattitle, txtName, designation, date, unreadcount, time, typing;
            private CircleImageView imgVIcon;
            private ImageButton sms, call, imgDContactDelete;
            private RelativeLayout rlItem;
        }
    }

    /**
     * Asks before starting a chat with a contact not flagged for chat; the message puts userName
     * between two localized strings, and back or a tap outside cancels it since setCancelable is
     * true.
     */
    private void show_chat_dialog(final String mobile, final String firebasetoken, final String userName) {
        // Hides the soft keyboard before the dialog appears.
        com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util.hideKeyBordOnStartup(getActivity());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);

        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);

        TextView yes = (TextView) dialog.findViewById(R.id.yes);

        TextView no = (TextView) dialog.findViewById(R.id.no);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);

        title.setText("" + AppGlobals.change_to_hindi(R.string.chat, getActivity()));
        msg.setText(AppGlobals.change_to_hindi(R.string.do_you_want_text, getActivity()) + " " + userName + " " + AppGlobals.change_to_hindi(R.string.chat_dialog, getActivity()));
        yes.setText("" + AppGlobals.change_to_hindi(R.string.yes, getActivity()));
        no.setText("" + AppGlobals.change_to_hindi(R.string.no, getActivity()));
        // Yes opens the chat screen the same way as the row handlers, closes the dialog, then
        // requests the invite SMS to the "+91"-prefixed number.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reference = Util.create_firebase_reference(AppPreferences.getInstance(getActivity()).getMobileNo(), mobile, 681);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("To", "+91" + mobile);
                ChatDao.getInstance(getActivity()).updateChatReadStatus(1, reference);
                AppGlobals.totalChatNotificationCount = ChatDao.getInstance(getActivity()).getUnreadModuleTypeCount("CHAT");
                intent.putExtra("From", AppPreferences.getInstance(getActivity()).getMobileNo());
                intent.putExtra("Token", firebasetoken);
                intent.putExtra("Type", "Other");
                intent.putExtra("message", "hi");
                intent.putExtra("to_username", userName);

                ChatDao.getInstance(getActivity()).deleteChat(reference);
                getActivity().startActivity(intent);
                dialog.dismiss();
                send_chat_link_sms("+91" + mobile);
            }
        });
        // No and the cross only close the dialog, sending nothing.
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
     * Posts the user's own number as from_mobile and the given number as to_mobile, with no
     * response class. The reply reaches onWSResultEvent, which dismisses the progress dialog and,
     * on success, clears subscriberList, rebuilding the list only if the action is
     * "get_default_channel_subscriber_list".
     */
    public void send_chat_link_sms(String mobile) {
        Cmd cmd = new CMDsend_chat_link_sms();
        cmd.addData("from_mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("to_mobile", mobile);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }
}
