/*
 * Sends form-style GET and POST requests and returns the response body as a string, or null if a
 * caught checked exception occurs. Each call builds its own DefaultHttpClient, encodes the
 * name-value pairs with the given charset, and executes the request. It then decodes the body with
 * that same charset and, in a finally block, consumes the entity and shuts the client's connection
 * manager down. No state is shared between calls besides the logger.
 */
package cn.dorsalin.common.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于HttpClient实现的HTTP客户端工具。<br>
 */
public abstract class HttpClientUtil {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HttpClientUtil.class);
	
	/**
	 * 向指定URL传送GET方式的请求
	 * @param url
	 * @param params
	 * 			-格式如[name=zhangsan, passwd=abc123......]
	 * @param encoding
	 */
	public static String get(String url, List<NameValuePair> params, String encoding){
		
		// A blank encoding falls back to ISO-8859-1, which is used both to encode the parameters
		// and to decode the response.
		if(StringUtils.isBlank(encoding)) encoding = "ISO-8859-1";
		
		// 创建HttpClient对象
		HttpClient client = new DefaultHttpClient();
		String body = null;
		HttpEntity entity = null;
		
		try {
			
			// 创建HttpGet对象
			HttpGet get = new HttpGet(url);
			
			// 将参数转为String
			String paramsStr = EntityUtils.toString(new UrlEncodedFormEntity(params, encoding));
			// 将GET请求参数拼装到URL后
			get.setURI(new URI(get.getURI().toString() + "?" + paramsStr));
			// 发送请求，获取响应内容，并将其转换为指定编码格式的字符串
			HttpResponse response = client.execute(get);
			entity = response.getEntity();
			body = EntityUtils.toString(entity, encoding);
			
		} catch (UnsupportedEncodingException ex) {
			// UnsupportedEncodingException extends IOException, so it must be caught before it;
			// every catch only logs, which leaves body null for the return.
			LOGGER.error("发生异常，异常详情：{}", ex);
		} catch (IOException ex) {
			LOGGER.error("发生异常，异常详情：{}", ex);
		} catch (URISyntaxException ex) {
			LOGGER.error("发生异常，异常详情：{}", ex);
		} finally {
			try {
				// 关闭连接，释放资源
				EntityUtils.consume(entity);
			} catch (IOException ex) {
				LOGGER.error("发生异常，异常详情：{}", ex);
			}
			// Each call owns its client, so shutting it down here releases that call's
			// connections, and this runs even when the request failed.
			client.getConnectionManager().shutdown();
		}
		
		return body;
	}

	/**
	 * 向指定URL传送POST方式的请求
	 * @param url
	 * @param params
	 * 			-格式如[name=zhangsan, passwd=abc123......]
	 * @param encoding
	 */
	public static String post(String url, List<NameValuePair> params, String encoding){
		
		if(StringUtils.isBlank(encoding)) encoding = "ISO-8859-1"; 
		
		// 创建HttpClient对象
		HttpClient client = new DefaultHttpClient();
		String body = null;
		HttpEntity entity = null;
		
		try {
			
			// 创建HttpPost对象
			HttpPost post = new HttpPost(url);
			
			// 设置参数
			post.setEntity(new UrlEncodedFormEntity(params, encoding));
			// 发送请求，获取响应内容
			HttpResponse response = client.execute(post);
			entity = response.getEntity();
			
			// The body is decoded with the same encoding that was given for the parameters.
			body = EntityUtils.toString(entity, encoding);
			
		} catch (UnsupportedEncodingException ex) {
			LOGGER.error("发生异常，异常详情：{}", ex);
		} catch (ClientProtocolException ex) {
			LOGGER.error("发生异常，异常详情：{}", ex);
		} catch (IOException ex) {
			LOGGER.error("发生异常，异常详情：{}", ex);
		} finally {
			try {
				// 关闭连接，释放资源
				EntityUtils.consume(entity);
			} catch (IOException ex) {
				LOGGER.error("发生异常，异常详情：{}", ex);
			}
			client.getConnectionManager().shutdown();
		}
		
		return body;
	}
	
}
