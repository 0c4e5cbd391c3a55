/*
 * A command sent to the service as "get_collaborator_list".
 */
package com.selnero.doctor.sixhundredninehundredfifteen.network.cmds;

public class CMDGetCollaboratorList extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_collaborator_list";
    }
}
