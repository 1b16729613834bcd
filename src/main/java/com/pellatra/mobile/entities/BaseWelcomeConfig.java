/*
 * Plain holder of display and print switches (booleans) and numeric settings (ints) with no logic,
 * so callers read and write the public fields directly.
 */
package com.pellatra.mobile.entities;

public class BaseWelcomeConfig {

    // 总配置
    public boolean showWelcome;
    public int welposition1;
    public boolean showLogo;
    public boolean showKaiTaiTime1;
    public boolean showPeople1;
    public int titleShowMode;
    public int selTemplate;
    public boolean showIfBlind;
    public boolean showPayMentStatistics;
    public boolean showYouHuiInfo;
    public boolean showTuiCai;
    public boolean showFootTaoCanDish;
    public boolean showChuCaiWay;
    public boolean showDishStatisticsType;
    public boolean showPrintBanCiDetail ;
    public boolean showXiaoShouDanChaiFenTaoCan ;
    public boolean showPrintBanCiXiaoShou;
    public boolean showTaoCanDish;
    public int ShowWelcomeFont1;
    public boolean showPrintTime1;
    public boolean showPeopleNumBigFont;
    public boolean showPayManner ;
    /**
     * The fields ending in 1, 2 and 3 (welposition, ShowWelcomeFont, ShowWelcomeAlign, and
     * showWelcome with its 2 and 3 variants) are separate values with no link in code, so each
     * must be set on its own.
     */
    public boolean showWelcome2;
    public int welposition2;
    public int welposition3;
    public int ShowWelcomeFont2;
    public int ShowWelcomeFont3;
    public int ShowWelcomeAlign1;
    public int ShowWelcomeAlign2;
    public int ShowWelcomeAlign3;
    public boolean showRandomWelcome2;
    public boolean showRandomWelcome3;
    public int showLogoPosition;
    public int showDishFont;
    public int showDishNumFont;
    public int showZhuoTaiFont;
    /**
     * These three false initializers match the default Java already gives a boolean field, so
     * every field in the class, boolean or int, starts at false or 0 in a new instance.
     */
    public boolean showPaidInfo = false;
    public boolean showFanPaidInfo = false;
    public boolean showCashier1 = false;
    public boolean showHYInfo;
    public boolean showHuiYuanJia;
    public boolean showFenTanFeiShiShou;
    public boolean showFinancialStatistics;
    public boolean showZhiZuoDanHuaDanHao;
    public boolean showZhiZuoDanPrice;
    public boolean showXiaoShouDanTypeMode;
    public boolean showHYInfoCardJM; // 打印小票中显示会员卡信息密文候列表显示明文
    public boolean showStatisticsType; // 打印营业汇总时是否打印品项类型合计信息
    public boolean showQrcode;
    public boolean showRandomWelcome; // 是否随机显示欢迎语
    public boolean showWelcome3;
    public boolean showMoLingMoney;
    public boolean showHuiYuanZengSongForDanJu;
    public boolean showZhangDanHao;
    public boolean showUseMember;
    public boolean showKouWei;
    public boolean showZuoFa;
    public boolean showIntroductionOfDishes;  //显示菜品介绍
    /**
     * titleFont and ztFont are plain ints with no range check here; whatever value a caller stores
     * is kept as is.
     */
    public int titleFont;
    public int ztFont;
}
