package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ResponseShareList;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.UnshareListModel;
import com.selnero.doctor.sixhundredninehundredfifteen.network.NetworkResponse;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSEventListener;
import com.selnero.doctor.sixhundredninehundredfifteen.network.WSInteraction;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.CMDget_share_list;
import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.Cmd;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.AppPreferences;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.util.ArrayList;

/**
 * A tab of NewDocumentMain: loads one kind of the user's shares (limited to the host's MOBILE extra when it
 * has one) and hands the list to its adapter, which unshares, chats or invites from the rows.
 */
public abstract class DocumentShareListFrag extends Fragment implements WSEventListener {

    /**
     * Replaced by each successful reply, not refilled, so the adapter must be rebuilt after it.
     */
    ArrayList<UnshareListModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Null until the first successful reply; removeItem uses it.
     */
    RecyclerView.Adapter adapter;

    /** The share_type the tab lists. */
    abstract String getShareType();

    /** The tab's adapter over list. */
    abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_share_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setsharedAdapter();
        return view;
    }

    /** Loads the list again; the reply sets a new adapter over it. */
    public void setsharedAdapter() {
        // Without a MOBILE extra an empty share_with_mobile is sent; the key is never left out.
        String mobile = getActivity().getIntent().getStringExtra("MOBILE");
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_share_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("share_type", getShareType());
        cmd.addData("share_with_mobile", mobile == null ? "" : mobile);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseShareList.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Dismissed before the isAdded check, so the dialog goes even when the fragment has gone.
        Util.dimissProDialog();
        // The reply can come after the fragment is detached, when getActivity() is null.
        if (!isAdded()) {
            return;
        }
        if (response.isSuccess() && response.data != null && ((ResponseShareList) response.data).getShare_list() != null) {
            // The old adapter still holds the previous list, so a new one is built over this one.
            list = ((ResponseShareList) response.data).getShare_list();
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            // A failure or a missing share_list keeps the rows already shown.
            Util.showCenteredToast(getActivity(), response.getMessage());
        }
    }

    /** Drops the row from the adapter's list and shows the change. */
    public void removeItem(int position) {
        // position must index the list the current adapter holds, since createAdapter passes this
        // same list.
        list.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
