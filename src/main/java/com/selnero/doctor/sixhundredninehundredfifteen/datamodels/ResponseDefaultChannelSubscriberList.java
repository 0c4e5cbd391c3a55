package com.selnero.doctor.sixhundredninehundredfifteen.datamodels;

import java.util.ArrayList;

/**
 * The reply of get_default_channel_subscriber_list: one page of subscribers.
 */
public class ResponseDefaultChannelSubscriberList {

    /**
     * Starts empty, so a reply without mobile_list reads as an empty page.
     */
    private ArrayList<DefaultChannelSubscriber> mobile_list = new ArrayList<>();

    public ArrayList<DefaultChannelSubscriber> getMobile_list() {
        return mobile_list;
    }
}
