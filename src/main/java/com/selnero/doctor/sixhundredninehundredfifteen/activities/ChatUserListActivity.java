/*
 * Shows the chat users returned for the stored mobile number. onCreate binds users to a ListView
 * through ChatUserListADapter, sets txtNoChat as the empty view and posts CMDget_chat_user_list.
 * onWSResultEvent copies the reply's user_list into users and redraws.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.ChatUserListADapter;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatUserListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDget_chat_user_list;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;

import java.util.ArrayList;

/**
 * Recent chats: the people the user has chatted with (ChatUserListADapter).
 */
public class ChatUserListActivity extends AppCompatActivity implements WSEventListener {

    /**
     * Final and shared with the adapter, so it is refilled in place with clear and addAll rather
     * than replaced.
     */
    private final ArrayList<ChatUserListModel> users = new ArrayList<>();
    private ChatUserListADapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_list);
        ListView list = findViewById(R.id.lvchatuser);
        // ListView shows this view whenever the adapter has no rows: before the reply arrives,
        // after a failed request and for an empty user_list.
        list.setEmptyView(findViewById(R.id.txtNoChat));
        adapter = new ChatUserListADapter(this, users);
        list.setAdapter(adapter);
        Cmd cmd = new CMDget_chat_user_list();
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ChatUserListModel.Response.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Only a successful reply whose action is "get_chat_user_list" is used. Anything else,
        // failures included, is ignored silently and leaves the current rows.
        if (response.isSuccess() && response.action.equals("get_chat_user_list")) {
            users.clear();
            users.addAll(((ChatUserListModel.Response) response.data).user_list);
            adapter.notifyDataSetChanged();
        }
    }
}
