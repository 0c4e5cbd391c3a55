/*
 * A command sent to the service as "get_appointment_doctor_detail".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_get_appointment_doctor_detail extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_appointment_doctor_detail";
    }
}
