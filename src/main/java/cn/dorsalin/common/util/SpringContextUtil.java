/*
 * Holds the Spring application context in a static field so that code outside the container can
 * look up beans and messages. Spring fills the field through setApplicationContext once this class
 * is registered as a bean, and calls made before that find the field null.
 */
package cn.dorsalin.common.util;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * SpringContext获取bean的工具。<br>
 */
public class SpringContextUtil implements ApplicationContextAware {
	
	private static ApplicationContext context;  
    
    /** 
     * 根据class获取ioc容器中的对象。
     */  
    @SuppressWarnings("unchecked")
	public static <T> T getBean(@SuppressWarnings("rawtypes") Class clazz){  
        return (T)context.getBean(clazz);  
    } 
    
    /** 
     * 根据name获取ioc容器中的对象。
     */  
    @SuppressWarnings("unchecked")
	public static <T> T getBean(String name){  
        return (T)context.getBean(name);  
    } 
 
    /** 
     * 根据 ioc容器中properties文件key字符串获取相应的值
     * @param key properties文件key字符串
     * @return properties文件key字符串相应的值
     */  
    public static String getMessage(String key) {  
    	// No message arguments are passed, and the JVM default locale picks the translation.
    	return context.getMessage(key, null, Locale.getDefault()); 
    }

	@Override
	public void setApplicationContext(ApplicationContext context) {
		SpringContextUtil.context = context;
	}

}
