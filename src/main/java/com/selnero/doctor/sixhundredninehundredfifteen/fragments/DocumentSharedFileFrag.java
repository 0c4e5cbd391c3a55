package com.selnero.doctor.sixhundredninehundredfifteen.fragments;

import android.support.v7.widget.RecyclerView;

/**
 * Tab of NewDocumentMain: who the user's shared files are shared with.
 */
public class DocumentSharedFileFrag extends DocumentShareListFrag {

    @Override
    String getShareType() {
        // Sent as share_type by setsharedAdapter.
        return "FILE";
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        // Called after each successful reply, over the list that reply brought.
        return new RecyclerAdapterFile(getActivity(), list, this);
    }
}
