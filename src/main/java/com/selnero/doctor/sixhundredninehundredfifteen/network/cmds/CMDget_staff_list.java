/*
 * A command sent to the service as "get_staff_list".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDget_staff_list extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_staff_list";
    }
}
