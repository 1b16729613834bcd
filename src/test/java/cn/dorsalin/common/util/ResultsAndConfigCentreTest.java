/*
 * Exercises the shared utility library against a local config-centre server on port 18090: Spring
 * placeholder resolution and upload of result codes, form GET and POST through HttpClientUtil,
 * result-code lookup and nested result messages, and ConcurrentHashSet. The class setup starts the
 * server once and copies a properties file into a fixed local path when none is there. Test a
 * builds and refreshes a hand-made Spring context, then asks the server which codes it received.
 * The later tests rely on the system name POS_CASHIER that the context supplies, which is why the
 * methods run in name order.
 */
package cn.dorsalin.common.util;

import cn.dorsalin.common.util.result.NumberQueryResult;
import cn.dorsalin.common.util.result.SimpleResult;
import cn.dorsalin.common.util.result.listener.ResultCodeUploadListener;
import cn.dorsalin.common.util.result.resultCode.ResultCode;
import cn.dorsalin.common.util.result.resultCode.SystemResultCode;

import com.alibaba.fastjson.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.configcentre.ConfigCentre;
import testsupport.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The Spring part runs first: ResultCode reads the config centre's values when its class loads. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResultsAndConfigCentreTest {

    /**
     * Bean whose title is injected from the ${cashier.title} placeholder; the test reads the
     * private field directly because there is no getter.
     */
    public static class Cashier {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Registering this subclass as a bean makes it the ResultCode bean that the context returns,
     * and its two four-digit codes are the ones the server is expected to hold after the upload.
     */
    public static class CashierResultCode extends ResultCode {
        public static ResultCode ORDER_NOT_FOUND = new ResultCode("1001", "订单不存在");
        public static ResultCode ORDER_PAID = new ResultCode("1002", "订单已支付");
    }

    @BeforeClass
    public static void configCentre() throws Exception {
        // Makes sure the config-centre server on port 18090 is up before any test runs; every HTTP
        // call in this class targets that port.
        StandIns.ensure(18090, ConfigCentre::start);
        File local = new File("/home/appuser/system-config.properties");
        // Copies the file only when no local copy exists, so an existing file is left as it is;
        // mkdirs creates the parent directory on a fresh machine.
        if (!local.exists()) {
            local.getParentFile().mkdirs();
            Files.copy(new File("stubs/config-centre/system-config.properties").toPath(), local.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void a_springReadsPlaceholdersFromTheConfigCentreAndUploadsResultCodes() {
        // The configurer is registered as a ready singleton before refresh, so refresh applies it
        // to the cashier's ${cashier.title} value.
        GenericApplicationContext ctx = new GenericApplicationContext();
        CimmngPropertyPlaceholderConfigurer configurer = new CimmngPropertyPlaceholderConfigurer();
        Properties props = new Properties();
        // Each value is itself a placeholder: the asserts below expect system.name and
        // cashier.title to come from the config centre, cashier.missing to become an empty string,
        // and a${b} to stay as written.
        props.setProperty("system.name", "${system.name}");
        props.setProperty("isUpload", "${isUpload}");
        props.setProperty("cashier.title", "${cashier.title}");
        props.setProperty("cashier.missing", "${cashier.missing}");
        props.setProperty("cashier.local", "a${b}");
        configurer.setProperties(props);
        ctx.getBeanFactory().registerSingleton("configurer", configurer);
        MutablePropertyValues pv = new MutablePropertyValues();
        pv.add("title", "${cashier.title}");
        RootBeanDefinition cashier = new RootBeanDefinition(Cashier.class);
        cashier.setPropertyValues(pv);
        ctx.registerBeanDefinition("cashier", cashier);
        // SpringContextUtil lets the static getBean calls below reach this context, and
        // ResultCodeUploadListener is the bean whose upload the HTTP query afterwards checks.
        ctx.registerBeanDefinition("codes", new RootBeanDefinition(CashierResultCode.class));
        ctx.registerBeanDefinition("spring", new RootBeanDefinition(SpringContextUtil.class));
        ctx.registerBeanDefinition("upload", new RootBeanDefinition(ResultCodeUploadListener.class));
        ctx.refresh();

        assertEquals("智慧收银", ((Cashier) SpringContextUtil.getBean("cashier")).title);
        assertEquals("POS_CASHIER", CimmngPropertyPlaceholderConfigurer.getContextProperty("system.name"));
        // A key the config centre does not have resolves to an empty string, and refresh does not
        // fail on it.
        assertEquals("", CimmngPropertyPlaceholderConfigurer.getContextProperty("cashier.missing"));
        assertEquals("a${b}", CimmngPropertyPlaceholderConfigurer.getContextProperty("cashier.local"));
        assertTrue(SpringContextUtil.getBean(ResultCode.class) instanceof CashierResultCode);

        // Queries the server for the codes it holds under system POS_CASHIER; the JSON reply maps
        // each code to its message.
        List<NameValuePair> q = new ArrayList<>();
        q.add(new BasicNameValuePair("system", "POS_CASHIER"));
        Map<?, ?> kept = JSON.parseObject(HttpClientUtil.get("http://127.0.0.1:18090/resultCodes.htm", q, "UTF-8"));
        assertEquals("订单不存在", kept.get("1001"));
        assertEquals("订单已支付", kept.get("1002"));
        ctx.close();
    }

    @Test
    public void b_httpClientGetsAndPostsForms() {
        // POST and GET send the same key and systemKey fields, and the server replies with the
        // bare property value as text.
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("key", "cashier.timeout"),
                new BasicNameValuePair("systemKey", "pos-cashier"));
        assertEquals("30", HttpClientUtil.post("http://127.0.0.1:18090/console/propertiesByKey.htm", form, "UTF-8"));
        form = Arrays.<NameValuePair>asList(new BasicNameValuePair("key", "cashier.title"),
                new BasicNameValuePair("systemKey", "pos-cashier"));
        assertEquals("智慧收银", HttpClientUtil.get("http://127.0.0.1:18090/console/propertiesByKey.htm", form, "UTF-8"));
        // Nothing listens on port 1, so the connection fails and get returns null rather than
        // throwing.
        assertNull(HttpClientUtil.get("http://127.0.0.1:1/none", form, "UTF-8"));
    }

    @Test
    public void c_resultCodesAndResults() {
        // Lookup by code value returns the matching constant; an unknown value gives null instead
        // of an exception.
        assertEquals("请求参数错误", ResultCode.getByValue(SystemResultCode.class, "CCCC").getMessage());
        assertNull(ResultCode.getByValue(SystemResultCode.class, "ZZZZ"));
        // ResultCodeTemplate lookup matches the exact value string, and it gives null for a value
        // it does not hold, as with success.
        assertEquals(ResultCodeTemplate.SYSTEM_EXCEPTION, ResultCodeTemplate.getByValue("SYSTEM_EXCEPTION"));
        assertNull(ResultCodeTemplate.getByValue("success"));

        NumberQueryResult result = new NumberQueryResult();
        // setResultCode accepts only four-digit strings: 1234 passes, while 123 (too short) and
        // 12a4 (a letter) each throw with the same message.
        result.setResultCode("1234");
        result.setResultCode(SystemResultCode.THIRD_PART_SYSTEM_ERROR.getValue());
        for (String bad : new String[]{"123", "12a4"}) {
            try {
                result.setResultCode(bad);
                fail(bad);
            } catch (RuntimeException e) {
                assertEquals("结果码需要为四位纯数字", e.getMessage());
            }
        }
        // pay becomes the third-party result nested inside result, and toString prints the outer
        // message followed by the inner one on a tab-indented line, each prefixed with the system
        // name POS_CASHIER.
        SimpleResult pay = new SimpleResult();
        pay.setResultCode(SystemResultCode.REQUEST_PARAMETER_ERROR.getValue());
        pay.createMsg("pay");
        result.setThirdPartResult(pay);
        result.createMsg("settle");
        // The outer line carries THIRD_PART_SYSTEM_ERROR's message, the last code that was
        // accepted; the rejected codes left it unchanged.
        assertTrue(result.toString(), result.toString().startsWith("调用POS_CASHIER:settle出错，错误详情：第三方系统错误\n\t调用POS_CASHIER:pay"));
        // CCCC is REQUEST_PARAMETER_ERROR's value, the code set on the inner result, and the same
        // one looked up by value above.
        assertTrue(result.toString(), result.toString().contains("错误码：CCCC"));
    }

    @Test
    public void d_concurrentHashSetRefusesBulkChanges() {
        // Adding and checking a single element work, while addAll throws a RuntimeException with a
        // fixed not-implemented message.
        ConcurrentHashSet<String> set = new ConcurrentHashSet<>();
        assertTrue(set.add("a"));
        assertTrue(set.contains("a"));
        try {
            set.addAll(Arrays.asList("b", "c"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("暂未实现该方法", e.getMessage());
        }
    }
}
