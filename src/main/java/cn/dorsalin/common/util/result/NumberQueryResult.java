/*
 * Extends SimpleResult with one nullable Double number carried alongside the success flag and
 * result code.
 */
package cn.dorsalin.common.util.result;

/**
 * 带数字的返回结果
 *
 */
public class NumberQueryResult extends SimpleResult {
	
	/**
	 * 返回的数字
	 */
	protected Double number;

	public Double getNumber() {
		return number;
	}

	public void setNumber(Double number) {
		this.number = number;
	}
	
}
