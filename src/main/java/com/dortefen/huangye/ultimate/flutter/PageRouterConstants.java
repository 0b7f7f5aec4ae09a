package com.dortefen.huangye.ultimate.flutter;

/**
 * 原生页面跳转路由通道
 * <p>
 * FLUTTER_HOME is only the scheme, so every other route here starts with it.
 * FLUTTER_SHOP_DYNAMIC_PUB and NATIVE_SHOP_DYNAMIC_PUB hold the same string, so the URL alone
 * cannot tell them apart.
 */
public class PageRouterConstants {

    //<editor-fold desc="flutter页面跳转">

    // flutter统一入口
    public static final String FLUTTER_FRAGMENT_PAGE_URL = "merchant://flutterFragmentPage";
    // 首页
    public static final String FLUTTER_HOME = "merchant://";
    // 我的
    public static final String FLUTTER_ME = "merchant://me";
    // 门店
    public static final String FLUTTER_MY_STORE = "merchant://my_store";
    // 传入id跳到动态(新的)
    public static final String FLUTTER_SHOP_DYNAMIC = "merchant://shop_dynamic";
    // 编辑门店信息
    public static final String FLUTTER_SHOP_INFO_EDIT = "merchant://shop_info_edit";
    //选择图片页面(有返回值)
    public static final String FLUTTER_SELECT_PICTURE = "merchant://PostPickActivity";
    // 未提交动态前置页面
    public static final String FLUTTER_SHOP_DYNAMIC_PRE_PUB = "merchant://shop_dynamic_pre_pub";
    // 动态发布页面
    public static final String FLUTTER_SHOP_DYNAMIC_PUB = "merchant://shop_dynamic_pub";
    // 动态浏览页面
    public static final String FLUTTER_SHOP_DYNAMIC_PIC_BROWSE = "merchant://shop_dynamic_pic_browse";
    // 升级
    public static final String FLUTTER_UPDATE_SHOP_INFO = "merchant://update_shop_info";

    //</editor-fold>

    //<editor-fold desc="native页面跳转">

    // 通用普通页面跳转路径
    public static final String NATIVE_ROUTER = "merchant://nativeRouter";
    // 扫描页面
    public static final String NATIVE_SCAN = "merchant://scanpage";
    // 通用native webView页面(可传入标题、url)
    public static final String NATIVE_H5PAGE = "merchant://h5page";
    // 门店动态的发布(未提交)
    public static final String NATIVE_SHOP_DYNAMIC_PUB = "merchant://shop_dynamic_pub";
    // 查看规则说明(门店动态)
    public static final String NATIVE_SHOP_DYNAMIC_RULE_ACTIVITY = "merchant://ShopDynamicRuleActivity";
    // 门店位置
    public static final String NATIVE_SHOP_LOCATION = "merchant://shop_location";
    // 查看视频页面
    public static final String NATIVE_VIDEO_PLAY_ACTIVITY = "merchant://VideoPlayActivity";
    public static final String NATIVE_SETTING = "merchant://setting";
    //</editor-fold>

    /**
     * Key names for route parameters, kept apart from the routes above.
     */
    // 常用key
    public static final String SHOP_ID = "shop_id";
    public static final String SHOP_TYPE = "shop_type";
}
