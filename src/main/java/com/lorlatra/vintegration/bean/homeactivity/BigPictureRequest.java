/*
 * Request bean that adds one CommandInfo to the fields inherited from BaseRequestReport; it starts
 * non-null, but setCommandInfo accepts null.
 */
package com.lorlatra.vintegration.bean.homeactivity;

import com.lorlatra.vintegration.bean.request.BaseRequestReport;

public class BigPictureRequest extends BaseRequestReport{
	
	private CommandInfo commandInfo = new CommandInfo();

	public CommandInfo getCommandInfo() {
		return commandInfo;
	}

	public void setCommandInfo(CommandInfo commandInfo) {
		this.commandInfo = commandInfo;
	}


}
