/*
 * Drives a registration from the login screen to the next login. The register button starts
 * RegisterActivity for a result; the test fetches the form and sends step 2 itself, then passes
 * the store number and user id from the answer's script to the bridge's registerSuccess.
 * RegisterActivity's result is handed back to LoginActivity, which saves and fills in store and
 * user, and logging in with the new password then reaches the licence dialog.
 */
package com.pellatra.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.LoginActivity;
import com.pellatra.mobile.activity.RegisterActivity;
import com.pellatra.mobile.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.Pos;
import testsupport.Start;

/**
 * Registering a store from the login screen. Robolectric's WebView runs no JavaScript, so the
 * test fills in the stand-in's registration page itself and then calls the JavaScript bridge "android"
 * that the app hands the WebView, as the answer page's script does (android.registerSuccess(store, user)).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void theRegisteredStoreAndUserReachTheLoginScreen() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        Screens.tap(login.findViewById(R.id.btn_register));
        // The button starts the activity for a result; the intent is kept so it can be passed back
        // as the request in receiveResult.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
        WebView web = register.findViewById(R.id.wvRegister);
        // The WebView's first page must be registration step 1.
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/qiantaiweb/Setup/Mobile/MobileRegister/MobileRegisterStep1.aspx", page);

        // The form's submit, as the WebView would send it.
        String form = Pos.get(page);
        // The form must post to step 2, which the test then calls itself.
        assertTrue(form, form.contains("action=\"MobileRegisterStep2.aspx\""));
        // Sent as a GET with query parameters, each Chinese value URL-encoded.
        String answer = Pos.get(page.replace("Step1", "Step2") + "?StoreName=" + URLEncoder.encode("东门小馆", "UTF-8")
                + "&TrueName=" + URLEncoder.encode("王芳", "UTF-8") + "&UserID=WangFang&Password=246810&Telephone=13800000000");
        // The regex captures the store number as digits and the user id in quotes.
        Matcher call = Pattern.compile("android\\.registerSuccess\\('(\\d+)', '([^']+)'\\)").matcher(answer);
        assertTrue(answer, call.find());

        // The page's script, through the bridge object the app registered.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method registerSuccess = bridge.getClass().getMethod("registerSuccess", String.class, String.class);
        // Needed because reflection refuses a public method of a class that is not itself public.
        registerSuccess.setAccessible(true);
        registerSuccess.invoke(bridge, call.group(1), call.group(2));
        assertTrue(register.isFinishing());
        // registerSuccess finishes RegisterActivity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Delivers RegisterActivity's result code and intent to LoginActivity as the result of its
        // earlier request.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(call.group(1), Tools.getPreferencesValue("pellatra", "regStoreID", ""));
        // The user id comes back as "wangfang", though "WangFang" was sent.
        assertEquals("wangfang", Tools.getPreferencesValue("pellatra", "regUserID", ""));
        assertEquals(call.group(1), ((EditText) login.findViewById(R.id.et_store)).getText().toString());
        assertEquals("wangfang", ((EditText) login.findViewById(R.id.et_user)).getText().toString());

        // The new store's manager logs in with that password: the stand-in knows them (the licence check then refuses).
        ((EditText) login.findViewById(R.id.et_pwd)).setText("246810");
        Screens.tap(login.findViewById(R.id.btn_login));
        // Reaching the expiry dialog shows the password was accepted, since the licence check
        // comes after it.
        Pos.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Pos.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已超过有效期"));
    }
}
