/*
 * A command sent to the service as "get_appointment_staff_breaks".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDget_appointment_staff_breaks extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_appointment_staff_breaks";
    }
}
