/*
 * A command sent to the service as "appointment_edit_staff_breaks".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDappointment_edit_staff_breaks extends AbstractCmd {

    @Override
    public String getCmd() {
        return "appointment_edit_staff_breaks";
    }
}
