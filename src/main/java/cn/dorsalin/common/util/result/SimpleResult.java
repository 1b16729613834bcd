/*
 * Serializable outcome record for a call into a named system: it holds the system name, the
 * invoked method, a success flag, a result code and, optionally, the result returned by a
 * downstream system. Result codes are checked when set, against the SystemResultCode constants or
 * a four-digit rule. toString renders a readable message that walks the chain of downstream
 * results. createMsg fills the system name from context properties, and main builds a three-level
 * chain, round-trips it through Java serialization and prints it.
 */
package cn.dorsalin.common.util.result;

import cn.dorsalin.common.util.CimmngPropertyPlaceholderConfigurer;
import cn.dorsalin.common.util.result.resultCode.SystemResultCode;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SimpleResult implements Serializable
{
	protected static final long serialVersionUID = 4829243476192466366L;

	/**
	 * 系统名称
	 */
	protected String SYSTEM_NAME;

	/**
	 * 调用的方法
	 */
	protected String invodedMethod;

	/**
	 * 执行结果
	 */
	protected boolean success;

	/**
	 * 结果代码
	 */
	protected String resultCode;

	/**
	 * 第三方系统调用结果
	 */
	protected SimpleResult thirdPartResult;

	public static void main(String[] args) throws IOException, ClassNotFoundException
	{
		SimpleResult settleResult = new SimpleResult();
		settleResult.setSuccess(false);
		settleResult.setResultCode(SystemResultCode.REQUEST_PARAMETER_ERROR.getValue());
		settleResult.SYSTEM_NAME = "SETTLE_CORE";

		SimpleResult payResult = new SimpleResult();
		payResult.setSuccess(false);
		payResult.SYSTEM_NAME = "PAY_CORE";
		payResult.setResultCode(SystemResultCode.THIRD_PART_SYSTEM_ERROR.getValue());
		payResult.setThirdPartResult(settleResult);

		SimpleResult casherResult = new SimpleResult();
		casherResult.setSuccess(false);
		casherResult.SYSTEM_NAME = "CASHER";
		casherResult.setResultCode(SystemResultCode.THIRD_PART_SYSTEM_ERROR.getValue());
		casherResult.setThirdPartResult(payResult);

		// Writes the chain to a.txt in the working directory and reads it back; the nested
		// thirdPartResult objects travel with it because they are SimpleResult instances too.
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream("a.txt"));
		objectOutputStream.writeObject(casherResult);

		ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream("a.txt"));
		SimpleResult readMessage = (SimpleResult) objectInputStream.readObject();
		System.out.println(readMessage);
		
		// Looks up the SUCCESS constant by its value "AAAA" and prints its ResultCode toString.
		System.out.println(SystemResultCode.getByValue(SystemResultCode.class, "AAAA"));

	}

	/**
	 * True when Integer.parseInt accepts the whole string, so a leading sign also passes; null
	 * makes parseInt throw NumberFormatException and gives false.
	 */
	private boolean isInteger(String value)
	{
		try
		{
			Integer.parseInt(value);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Overwrites SYSTEM_NAME with the context property system.name and records the method name;
	 * toString prints both, so call this before rendering the message.
	 */
	public void createMsg(String invodedMethod)
	{
		this.SYSTEM_NAME = CimmngPropertyPlaceholderConfigurer.getContextProperty("system.name");
		this.invodedMethod = invodedMethod;
	}

	public String getInvodedMethod()
	{
		return invodedMethod;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public String getSYSTEM_NAME()
	{
		return SYSTEM_NAME;
	}

	public SimpleResult getThirdPartResult()
	{
		return thirdPartResult;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setInvodedMethod(String invodedMethod)
	{
		this.invodedMethod = invodedMethod;
	}

	/**
	 * Accepts any value matching a SystemResultCode constant, for example "DDDD"; otherwise it
	 * needs exactly four characters that parse as an int. "1234" and "-123" are stored, while
	 * "123" or "12a4" throw RuntimeException and leave the previous code unchanged.
	 */
	public void setResultCode(String resultCode)
	{
		if (SystemResultCode.getByValue(SystemResultCode.class, resultCode) == null)
		{
			if (resultCode.length() != 4 || !isInteger(resultCode))
				throw new RuntimeException("结果码需要为四位纯数字");
		}
		this.resultCode = resultCode;
	}

	public void setSYSTEM_NAME(String sYSTEM_NAME)
	{
		SYSTEM_NAME = sYSTEM_NAME;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public void setThirdPartResult(SimpleResult thirdPartResult)
	{
		this.thirdPartResult = thirdPartResult;
	}

	/**
	 * Builds "调用<system>:<method>" followed by the success message or the error details. For
	 * THIRD_PART_SYSTEM_ERROR it appends the nested result's toString on a new indented line, so
	 * the output recurses down the chain. For main's chain CASHER → PAY_CORE → SETTLE_CORE this
	 * gives three lines, and the last one ends in 错误码：CCCC.
	 */
	@Override
	public String toString()
	{

		StringBuilder toStringM = new StringBuilder();
		toStringM.append("调用").append(SYSTEM_NAME).append(":").append(invodedMethod);

		if (success)
		{

			toStringM.append(SystemResultCode.SUCCESS.getMessage());
		}
		else
		{
			toStringM.append("出错，错误详情：");

			// On the failure path equals is called on resultCode, so a failed result must carry a
			// code.
			if (resultCode.equals(SystemResultCode.THIRD_PART_SYSTEM_ERROR.getValue()))
			{
				toStringM.append(SystemResultCode.THIRD_PART_SYSTEM_ERROR.getMessage());
				toStringM.append("\n\t");
				// A third-party error code without a nested result prints 未知错误 in place of the
				// chain.
				if (thirdPartResult != null)
				{
					toStringM.append(thirdPartResult);
				}
				else
				{
					toStringM.append("未知错误");
				}
			}
			else
			{
				toStringM.append("错误码：").append(resultCode);
			}

		}
		toStringM.append("\n");
		return toStringM.toString();
	}
}
