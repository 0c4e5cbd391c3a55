/*
 * A command sent to the service as "reschedule_appointment".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMD_reschedule_book_appointment extends AbstractCmd {

    @Override
    public String getCmd() {
        return "reschedule_appointment";
    }
}
