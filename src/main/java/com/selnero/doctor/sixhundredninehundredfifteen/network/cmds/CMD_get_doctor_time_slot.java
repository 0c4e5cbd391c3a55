/*
 * A command sent to the service as "get_doctor_time_slot".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_get_doctor_time_slot extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_doctor_time_slot";
    }
}
