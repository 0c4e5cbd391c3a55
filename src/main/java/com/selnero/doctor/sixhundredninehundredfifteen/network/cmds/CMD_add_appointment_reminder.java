/*
 * A command sent to the service as "add_appointment_reminder".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_add_appointment_reminder extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_appointment_reminder";
    }
}
