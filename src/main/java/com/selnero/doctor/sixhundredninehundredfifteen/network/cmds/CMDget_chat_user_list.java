/*
 * A command sent to the service as "get_chat_user_list".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDget_chat_user_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_chat_user_list";
    }
}
