/*
 * A command sent to the service as "get_default_channel_subscriber_list".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDget_default_channel_subscriber_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_default_channel_subscriber_list";
    }
}
