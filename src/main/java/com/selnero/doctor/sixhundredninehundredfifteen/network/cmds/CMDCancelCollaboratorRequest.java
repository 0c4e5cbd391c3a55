/*
 * A command sent to the service as "cancel_collaborator_request".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDCancelCollaboratorRequest extends AbstractCmd {

    @Override
    public String getCmd() {
        return "cancel_collaborator_request";
    }
}
