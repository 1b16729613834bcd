/*
 * Lists result codes, each pairing a code string that matches its constant name with a Chinese
 * description; getByValue maps a code string back to its constant.
 */
package cn.dorsalin.common.util;

public enum ResultCodeTemplate {
	/**
	 * 枚举值
	 */
	SUCCESS("SUCCESS", "成功"),
	REQUEST_PARAMETER_ERROR("REQUEST_PARAMETER_ERROR", "请求参数错误"),
	CAN_NOT_FIND_ANY_ELIGIBLE_RECORDS("CAN_NOT_FIND_ANY_ELIGIBLE_RECORDS", "没有查询到符合查询条件的记录"),
	SYSTEM_EXCEPTION("SYSTEM_EXCEPTION", "系统异常");

	private String value = null;
	private String message = null;

	ResultCodeTemplate(String value, String message) {
		this.value = value;
		this.message = message;
	}

	/**
	 * 根据value查找对应的枚举，找不到时返回null
	 */
	public static ResultCodeTemplate getByValue(String value) {
		for (ResultCodeTemplate o : ResultCodeTemplate.values()) {
			// A linear scan in which a null or unknown value never matches, so the method returns
			// null.
			if (o.getValue().equals(value))
				return o;
		}
		return null;
	}
	
	/**
	 * 返回描述信息
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 返回value
	 */
	public String getValue() {
		return value;
	}
	
	
	
	@Override
	public String toString() {
		// For example, SUCCESS gives SUCCESS|成功.
		return value + "|" +  message;
	}
}
