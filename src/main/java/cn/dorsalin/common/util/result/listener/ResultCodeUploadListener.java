/*
 * On refresh of the root Spring application context, and only when the isUpload property is "true"
 * in any letter case, pushes the result codes of the context's ResultCode bean to a configuration
 * center. The center's base URL comes from a properties file at a fixed path. Each public
 * ResultCode field of the bean becomes a form pair of code value to message, and the system name
 * is added before an HTTP POST. Any failure along the way, including a reply whose success flag is
 * false, logs, prints a banner and ends the JVM with status 999.
 */
package cn.dorsalin.common.util.result.listener;

import cn.dorsalin.common.util.CimmngPropertyPlaceholderConfigurer;
import cn.dorsalin.common.util.HttpClientUtil;
import cn.dorsalin.common.util.result.resultCode.ResultCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class ResultCodeUploadListener implements ApplicationListener<ContextRefreshedEvent> {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResultCodeUploadListener.class);

	private static String CIMMNG_URL;

	private static final String SYSTEM_NAME = CimmngPropertyPlaceholderConfigurer.getContextProperty("system.name");

	private static final String RESULT_CODE_UPLOAD_URL = "/resultCodeUpload.htm";

	/**
	 * Read once when the listener instance is created; isUpload() uppercases it in place.
	 */
	private String isUpload = CimmngPropertyPlaceholderConfigurer.getContextProperty("isUpload");

	/**
	 * Blank or null means no upload; otherwise the comparison ignores case, so "True" and "TRUE"
	 * both enable it.
	 */
	private boolean isUpload() {
		if (StringUtils.isBlank(isUpload)) {
			return false;
		}
		isUpload = isUpload.toUpperCase();
		return isUpload.equals("TRUE");
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// Child contexts publish ContextRefreshedEvent too; returning for them keeps the upload to
		// the root context.
		if (event.getApplicationContext().getParent() != null) {
			return;
		}

		if (!isUpload()) {
			return;
		}

		try {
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

				System.out.println("请注意...系统即将退出");

				System.exit(999);
				throw new RuntimeException("加载system-config.properties文件时发生异常", e1);
			}

			// Fields are read from the bean's runtime class, so a subclass's public constants are
			// included.
			ResultCode resultCode = event.getApplicationContext().getBean(ResultCode.class);

			if (resultCode == null) {
				return;
			}

			List params = new ArrayList();
			// getFields covers public static and inherited fields, so constants declared on a
			// superclass are sent as well.
			Field[] fields = resultCode.getClass().getFields();
			for (Field field : fields) {
				Object obj = field.get(resultCode);
				if (obj != null) {
					if (obj instanceof ResultCode) {
						ResultCode rc = (ResultCode) obj;
						// The pair name is the code value and the pair value is its message, e.g.
						// "CCCC" → 请求参数错误.
						params.add(new BasicNameValuePair(rc.getValue(), rc.getMessage()));
					}
				}
			}
			// The system name is sent as one more pair, sharing the name space with the code
			// values.
			params.add(new BasicNameValuePair("SYSTEM_NAME", SYSTEM_NAME));

			String rs = HttpClientUtil.post(CIMMNG_URL + RESULT_CODE_UPLOAD_URL, params, "UTF-8");

			// A reply that is not a JSON object, or that lacks success or msg, throws here and
			// reaches the outer catch, which exits.
			JSONObject jsonObject = JSON.parseObject(rs);
			boolean success = Boolean.parseBoolean(jsonObject.get("success").toString());
			String msg = jsonObject.get("msg").toString();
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

				System.out.println("请注意...系统即将退出");

				System.exit(999);
			}
			return;
		} catch (Exception e) {
			LOGGER.error("上传result code出错,{}", e);

			System.out.println("====================================");
			System.out.println("=====上传result code出错,错误原因：" + e);
			System.out.println("====================================");

			System.out.println("请注意...系统即将退出");

			System.exit(999);
		}

	}

}
