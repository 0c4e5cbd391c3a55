/*
 * A command sent to the service as "cancel_appointment".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_cancel_appointment extends AbstractCmd {

    @Override
    public String getCmd() {
        return "cancel_appointment";
    }
}
