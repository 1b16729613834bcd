/*
 * Loads a config-center URL, a system key and an optional secret from a fixed local properties
 * file when constructed, and exits the JVM if the URL or key is blank. When Spring then calls
 * processProperties, each property whose whole value has the ${...} form is replaced by the result
 * of an HTTP POST that sends the inner name and the system key to the config center. Each final
 * value is also stored in a static map that getContextProperty and getContextPropertyAll read, so
 * those getters return nothing until processing has run.
 */
package cn.dorsalin.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class CimmngPropertyPlaceholderConfigurer
		extends PropertyPlaceholderConfigurer {
	
    private static final String DEFAULT_PLACEHOLDER_PREFIX = "${";
    private static final String DEFAULT_PLACEHOLDER_SUFFIX = "}";
	private final Logger LOGGER = LoggerFactory.getLogger(CimmngPropertyPlaceholderConfigurer.class);


	/**
	 * Static, so values put here by processProperties can be read through the static getters
	 * without a reference to the configurer instance.
	 */
	private  static Map<String,String> ctxPropertiesMap=new HashMap<String,String>();

	private  static String PROPERTY_NAME_CIMMNG_URL="cimmng.url";

	private  static String PROPERTY_NAME_SYSTEM_KEY="system.key";

	private  static String PROPERTY_NAME_SYSTEM_SECRET="system.secret";

	/**
	 * Holds the base URL after loading; the constructor's last step appends the console endpoint
	 * path, so getConfigProperties posts to the full endpoint.
	 */
	private   String CIMMNG_URL;

	private   String SYSTEM_KEY;

	private   String SYSTEM_SECRET;

	public CimmngPropertyPlaceholderConfigurer() {
		InputStream is = null;
		
		try {
			String url = "/home/appuser/system-config.properties";
			is = new FileInputStream(url);
			Properties p = new Properties();
			p.load(is);
			CIMMNG_URL=p.getProperty(PROPERTY_NAME_CIMMNG_URL);
			SYSTEM_KEY=p.getProperty(PROPERTY_NAME_SYSTEM_KEY);
			SYSTEM_SECRET=p.getProperty(PROPERTY_NAME_SYSTEM_SECRET);
		} catch (Exception e) {
			LOGGER.error("加载system-config.properties文件时发生异常", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.error("加载system-config.properties文件时发生异常", e);
				}
			}
		}
		
		// Only the URL and key are required; a blank secret is allowed and is skipped in
		// processProperties.
		if(StringUtils.isBlank(CIMMNG_URL)||StringUtils.isBlank(SYSTEM_KEY)){
			LOGGER.error("====================================");
			LOGGER.error("=====没有找到cimmng.url和system.key属性，请检查system-config.properties是否配置正确");
			LOGGER.error("=====请注意...系统即将退出");
			LOGGER.error("====================================");
			System.out.println("====================================");
			System.out.println("=====没有找到cimmng.url和system.key属性，请检查system-config.properties是否配置正确");
			System.out.println("====================================");
			System.out.println("请注意...系统即将退出");
			System.exit(999);
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
   		
		// Appended only after the blank check, so a missing URL exits instead of producing a path
		// that begins with "null".
		CIMMNG_URL=CIMMNG_URL+"/console/propertiesByKey.htm";
	}

	/**
	 * Never returns null: a blank response is logged, exceptions are logged and swallowed, and
	 * defaultString turns null into "", so a failed lookup sets the property to an empty string.
	 */
	private  String getConfigProperties(String key){
		String response="";
		try {
			// 设置参数
			List<NameValuePair> list = new ArrayList<NameValuePair>(2);;
			list.add(new BasicNameValuePair("key", key));
			list.add(new BasicNameValuePair("systemKey", SYSTEM_KEY));
			// 发送 http post 请求
			response = HttpClientUtil.post(CIMMNG_URL, list, "UTF-8");
			if(StringUtils.isBlank(response)){
				LOGGER.error("调用系统配置返回结果为空,参数,key:{},systemKey:{}",key,SYSTEM_KEY);
			}
		} catch (Exception e) {
			LOGGER.error("调用系统配置发生错误", e);
		}
		return StringUtils.defaultString(response);
	}
	
	public static String getContextProperty(String key) {
		return getCurrentPropertiesMap().get(key);
	}
	
	public static Map<String,String> getContextPropertyAll() {
		return getCurrentPropertiesMap();
	}
	
	private static Map<String,String> getCurrentPropertiesMap(){
		return ctxPropertiesMap;
	}
	
	/**
	 * Takes the text between the first ${ and the first }, e.g. "${db.url}" gives "db.url", where
	 * +2 skips the two prefix characters. The caller checks the prefix and suffix first, because a
	 * value without } would make indexOf return -1 and substring throw.
	 */
	private String split(String value) {
		return value.substring(value.indexOf(DEFAULT_PLACEHOLDER_PREFIX)+2,value.indexOf(DEFAULT_PLACEHOLDER_SUFFIX));
	}

	@Override
	protected void processProperties(
			ConfigurableListableBeanFactory beanFactoryToProcess,
			Properties props) {
		// The secret is written into props before the loop, so the loop also stores it in the map
		// and logs it masked.
		if(StringUtils.isNotBlank(SYSTEM_SECRET)){
			props.setProperty(PROPERTY_NAME_SYSTEM_SECRET, SYSTEM_SECRET);
			getCurrentPropertiesMap().put(PROPERTY_NAME_SYSTEM_SECRET, SYSTEM_SECRET);
		}
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("====================================");
	    	LOGGER.info("cimmng.url:{}",CIMMNG_URL);
	    	LOGGER.info("system.key:{}",SYSTEM_KEY);
	    	LOGGER.info("====================================");
		}
		// 将 ${...} 形式的属性值替换为配置中心返回的值
	    for (Object kset : props.keySet()) {  
	    	String key=kset.toString();
	    	String value=props.getProperty(key);
	     	// Only values that are entirely one placeholder are resolved remotely; a value like
	     	// "jdbc:${host}" is left unchanged here.
	     	if(StringUtils.startsWithIgnoreCase(value, DEFAULT_PLACEHOLDER_PREFIX)&&StringUtils.endsWithIgnoreCase(value, DEFAULT_PLACEHOLDER_SUFFIX)){
				String spvalue=split(value);
	    		value=getConfigProperties(spvalue);
	    		props.setProperty(key, value);
	    	}
	    	// Values that are not placeholders are stored as they are.
	    	getCurrentPropertiesMap().put(key, value);
	    	if (LOGGER.isInfoEnabled()) {
	    		LOGGER.info("====key:{},value:{}",kset,PROPERTY_NAME_SYSTEM_SECRET.equals(key)?"******":value);
	    	}
	    }  
	    
		// The resolved props are handed to the parent, which applies them to the bean definitions.
		super.setProperties(props);		
		super.processProperties(beanFactoryToProcess, props);
	}


}
