/*
 * Shows notification rows in a RecyclerView whose adapter is given this fragment's own list object
 * and a reference to the fragment. Android runs onCreateView before onResume, so the adapter
 * exists by the time onResume refills the list from ChatDao and refreshes the view. remove deletes
 * one row from the database and from the list.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.adapters.NotifyListAdapter;
import com.selnero.doctor.sixhundredninehundredfifteen.database.ChatDao;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Every stored notification, newest first (NotifyListAdapter); reloaded when it shows again, since opening
 * a notification deletes it.
 */
public class ChatNotifyFragment extends Fragment {

    /**
     * final and shared with the adapter, so it is cleared and refilled rather than replaced. A new
     * list object would leave the adapter showing the old rows.
     */
    private final ArrayList<ChatModel> list = new ArrayList<ChatModel>();
    private NotifyListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_chat_notify, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotifyListAdapter(getActivity(), list, this);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops rows from piling up again on every resume.
        list.clear();
        list.addAll(ChatDao.getInstance(getActivity()).getNotificationList(null));
        adapter.notifyDataSetChanged();
    }

    /** Deletes the notification at that position from the database and the list. */
    public void remove(int position) {
        // A position outside the list returns early without touching the database.
        if (position < 0 || position >= list.size()) {
            return;
        }
        // Deletes from the database before removing from the list, because list.get needs the row
        // to still be present.
        ChatDao.getInstance(getActivity()).deleteOther(list.get(position).getNotification_id());
        list.remove(position);
        // A targeted notify updates only that row. Later rows move up by one position.
        adapter.notifyItemRemoved(position);
    }
}
