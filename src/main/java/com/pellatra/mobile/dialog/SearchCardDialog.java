/*
 * Runs a modal wait-for-card dialog that searches for a card with the Kivvi device, authenticates
 * and reads three consecutive Mifare blocks from block 12, and joins their text into a
 * comma-separated string whose third field is used as the member card number. init shows the
 * dialog and starts searchCard, whose device listener posts message 2 (or 1 with an error text) to
 * syncHandler instead of acting itself. The handler accumulates block text in the shared content
 * field, then handleCard looks the card up with GetCardInfoTask and opens MemberCardDialog.
 * Failures go through retry, which offers a new search or dismisses; content is cleared only on
 * that retry choice.
 */
package com.pellatra.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.mobile.CallBack;
import com.pellatra.mobile.Common;
import com.pellatra.mobile.R;
import com.pellatra.mobile.activity.DianCaiFragment;
import com.pellatra.mobile.activity.MyFragment;
import com.pellatra.mobile.db.DataManager;
import com.pellatra.mobile.entities.BaseZheKouTemplate;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.task.GetCardInfoTask;
import com.pellatra.mobile.tool.Enum.E_RESPONSED_RESULT;
import com.pellatra.mobile.tool.ErrorLog;
import com.pellatra.mobile.tool.KivviDeviceManager;
import com.pellatra.mobile.tool.ResponsedResult;
import com.pellatra.mobile.tool.Tools;
import com.cynovo.kivvidevicessdk.KivviDevice;
import com.cynovo.kivvidevicessdk.KivviDeviceResp;
import com.cynovo.kivvidevicessdk.KivviDeviceRespListener;
import com.cynovo.kivvidevicessdk.KvException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCardDialog {

	public Activity context;
	private MyFragment curFragment;
	private AlertDialog alertDlg;
	private TextView txtTitle;
	private String bmpName = "";
	private String content = "";
	private CallBack callback;
	private LinearLayout lledit;
	
	/**
	 * Builds and shows the dialog at once and starts the card search, so constructing the object
	 * is enough to begin waiting for a card.
	 */
	public SearchCardDialog(MyFragment curFragment, CallBack callback) {
		this.curFragment = curFragment;
		this.context = curFragment.getActivity();
		this.callback = callback;
		init();
	}
	
	void init() {
		this.alertDlg = new AlertDialog.Builder(context).create();
		LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_wait_card, null);
        alertDlg.setView(v); 
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.setCancelable(false);
        // The dialog is shown before its window attributes are edited and its content view is
        // replaced, so the window exists when those calls run.
        alertDlg.show();
        
        WindowManager.LayoutParams params = alertDlg.getWindow().getAttributes();
        // The width is the device width less 30dp, giving a small side margin whatever the screen
        // size.
        params.width = Common.getDeviceWidth(context)-Tools.dip2px(context, 30);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        Window window = alertDlg.getWindow();
        window.setAttributes(params); 
        
        // This replaces the view passed to setView, and the lookups below read from this window
        // content.
        window.setContentView(R.layout.dialog_wait_card);
        window.setGravity(Gravity.CENTER);
        
        txtTitle = (TextView)window.findViewById(R.id.txtTitle);
        lledit = (LinearLayout)window.findViewById(R.id.lledit);
        lledit.setVisibility(View.GONE);
        Button btnCancel = (Button)window.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so the device is not stopped twice.
				if (Tools.isFastDoubleClick()) {
		            return;
		        }
				
				KivviDeviceManager.setScreenPic();
				// Stop errors are swallowed so the dialog is still dismissed even if the device
				// cannot be reached.
				try {
		        	KivviDevice kvDev = new KivviDevice();
					kvDev.Stop();
				} catch (Exception e) {}
				
				alertDlg.dismiss();
			}
		});
        
        searchCard(12);
	}
	
	/**
	 * Besides forwarding the listener, this turns off NFC foreground dispatch if nfcEvent had
	 * turned it on.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.alertDlg.setOnDismissListener(onDismissListener);
		if (mNfcAdapter != null) {
			mNfcAdapter.disableForegroundDispatch(context);
        }
	}
	
	public void show() {
		alertDlg.show();
	}
	
	/**
	 * Starts an asynchronous card search; block is carried through the listener to message 2 so
	 * the read starts at that Mifare block.
	 */
	protected void searchCard(final int block) {
        try {
        	final KivviDevice kvDev = new KivviDevice();
    		// Stopping first clears any search still running from an earlier attempt before the
    		// new settings are applied.
    		kvDev.Stop();
    		kvDev.Set("timeout", 50);
            kvDev.Set("trackMode", "Unionpay");
            kvDev.Set("appId", 2);
            
            // 搜卡结果即是否成功在回调中进行处理
            
            int ret = kvDev.Action("card.cmd.search", new KivviDeviceRespListener() {
                @Override
                public void onResponse(KivviDeviceResp resp) {
                    String msg = "";
                    // Code 0 with a non-NFC card type leaves msg empty, so nothing is posted and
                    // the dialog keeps waiting; code 34 behaves the same way.
                    switch (resp.ErrCode) {
                    case 0:
                        // 搜卡成功，返回搜到卡的类型
                    	try {
                            if(kvDev.GetString("cardType").equals("NFC")){
                                // NFC类型需要再次获取NFC的类型
                                kvDev.GetString("nfcType");
                                sendMessage(2, block);
                            }
						} catch (KvException e) {
							ErrorLog.writeLog("WaitCardDialog searchCard()  onResponse", e);
						}
                        break;
                    case 34:
                        break;
                    case 36:
                    	msg += "操作已中止";
                        break;
                    case 35:
                        // 超时前未搜到卡
                    	msg += "操作超时";
                        break;
                    default:
                        msg += "错误码：" + resp.ErrCode + "\n";
                        try {
                            msg += "错误描述：" + kvDev.GetString("result");
                        } catch (KvException e) {
                            msg += "错误描述：" + e.getMessage();
                        }
                        break;
                    }
                    
                    if (!msg.isEmpty()) {
                    	sendMessage(1, msg);
                    }
                }
            });
            
            // Only the immediate return code is checked here; 0 and 34 mean the search is under
            // way and its result will reach the listener.
            if (ret != 34 && ret != 0) {
            	
                retry(KivviDeviceManager.errReason(ret));
            }
            
        } catch (KvException e) {
        	// Device exceptions can be retried, while any other exception is treated as
        	// unsupported hardware and closes the dialog.
        	retry(e.getMessage());
        	
        } catch(Exception e) {
        	
        	ErrorLog.writeLog("SearchCardDialog searchCard()", e);
        	
        	Tools.ShowToast(context, "您的安卓机器不支持会员卡结算", false);
			alertDlg.dismiss();
        }
    }
	
	/**
	 * Authenticates the sector holding block with key type A and a fixed key; the result is marked
	 * successful only when the device returns 0, otherwise its description carries the error code
	 * and device text.
	 */
	protected ResponsedResult MifareAuth(int block) {
        ResponsedResult result = new ResponsedResult();
        
        KivviDevice kvDev = new KivviDevice();
        
        try {
        	kvDev.Set("operate", "AUTH");
        	kvDev.Set("block", block);// 扇区0-15的块地址
        	kvDev.Set("authKeyType", "KeyA");
        	// Tools.HexStringToByteArray turns the twelve hex characters into six key bytes.
        	kvDev.Set("authKey", Tools.HexStringToByteArray("ffffffffffff"));
        	
        	int ret = kvDev.Action("card.cmd.mifare");
        	
        	if(ret == 0){
        		result.setResult(E_RESPONSED_RESULT.成功);
        	}else{
        		result.setDesc("认证失败， 错误码：" + ret + " 错误描述: " + kvDev.GetString("result"));
        	}
        	
        } catch (Exception e) {
        	result.setDesc(e.getMessage());
        }
		return result;
	}
	 
    /**
     * Reads one Mifare block and returns its text in the description; a nonzero device code or a
     * decoding exception leaves the result unmarked with the reason as description.
     */
    public ResponsedResult readCard(int block) {
    	
        ResponsedResult result = new ResponsedResult();
        
        KivviDevice kvDev = new KivviDevice();
        
        try {
        	kvDev.Set("operate", "READ");
        	kvDev.Set("block", block);
    		
        	int ret = kvDev.Action("card.cmd.mifare");
        	
        	if(ret == 0){
        		byte[] dataArray =kvDev.GetByteArray("data");
        		String dataText = "";
        	
        		try {
        			// The bytes from Tools.subBytes at offset 0 with length 16 are decoded as
        			// ASCII and trimmed, so padding spaces around the field are dropped.
        			byte[] sunBytes = Tools.subBytes(dataArray, 0, 16);
        			dataText = new String(sunBytes,"ascii");
        			
        			result.setResult(E_RESPONSED_RESULT.成功);
            		result.setDesc(dataText.trim());
        		} catch (Exception e) {
        			result.setDesc(e.getMessage());
				}
        	}else{
        		result.setDesc("读卡失败，错误码：" + ret + " 错误描述: " + kvDev.GetString("result"));
        	}
        	
        } catch (Exception e) {
        	result.setDesc(e.getMessage());
        }
		return result;
	}
    
    /**
     * Every failure path ends here; the screen picture is restored first so the external display
     * leaves its card prompt.
     */
    protected void retry(String msg) {
    	KivviDeviceManager.setScreenPic();
    	
		// When the dialog was already closed, for example by Cancel, only a toast is shown so no
		// retry alert appears over a dismissed dialog.
		if (!alertDlg.isShowing()) {
			
			Tools.ShowToast(context, "搜素会员卡失败，原因：" + msg, false);
			return;
		}
		
        Tools.ShowAlertWithRetry(context, "取消", "提示", "搜素会员卡失败，原因：" + msg, new Tools.AlertCallback() {

            @Override
            public void showAlert() {
            	
            	// Clearing content is needed because the handler appends each block; without it a
            	// second read would produce six fields and fail the three-field check.
            	content = "";
            	
                searchCard(12);
            }

            @Override
            public void doCancel() {
            		
                alertDlg.dismiss();
            }
        });
    }
    
    /**
     * Expects content in the form "a,b,c"; only the trimmed third field is sent to
     * GetCardInfoTask, and any other field count shows a format alert and closes the dialog.
     */
    protected void handleCard() {
    	String[] cnt;
        final String strCard;

        cnt = content.split(",");
        
        if (cnt.length == 3) {
            
            strCard = cnt[2].trim();
        }
        else {
        	
            Tools.ShowAlertInfo(context, "提示", "对不起，您的会员卡内容格式不正确！", new Tools.AlertCallback() {

                @Override
                public void doConfirm() {

                	alertDlg.dismiss();
                }
            });
            return;
        }
        
        txtTitle.setText("正在获取会员卡信息");
        GetCardInfoTask runner = new GetCardInfoTask(curFragment.getActivity(), new CallBack() {
            @Override
            public void invoke(Object msg) {

                // The task reports failure with an empty string; any other value is cast to a
                // JSONArray whose first object is the member record.
                if ("".equals(msg)) {

                    Tools.ShowAlertInfo(context, "提示", "未能读取会员卡信息", new Tools.AlertCallback() {

                        @Override
                        public void doConfirm() {

                        	alertDlg.dismiss();
                        }
                    });
                    return;
                }
                JSONArray ja = (JSONArray)msg;
                if (ja.length() > 0) {
                    try {
                        final JSONObject jo = ja.getJSONObject(0);
                        // The member is attached to the current order before any discount prompt,
                        // so it stays linked whether or not the discount is accepted.
                        OrderRound.instance().setOrderReltedMember(jo);
                        // A template id of "-1" means no discount; otherwise only an enabled
                        // BaseZheKouTemplate with that UID triggers the yes/no prompt.
                        if (!jo.getString("mcardzhekoutemid").trim().equals("-1")) {
                        	
                        	List<BaseZheKouTemplate> zhets = Tools.toObjectList(DataManager.executeQuery("SELECT * FROM BaseZheKouTemplate WHERE ISEnable = 1 AND UID = ?", new String[] { jo.getString("mcardzhekoutemid").trim() }),BaseZheKouTemplate.class);
                        	
                        	if(zhets.size() > 0){
                        		String name = zhets.get(0).TempName;
                        		Tools.ShowAlertWithYseNo(context, "提示", "是否关联折扣【"+name+"】?", new Tools.AlertCallback() {
									
									@Override
									public void doConfirm() {
										try {
	                                		OrderRound.instance().setOrderZheKou(jo.getString("mcardzhekoutemid").trim());
	                                		// Only DianCaiFragment is refreshed so its dish view
	                                		// shows the new discount; other fragments are not
	                                		// touched.
	                                		if (curFragment instanceof DianCaiFragment) {
		                                		((DianCaiFragment) curFragment).flushInterface();
	                                        }  
	                                	} catch (JSONException e) {
	                                		e.printStackTrace();
	                                	}
		                                
		                                new MemberCardDialog(curFragment, jo).show();
									}
									
									@Override
									public void doCancel() {
										new MemberCardDialog(curFragment, jo).show();
									}
								});
                        	}else{
                        		new MemberCardDialog(curFragment, jo).show();
                        	}
                        }else{
                        	new MemberCardDialog(curFragment, jo).show();
                        }
                        
                        // The wait dialog is dismissed right after the member dialog or discount
                        // prompt is opened, not after the user answers it.
                        alertDlg.dismiss();

                    } catch (JSONException e) {
                    	ErrorLog.writeLog("SearchCardDialog handleCard()", e);
                    }
                }
                else {

                    Tools.ShowAlertInfo(context, "提示", "未能读取会员卡信息", new Tools.AlertCallback() {

                        @Override
                        public void doConfirm() {

                            alertDlg.dismiss();
                        }
                    });
                }
            }
        }, strCard);
        runner.execute();
    }
    
    // 调用一次，就触发一个message，所有回调均在message中处理
    protected void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        syncHandler.sendMessage(msg);
    }

    protected void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        syncHandler.sendMessage(msg);
    }

    /**
     * Messages are handled on the looper of the thread that created the dialog, so device
     * callbacks reach the dialog views and alerts through here.
     */
    protected Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                retry(msg.obj.toString());
                break;
            case 2:// 处理读卡数据
            	try {
            		
            		int block= (Integer)msg.obj;
            		
					ResponsedResult result = MifareAuth(block);

                	if (result.getResult() == E_RESPONSED_RESULT.成功) {
                    		
                		// Reads block, block+1 and block+2; with block 12 this gives blocks 12, 13
                		// and 14.
                		for (int i = block; i <=block + 2; i++) {
                			
                			 result = readCard(i);
                			 if (result.getResult() == E_RESPONSED_RESULT.成功) {
                				// The comma test compares with the literal 12, so it puts
                				// separators between the three reads when block is 12, giving for
                				// example "A" then "A,B" then "A,B,C".
                				if (i > 12) {
                                 	content = content + ",";
                                 }
                 				content = content + result.getDesc();
                			 } else {
                				 
               					ErrorLog.writeLog("SearchCardDialog handleMessage():"+result.getDesc());
                				// Any failed block stops the loop and leaves the partial text in
                				// content until the user chooses retry.
                				retry("读卡失败,"+"请检查卡片是否放好");
                				return;
                			 }
						}
						
                		// String.split drops trailing empty strings, so a blank last block gives
                		// two fields and is reported as a bad format.
                		if (content.split(",").length == 3) {
                			
                			KivviDeviceManager.setScreenPic();
                			
                      		handleCard();
						} else {
							
							retry("会员卡格式不正确");
						}

                	}  else {
                		
                		ErrorLog.writeLog("SearchCardDialog handleMessage():"+result.getDesc());
                		
                		retry("认证失败");
                	}
				} catch (Exception e) {
					ErrorLog.writeLog("SearchCardDialog handleMessage()", e);
					
					retry(e.getMessage());
				}
            }
        }
    };
    
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    
    /**
     * Enables NFC foreground dispatch for the host activity; with no adapter it only shows a
     * toast, and with NFC turned off it opens the system NFC settings and returns.
     */
    public void nfcEvent(){
    	Log.w("lxl", "nfcevent");
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if(mNfcAdapter==null){
            Toast.makeText(context,"设备不支持NFC功能!", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!mNfcAdapter.isEnabled()){
            Intent setting = new Intent(Settings.ACTION_NFC_SETTINGS);
            context.startActivity(setting);
            return;
        }
        Log.w("lxl", "nfc开启着");
        // The intent targets the running activity's own class with SINGLE_TOP so a scanned tag is
        // delivered to the existing instance; from Android 12 a mutability flag is required, so
        // FLAG_MUTABLE is passed there.
        mPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // Null filters and tech lists send every discovered tag to this activity while it is in
        // the foreground.
        if (mNfcAdapter != null)
            mNfcAdapter.enableForegroundDispatch(context, mPendingIntent, null, null);
    }
    
    /**
     * Converts each pair of hex characters into one byte, e.g. "1A" becomes "1a", high 1, low 10,
     * byte (1<<4)|10 = 26; an odd last character is ignored because the array length is half the
     * string length rounded down.
     */
    public static byte[] hexStr2ByteArray(String hexString) {
        if (TextUtils.isEmpty(hexString))
            throw new IllegalArgumentException("this hexString must not be empty");

        hexString = hexString.toLowerCase();
        byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

}
