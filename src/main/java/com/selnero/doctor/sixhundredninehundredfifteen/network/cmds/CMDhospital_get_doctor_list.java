/*
 * A command sent to the service as "hospital_get_doctor_list".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDhospital_get_doctor_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "hospital_get_doctor_list";
    }
}
