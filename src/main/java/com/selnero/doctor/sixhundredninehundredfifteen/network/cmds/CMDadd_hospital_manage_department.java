/*
 * A command sent to the service as "add_hospital_manage_department".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDadd_hospital_manage_department extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_hospital_manage_department";
    }
}
