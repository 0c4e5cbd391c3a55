package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.support.v7.widget.RecyclerView;

import com.selnero.doctor.sixhundredninehundredfifteen.adapters.RecyclerAdapter;

/**
 * Tab of NewDocumentMain: who the user's own folder is shared with.
 */
public class DocumentMyFolderFrag extends DocumentShareListFrag {

    @Override
    String getShareType() {
        // Sent as share_type by setsharedAdapter.
        return "MY_FOLDER";
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // Called after each successful reply, over the list that reply brought.
        return new RecyclerAdapter(getActivity(), list, this);
    }
}
