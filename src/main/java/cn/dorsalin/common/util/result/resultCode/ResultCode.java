/*
 * Value-and-message pair used as a result code, plus a static lookup that finds a public
 * ResultCode field on a class by its value. Every construction also tries to register the codes of
 * the constructing subclass with a configuration center. When isUpload is "true" and system.name
 * is set, a background task posts that class's public ResultCode fields and records the class once
 * the reply reports success. ResultCode and SystemResultCode themselves are never uploaded, and
 * the upload state (uploaded classes, cached center URL) is static and shared.
 */
package cn.dorsalin.common.util.result.resultCode;

import cn.dorsalin.common.util.CimmngPropertyPlaceholderConfigurer;
import cn.dorsalin.common.util.ConcurrentHashSet;
import cn.dorsalin.common.util.HttpClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultCode {

	private static Logger LOGGER = LoggerFactory.getLogger(ResultCode.class);

	/**
	 * Classes whose codes the center accepted; read and updated only under the ResultCode class
	 * lock, so each class is recorded after its first successful upload.
	 */
	private static volatile ConcurrentHashSet<Class> concurrentHashSet = new ConcurrentHashSet<Class>();

	/**
	 * Cached pool; each construction that passes the checks submits one task, and threads are
	 * created on demand.
	 */
	private static ExecutorService uploadExecutor = Executors.newCachedThreadPool();

	private static final String SYSTEM_NAME = CimmngPropertyPlaceholderConfigurer.getContextProperty("system.name");

	private static final String RESULT_CODE_UPLOAD_URL = "/resultCodeUpload.htm";

	/**
	 * Static final, read once at class initialization, so later property changes have no effect.
	 */
	private static final String isUpload = CimmngPropertyPlaceholderConfigurer.getContextProperty("isUpload");

	/**
	 * Every constructor path runs the upload check, including the constructions behind static
	 * constants in subclasses.
	 */
	public ResultCode()
	{
		uploadResultCode();
	}

	/**
	 * Runs the no-arg constructor first; the upload check depends only on the runtime class, not
	 * on value or message.
	 */
	public ResultCode(String value, String message)
	{
		this();
		this.value = value;
		this.message = message;
	}

	/**
	 * 根据ResultCode的值获取返回结果代码
	 */
	public static ResultCode getByValue(Class cls, String codeValue) {
		// Instantiates cls to read its public fields, which runs the constructor and may schedule
		// an upload for a custom subclass. Returns the first field whose code value equals
		// codeValue, or null when nothing matches or cls is null; for SystemResultCode and "CCCC"
		// it returns REQUEST_PARAMETER_ERROR. Reflection errors, such as a class without an
		// accessible no-arg constructor, are rethrown as RuntimeException.
		try {
			ResultCode resultCode = null;
			if (cls == null) {
				return resultCode;
			}
			Object obj = cls.newInstance();
			if (obj == null) {
				return resultCode;
			}
			Field[] fields = cls.getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				Object temp = field.get(obj);
				if (temp instanceof ResultCode) {
					ResultCode rc = (ResultCode) temp;
					if (rc.getValue().equals(codeValue)) {
						resultCode = rc;
						break;
					}
				}
			}
			return resultCode;
		} catch (Exception e) {
			LOGGER.error("获取结果码出错，错误原因：{}", e);
			throw new RuntimeException("获取结果码出错，错误原因：{}", e);
		}
	}

	/**
	 * 结果码值
	 */
	protected String value;

	/**
	 * 结果码描述
	 */
	protected String message;

	/**
	 * Base URL of the center, loaded lazily by getUploadURL; volatile because it is returned
	 * outside the lock.
	 */
	private static volatile String CIMMNG_URL;

	/**
	 * Loads cimmng.url from the fixed properties file only while the cached value is blank. A
	 * failure throws RuntimeException, which the upload task logs, and the next call tries again.
	 */
	private String getUploadURL() {
		synchronized (getClass()) {
			if (StringUtils.isBlank(CIMMNG_URL)) {
				try {
					FileInputStream in;
					in = new FileInputStream("/home/appuser/system-config.properties");
					Properties p = new Properties();
					p.load(in);
					CIMMNG_URL = p.getProperty("cimmng.url");
				} catch (Exception e1) {
					LOGGER.error("加载system-config.properties文件时发生异常", e1);

					System.out.println("====================================");
					System.out.println("=====加载system-config.properties文件时发生异常");
					System.out.println("====================================");

					throw new RuntimeException("加载system-config.properties文件时发生异常", e1);
				}
			}
		}
		return CIMMNG_URL;
	}

	@SuppressWarnings("rawtypes")
	private void uploadResultCode() {

		if (StringUtils.isBlank(isUpload)) {
			return;
		}

		if (!isUpload.toUpperCase().equals("TRUE")) {
			return;
		}

		final Class clazz = getClass();

		// Excluding these two classes means building the four system constants, which are plain
		// ResultCode instances, never uploads.
		if (clazz == ResultCode.class || clazz == SystemResultCode.class) {
			return;
		}

		if (StringUtils.isBlank(SYSTEM_NAME)) {
			return;
		}

		try {
			if (clazz != null) {
				// The post runs off the constructing thread, so construction does not wait on the
				// network and upload errors never reach the caller.
				uploadExecutor.submit(new Runnable() {
					public void run() {
						try {

							// This lock serializes all upload tasks, so the contains check and the
							// later add act as one step per class.
							synchronized (ResultCode.class) {
								// 每个结果码类只成功上传一次
								if (concurrentHashSet.contains(clazz)) {
									return;
								}

								List params = new ArrayList();
								Field[] fields = clazz.getFields();

								for (Field field : fields) {
									Object obj = field.get(this);

									if (obj != null) {
										if (obj instanceof ResultCode) {
											ResultCode resultCode = (ResultCode) obj;
											params.add(new BasicNameValuePair(resultCode.getValue(), resultCode.getMessage()));
										}
									}
								}
								params.add(new BasicNameValuePair("SYSTEM_NAME", SYSTEM_NAME));

								// Target is the center base URL plus /resultCodeUpload.htm.
								String json = HttpClientUtil.post(getUploadURL() + RESULT_CODE_UPLOAD_URL, params, "UTF-8");

								if (StringUtils.isBlank(json)) {
									throw new RuntimeException("配置中心返回上传结果信息为空，可能是配置中心地址错误或配置中心故障");
								}

								JSONObject jsonObject = JSON.parseObject(json);

								boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
								String msg = jsonObject.get("msg").toString();
								// A rejected upload is only printed; the class stays unrecorded,
								// so the next construction of that class submits another attempt.
								if (!success) {
									System.out.println("====================================");
									if (StringUtils.isNotBlank(msg)) {
										LOGGER.error("上传result code出错," + "错误原因：" + msg);
										System.out.println("上传result code出错," + "错误原因：" + msg);
									} else {
										LOGGER.error("上传result code出现未知错误");
										System.out.println("上传result code出现未知错误");
									}
									System.out.println("====================================");
								} else {
									concurrentHashSet.add(clazz);
								}

							}
						} catch (Exception e) {
							// Any failure inside the task, such as a missing success key, is only
							// logged, and the class stays eligible for a retry.
							LOGGER.error("上传结果码进程出错，错误原因：{}", e);
						}
					}
				});

			}

		} catch (Exception e) {
			// Reached only if submitting the task itself fails.
			LOGGER.error("自动上传结果码出错，错误原因：{}", e);

			System.out.println("====================================");
			System.out.println("=====上传result code出错,错误原因：" + e);
			System.out.println("====================================");

		}
	}

	public String getMessage() {
		return message;
	}

	public String getValue() {
		return value;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "ResultCode{" +
				"value='" + value + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
