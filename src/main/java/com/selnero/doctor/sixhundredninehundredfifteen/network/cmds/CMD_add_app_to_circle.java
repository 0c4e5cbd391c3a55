/*
 * A command sent to the service as "add_app_to_circle".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_add_app_to_circle extends AbstractCmd {

    @Override
    public String getCmd() {
        return "add_app_to_circle";
    }
}
