/*
 * A command sent to the service as "get_customer_appointment_history".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_get_customer_appointment_history extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_customer_appointment_history";
    }
}
