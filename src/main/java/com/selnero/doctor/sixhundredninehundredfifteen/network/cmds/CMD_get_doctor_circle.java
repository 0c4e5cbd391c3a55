/*
 * A command sent to the service as "get_doctor_circle".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_get_doctor_circle extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_doctor_circle";
    }
}
