/*
 * Command whose name is the string "tab_mangage_step", spelled as shown; addData defers to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.AbstractCmd;

public class CMD_tab_mangage_step extends AbstractCmd{

	@Override
	public void addData(String s, Object o) {
		super.addData(s, o);
	}

	@Override
	public String getCmd() {
		return "tab_mangage_step";
	}

}
