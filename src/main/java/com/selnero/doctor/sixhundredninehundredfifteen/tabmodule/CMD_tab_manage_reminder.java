/*
 * Network command named "tab_manage_reminder"; addData only passes the key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.AbstractCmd;

public class CMD_tab_manage_reminder extends AbstractCmd {

    @Override
    public void addData(String s, Object o) {
        super.addData(s, o);
    }

    @Override
    public String getCmd() {
        return "tab_manage_reminder";
    }

}
