/*
 * Network command named "tab_get_category_step"; addData only passes the key and value to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.AbstractCmd;

public class CMD_tab_get_category_step extends AbstractCmd {

    @Override
    public void addData(String s, Object o) {
        super.addData(s, o);
    }

    @Override
    public String getCmd() {
        return "tab_get_category_step";
    }

}
