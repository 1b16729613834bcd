/*
 * Groups fixed value sets as nested enums, plus one integer constant. Most of these enums carry
 * only their ordinal. E_DANJU and E_RESPONSED_RESULT store an explicit integer that getValue
 * returns, so reordering their constants does not change those numbers.
 */
package com.pellatra.mobile.tool;

public class Enum {
    public static final int VALUE3 = 1018;
    public enum E_PRINT_STATE {
        未连接打印机,
        打印异常,
        打印成功, 
        打印机未打开,
        打印机未初始化,
    }

    public enum E_PRINTER_TYPE {
        其他打印机,
        网络打印机,
        USB打印机,
        串口打印机,
        蓝牙打印机,
        矽鼎打印机,
    }
    
    public enum E_BeepPrinterType {
   	 	未选择,
   	 	GP,
   	 	莹浦通,
   	 	新北洋
   }

    public enum E_PAY_MANNER {
        支付宝,
        微支付,
        现金,
		会员卡,
		银联商务
    }

    public enum E_RUN_MODE {
        中餐,
        快餐,
        触摸屏,
        烘培,
    }
    
    public enum E_PaperType {
	    	八十毫米,
	    	五十八毫米
	}
	
	public enum E_Menu {
		收银,
		交接班,
		数据维护,
		历史班次,
	    账单查询,
	    报表,
	    设置,
	    中餐收银,
	    库存管理,
	    会员卡发卡,
	    会员卡充值,
	    验券,
	    外卖接单,
	    沽清,
	}

    public enum E_TAIKA_MODE {
        自增长,
        手动输入,
        选择桌台,
    }
    
    public enum E_DANJU {
	    /**
	     * Values run from 1 to 13 in declaration order, so for each of these getValue equals
	     * ordinal plus one. For example, the fourth constant has ordinal 3 and value 4.
	     */
	    制作总单(1),
	    制作单(2),
	    通知单(3),
	    客用单(4),
	    对账单(5),
	    结账单(6),
	    会员通知(7),
	    加菜单(8),
	    结班单(9),
	    会员消费(10),
	    会员充值(11),
	    会员发卡(12),
	    外卖(13),
	    ;
	    private final int val;
	
	    private E_DANJU(int val)
	    {
	        this.val = val;
	    }
	
	    public int getValue() { return this.val; }
	}
    
    public enum E_RESPONSED_RESULT {
    	/**
    	 * Numbering starts at 0 here, matching the ordinals of these five constants.
    	 */
    	失败(0),
		成功(1),
		不存在(2),
		已处理(3),
		未连接(4),
		;

		private final int val;

		private E_RESPONSED_RESULT(int val)
		{
		    this.val = val;
		}

		public int getValue() { return this.val; }
	}
    
    public enum E_DICTIONARY_OPTION {
        退单, 赠送, 反结算
    }
    
    public enum E_PRINT_FONT {

        正常大小, 两倍高, 两倍宽, 两倍大小, 三倍高, 三倍宽, 三倍大小, 四倍高, 四倍宽, 四倍大小, 五倍高, 五倍宽, 五倍大小

    }

    public enum E_PRINT_ALIGN {

        左对齐, 居中, 右对齐

    }
    
    public enum E_JZ_STATUS {
    	交账中, 
    	交账成功, 
    	交账不成功, 
    	无数据交账,
    	
    }
}
