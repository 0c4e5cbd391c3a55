/*
 * A command sent to the service as "refund_appointment".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_refund_appointment extends AbstractCmd {

    @Override
    public String getCmd() {
        return "refund_appointment";
    }
}
