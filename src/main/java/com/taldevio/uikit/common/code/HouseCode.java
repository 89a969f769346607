package com.taldevio.uikit.common.code;

/**
 * 页面常量
 *
 */
public class HouseCode {
    /**
     * 新房
     */
    public static final String CODE_HOUSE_NEW_HOUSE = "loupan";

    /**
     * 二手房
     */
    public static final String CODE_HOUSE_RESOLD = "sale";

    /**
     * 租房
     */
    public static final String CODE_HOUSE_RENT = "zu";

    /**
     * 商铺
     */
    public static final String CODE_HOUSE_SHANGPU = "sp";

    /**
     * 写字楼
     */
    public static final String CODE_HOUSE_OFFICE_BUILDING = "xzl";

    /**
     * 厂房
     */
    public static final String CODE_HOUSE_FACTORY = "cf";

    /**
     * 看房团
     */
    public static final String CODE_HOUSE_TOUR = "kan";

    /**
     * 房产资讯
     */
    public static final String CODE_HOUSE_NEWS = "news";

    /**
     * 经纪人
     */
    public static final String CODE_HOUSE_MANAGER = "broker";

    /**
     * 经纪门店
     */
    public static final String CODE_HOUSE_STORE = "store";

    /**
     * 问答
     */
    public static final String CODE_HOUSE_FAQ = "faq";

    /**
     * 求租
     */
    public static final String CODE_HOUSE_DEMAND_RENT = "demand0";

    /**
     * 求购
     */
    public static final String CODE_HOUSE_DEMAND_BUY = "demand1";

    /**
     * 车位
     */
    public static final String CODE_HOUSE_PARK_SPACE = "cw";
}
