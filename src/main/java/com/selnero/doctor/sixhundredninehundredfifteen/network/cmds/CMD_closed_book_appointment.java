/*
 * A command sent to the service as "close_appointment".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_closed_book_appointment extends AbstractCmd {

    @Override
    public String getCmd() {
        return "close_appointment";
    }
}
