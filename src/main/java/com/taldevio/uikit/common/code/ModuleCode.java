package com.taldevio.uikit.common.code;

/**
 * 模块类别
 *
 */
public class ModuleCode {
    /**
     * 全景
     */
    public static final String CODE_QUANJING = "quanjing";

    /**
     * 积分
     */
    public static final String CODE_INTEGRAL = "integral";

    /**
     * 主页导航首页模块
     */
    public static final String CODE_NAV_INDEX = "index";

    /**
     * 主页导航消息模块
     */
    public static final String CODE_NAV_MESSAGE = "message";

    /**
     * 主页导航个人中心模块
     */
    public static final String CODE_NAV_MEMBER = "member";

    /**
     * 自定义页面
     */
    public static final String CODE_PAPER = "paper";

    /**
     * 分类信息
     */
    public static final String CODE_INFO = "info";

    /**
     * 黄页
     */
    public static final String CODE_HUANGYE = "huangye";

    /**
     * 汽车
     */
    public static final String CODE_CAR = "car";

    /**
     * 装修
     */
    public static final String CODE_RENOVATION = "renovation";

    /**
     * 团购
     */
    public static final String CODE_TUAN = "tuan";

    /**
     * 外卖
     */
    public static final String CODE_WAIMAI = "waimai";

    /**
     * 旅游
     */
    public static final String CODE_TRAVEL = "travel";

    /**
     * 教育
     */
    public static final String CODE_EDUCATION = "education";

    /**
     * 家政
     */
    public static final String CODE_HOUSE_MAKING = "homemaking";

    /**
     * 养老
     */
    public static final String CODE_PENSION = "pension";

    /**
     * 婚嫁
     */
    public static final String CODE_MARRY = "marry";

    /**
     * 直播
     */
    public static final String CODE_LIVE = "live";

    /**
     * 活动
     */
    public static final String CODE_HUODONG = "huodong";

    /**
     * 交友
     */
    public static final String CODE_DATING = "dating";

    /**
     * 投票
     */
    public static final String CODE_VOTE = "vote";

    /**
     * 文章
     */
    public static final String CODE_ARTICLE = "article";

    /**
     * 商城
     */
    public static final String CODE_SHOP = "shop";

    /**
     * 视频
     */
    public static final String CODE_VIDEO = "video";

    /**
     * 图片
     */
    public static final String CODE_IMAGE = "image";

    /**
     * 招聘
     */
    public static final String CODE_JOB = "job";

    /**
     * 圈子
     */
    public static final String CODE_CIRCLE = "circle";

    /**
     * 贴吧
     */
    public static final String CODE_TIEBA = "tieba";

    /**
     * 购物车
     */
    public static final String CODE_CART = "cart";
}
