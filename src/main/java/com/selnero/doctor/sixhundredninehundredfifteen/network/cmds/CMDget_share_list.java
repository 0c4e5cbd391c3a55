/*
 * A command sent to the service as "get_share_list".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDget_share_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_share_list";
    }
}
