/*
 * A command sent to the service as "send_chat_link_sms".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDsend_chat_link_sms extends AbstractCmd {

    @Override
    public String getCmd() {
        return "send_chat_link_sms";
    }
}
