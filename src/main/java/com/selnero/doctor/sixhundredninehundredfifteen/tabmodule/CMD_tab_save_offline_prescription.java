/*
 * Command whose name is "tab_save_offline_prescription"; addData passes straight through to
 * AbstractCmd.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.tabmodule;

import com.selnero.doctor.sixhundredninehundredfifteen.network.cmds.AbstractCmd;

public class CMD_tab_save_offline_prescription extends AbstractCmd{

	@Override
	public void addData(String s, Object o) {
		super.addData(s, o);
	}

	@Override
	public String getCmd() {
		return "tab_save_offline_prescription";
	}

}
