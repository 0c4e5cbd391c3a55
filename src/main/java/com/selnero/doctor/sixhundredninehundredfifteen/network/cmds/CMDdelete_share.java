/*
 * A command sent to the service as "delete_share".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDdelete_share extends AbstractCmd {

    @Override
    public String getCmd() {
        return "delete_share";
    }
}
