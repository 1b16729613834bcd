/*
 * A Serializable holder for a terminal's id, MAC and IP, with plain getters and setters and no
 * checks on the values.
 */
package cn.dorsalin.common.util.security;

import java.io.Serializable;

public class ServiceContext implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable across recompiles while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -6708534008939208700L;

	private String terminalId;
	
	private String terminalMac;
	
	private String terminalIp;
	
	
	public String getTerminalId() {
		return terminalId;
	}

	public String getTerminalIp() {
		return terminalIp;
	}

	public String getTerminalMac() {
		return terminalMac;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setTerminalIp(String terminalIp) {
		this.terminalIp = terminalIp;
	}

	public void setTerminalMac(String terminalMac) {
		this.terminalMac = terminalMac;
	}

}
