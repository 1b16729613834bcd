/*
 * Carries a response outcome and a text description; a new instance starts as 未连接 with an empty
 * description.
 */
package com.pellatra.mobile.tool;

public class ResponsedResult {
	private Enum.E_RESPONSED_RESULT result = Enum.E_RESPONSED_RESULT.未连接;
	private String desc = "";
	
	public ResponsedResult(){
	}
	
	public ResponsedResult(Enum.E_RESPONSED_RESULT result, String desc){
		this.result = result;
		this.desc = desc;
	}
	
	public Enum.E_RESPONSED_RESULT getResult() {
		// Returns the stored value when it is one of the enum's constants; a null result, set
		// through the constructor or setResult, matches none and comes back as 失败.
		Enum.E_RESPONSED_RESULT e_RESPONSED_RESULT = Enum.E_RESPONSED_RESULT.失败;
		for (Enum.E_RESPONSED_RESULT r : Enum.E_RESPONSED_RESULT.values()) {
			if(r == result){
				e_RESPONSED_RESULT = r;
				break;
			}
		}
		return e_RESPONSED_RESULT;
	}

	public void setResult(Enum.E_RESPONSED_RESULT result) {
		this.result = result;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
