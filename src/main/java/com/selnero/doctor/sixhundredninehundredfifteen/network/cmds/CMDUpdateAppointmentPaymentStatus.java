/*
 * A command sent to the service as "update_appointment_payment_status".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDUpdateAppointmentPaymentStatus extends AbstractCmd {

    @Override
    public String getCmd() {
        return "update_appointment_payment_status";
    }
}
