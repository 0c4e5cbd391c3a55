/*
 * A command sent to the service as "change_collaborator_role".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDChangeCollaboratorRole extends AbstractCmd {

    @Override
    public String getCmd() {
        return "change_collaborator_role";
    }
}
