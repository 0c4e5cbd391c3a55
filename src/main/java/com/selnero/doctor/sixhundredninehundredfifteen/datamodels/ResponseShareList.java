/*
 * share_list stays null if absent, and DocumentShareListFrag checks for that before using it.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * The reply to get_share_list.
 */
public class ResponseShareList {

    private ArrayList<UnshareListModel> share_list;

    public ArrayList<UnshareListModel> getShare_list() {
        return share_list;
    }
}
