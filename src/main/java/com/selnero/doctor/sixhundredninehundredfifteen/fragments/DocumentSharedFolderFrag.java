package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.support.v7.widget.RecyclerView;

/**
 * Tab of NewDocumentMain: who the user's shared folders are shared with.
 */
public class DocumentSharedFolderFrag extends DocumentShareListFrag {

    @Override
    String getShareType() {
        // Sent as share_type by setsharedAdapter.
        return "FOLDER";
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // Called after each successful reply, over the list that reply brought.
        return new RecyclerAdapterShared(getActivity(), list, this);
    }
}
