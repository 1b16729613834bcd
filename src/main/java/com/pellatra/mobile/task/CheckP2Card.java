/*
 * Reads or writes three data blocks of a MIFARE card through the payment hardware's card reader
 * service. checkCard starts detection on the reader that MyApplication holds. When a contactless
 * card is found, the callback either reads the blocks and posts the third block's text as a
 * CheckCardEvent, or writes the group, store and card IDs given to the constructor and posts a
 * success or failure event. Detection restarts after any callback error and after a failed key
 * check, so the reader keeps waiting until cancelCheckCard is called. MyApplication.mReadCardOptV2
 * must be set (by CheckPayConnect) before checkCard runs.
 */
package com.pellatra.mobile.task;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pellatra.mobile.MyApplication;
import com.pellatra.mobile.Utils.ByteUtil;
import com.pellatra.mobile.event.CheckCardEvent;
import com.pellatra.mobile.logic.OrderRound;
import com.pellatra.mobile.tool.Tools;
import com.orhanobut.logger.Logger;
import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class CheckP2Card {
    private Context context;
    /**
     * Sector holding the data. Each of these sectors has four blocks, so its first block is 3 * 4
     * = 12, and blocks 12, 13 and 14 carry the data.
     */
    private static int MBLOCK = 3;
    private ReadCardOptV2 mReadCardOptV2;
    /**
     * Any value other than 0 selects the write path in findRFCard, not only 1.
     */
    private int type = 0;//0,查询，1写卡
    private String groupid,storeid,cardid;
    /**
     * Twelve hex characters, parsed into the six key bytes that MIFARE authentication takes.
     */
    private static String PASSWARD ="FFFFFFFFFFFF";
    private static int keyTypeA=0x00;
    /**
     * Enough for reading only; writing also needs the three IDs from the other constructor,
     * because writeAllSector converts them.
     */
    public CheckP2Card(Context context,int TYPE){
        this.context=context;
        this.type=TYPE;
    }
    public CheckP2Card(Context context,int TYPE,String groupid,String storeid,String cardid){
        this.context=context;
        this.groupid=groupid;
        this.storeid=storeid;
        this.cardid=cardid;
        this.type =TYPE;
    }

    public void checkCard(){
        try {
            // Logs the current order's amount due; it does not affect the card operation.
            Logger.w("orderround1:" + Tools.formatMoneyString(OrderRound.instance().getOrderNeedPayMoney()));
            // If the pay service has not connected yet this is null, so the next call throws and
            // the exception is only printed, and no detection starts.
            mReadCardOptV2 = MyApplication.mReadCardOptV2;
            // Only MIFARE cards are looked for, with 60 passed as the timeout argument; results
            // arrive on mCheckCardCallback.
            mReadCardOptV2.checkCard(AidlConstants.CardType.MIFARE.getValue(), mCheckCardCallback, 60);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void cancelCheckCard(){
        try {
            // Throws if checkCard never ran, since mReadCardOptV2 is still null; the exception is
            // caught and printed.
            mReadCardOptV2.cancelCheckCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private CheckCardCallbackV2 mCheckCardCallback = new CheckCardCallbackV2.Stub() {


        public void findMagCard(Bundle info) throws RemoteException {
        }

        public void findICCard(String atr) throws RemoteException {
            Logger.w("findICCard:" + atr);

        }

        public void findRFCard(String uuid) throws RemoteException {
            Logger.w("findRFCard:" + uuid);

            // The key check and block access run inside the callback, using the type fixed at
            // construction.
            if(type==0)
                readAllSector(keyTypeA, ByteUtil.hexStr2Bytes(PASSWARD));
            else
                writeAllSector(keyTypeA, ByteUtil.hexStr2Bytes(PASSWARD));

        }

        @Override
        public void onError(int code, String message) throws RemoteException {
            // Restarts detection on every error, so the reader goes straight back to waiting; the
            // loop ends only through cancelCheckCard.
            checkCard();
            message = "onError:" + message + " -- "+code;
            Logger.e("findRFCard:" + message);

        }
    };
    /**
     * 密钥验证
     *
     * @param keyType
     * @param block
     * @param pwd
     * @return true:验证成功，false:验证失败
     */
    private boolean m1Auth(int keyType, int block, byte[] pwd){
        boolean isAuth = false;
        try {
            int result = mReadCardOptV2.mifareAuth(keyType,block,pwd);
            Logger.w( "m1Auth result:"+result);
            // The reader returns 0 for a successful authentication of the sector holding the
            // block.
            isAuth = (result == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if(isAuth){
            return true;
        }else{
            // A failed key check or a remote failure restarts detection so another card can be
            // presented.
            checkCard();
            return false;
        }
    }


    /**
     * 写卡
     *
     * @param blockIndex
     * @param data
     * @return 写卡结果 0:成功，非0为失败
     */
    private int m1WriteBlock(int blockIndex, byte[] data){
        // -123 is kept when the remote call throws, so callers see a nonzero result and treat it
        // as a failed write.
        int result = -123;
        try {
            result = mReadCardOptV2.mifareWriteBlock(blockIndex,data);
            Logger.w("m1WriteBlock result:" + result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读卡
     *
     * @param blockIndex
     * @param data
     * @return >=0:读到正常数据，读取数据长度 <0:其它错误
     */
    private int m1ReadBlock(int blockIndex, byte[] data){
        // The same sentinel here: a negative length means the read failed or the remote call
        // threw.
        int length = -123;
        try {
            length = mReadCardOptV2.mifareReadBlock(blockIndex,data);
            Logger.w("m1ReadBlock result:" + length);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * 抄读所有扇区数据
     */
    private void readAllSector(int keyType, byte[] pwdHex){
        //1.密钥验证
        int blockIndex = MBLOCK * 4 ;
        // m1Auth has already restarted detection on failure, so nothing is posted on this path.
        if(!m1Auth(keyType, blockIndex, pwdHex)){
            return;
        }

        // The buffer is larger than one 16-byte block; only the first len bytes are kept below.
        byte[] outData = new byte[128];
        int len = m1ReadBlock(blockIndex,outData);
        // A length from 0 to 16 counts as a good read; blocks 12 and 13 are only logged.
        if(len>=0 && len<=16){
            Logger.w("read outData:"+ByteUtil.ByteToString(Arrays.copyOf(outData,len)));
        }else {
            Logger.e( "读卡失败");
        }
        outData = new byte[128];
        len = m1ReadBlock(blockIndex+1,outData);
        if(len>=0 && len<=16){
            Logger.w("read outData:"+ByteUtil.ByteToString(Arrays.copyOf(outData,len)));
        }else {
            Logger.e( "读卡失败");
        }
        outData = new byte[128];
        len = m1ReadBlock(blockIndex+2,outData);
        if(len>=0 && len<=16){
            // Only block 14 (blockIndex + 2) reaches listeners: its text is sent with code 300,
            // and a failed read sends the failure text with code 301.
            String cardid = ByteUtil.ByteToString(Arrays.copyOf(outData,len));
            Logger.w("read outData:"+cardid);
            EventBus.getDefault().post(new CheckCardEvent(cardid,300));
        }else {
            EventBus.getDefault().post(new CheckCardEvent("读卡失败",301));

            Logger.e( "读卡失败");
        }
    }

    /**
     * 写所有扇区数据
     */
    private void writeAllSector(int keyType, byte[] pwdHex){
        //1.密钥验证
        int blockIndex = MBLOCK * 4 ;

        // One key check covers the sector, then blocks 12, 13 and 14 receive the group, store and
        // card IDs in that order.
        if (m1Auth(keyType, blockIndex, pwdHex)) {
            // Each result starts at -1, so a write skipped because its converted ID is empty
            // counts as a failure below.
            int groupResult=-1,storeResult=-1,cardResult=-1;
            // The ID becomes hex text and then bytes for the block write; a null or empty hex
            // string skips that block.
            String groupid2=ByteUtil.Str2HexStr(groupid);
            Logger.w( "m1Auth groupid:" + groupid);
            Logger.w( "m1Auth groupid:" + groupid2);
            if (groupid2!=null&&!TextUtils.isEmpty(groupid2)) {
                byte[] value = ByteUtil.HexStringToByte(groupid2);
                groupResult = m1WriteBlock(blockIndex, value);
            }
            String storeid2=ByteUtil.Str2HexStr(storeid);
            Logger.w( "m1Auth cardid:" + storeid);
            Logger.w( "m1Auth cardid:" + storeid2);
            if (storeid2!=null&&!TextUtils.isEmpty(storeid2)) {
                byte[] value = ByteUtil.HexStringToByte(storeid2);
                storeResult = m1WriteBlock(blockIndex+1, value);
            }
            String cardid2=ByteUtil.Str2HexStr(cardid);
            Logger.w( "m1Auth cardid:" + cardid);
            Logger.w( "m1Auth cardid:" + cardid2);
            if (cardid2!=null&&!TextUtils.isEmpty(cardid2)) {
                byte[] value = ByteUtil.HexStringToByte(cardid2);
                cardResult = m1WriteBlock(blockIndex+2, value);
            }
            // All three writes must return 0 for success; both outcomes use code 300, so listeners
            // tell them apart by the message text.
            if (groupResult!=0||storeResult!=0||cardResult!=0) {
                EventBus.getDefault().post(new CheckCardEvent("发卡失败",300));

            }else{
                EventBus.getDefault().post(new CheckCardEvent("发卡成功",300));

            }
        } else {
            // m1Auth has already restarted detection, and the failure is posted as well.
            EventBus.getDefault().post(new CheckCardEvent("发卡失败",300));

            return;
        }

    }
}
