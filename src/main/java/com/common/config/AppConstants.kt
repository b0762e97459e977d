/*
 * Holds the app's compile-time settings in one object: source tag, ad-platform choice, preference
 * and page keys, agreement names, login keys, filing details, account-parameter keys, service base
 * URLs, channel names, route paths and fully qualified class names kept as strings. Every member
 * except currentTabKey is a const val, which Kotlin inlines into the code that reads it, so
 * changing a value means rebuilding that code. currentTabKey is the only mutable field; it is
 * shared state that starts as the first tab key.
 */
package com.common.config

object AppConstants {
    //操作行为 后台
    const val ACTION_BACKGROUND = "background"

    //操作行为 清理Activity
    const val ACTION_CLEAR_ACTIVITY = "clear_activity_action"

    //应用来源标识
    const val APP_SOURCE = "sslkld"

    //是否展示广告
    const val SHOW_AD: Boolean = false

    const val POWER_ON: String = ""
    const val UM_KEY: String = "YOUR_UM_KEY"
    const val RESOURCE_NUM = 1

    //================广告================
    //广告平台类型 0 TopOn, 1 ToBix, 2 Gromore
    const val AD_TYPE_TOP_ON = 0
    const val AD_TYPE_TO_BIX = 1
    const val AD_TYPE_GROMORE = 2

    /**
     * Fixed at build time to TopOn (0); switching platforms means setting this to AD_TYPE_TO_BIX
     * (1) or AD_TYPE_GROMORE (2) and rebuilding, since the value is inlined where it is read.
     */
    const val AD_CONFIG_TYPE = AD_TYPE_TOP_ON
    const val APP_NOTIFICATION = "Notifa"

    //================应用包名================
    const val APP_PACKAGE_NAME: String = "com.lxzj.mappilot.sslkld"

    //================页面标识================
    const val THEME = "lxzjjs"
    /**
     * One first-visit key per tab, numbered 1 to 5, plus MAIN_PAGE_KEY for the main page;
     * currentTabKey below starts as TAB_PAGE_KEY_1 and can be reassigned at runtime.
     */
    const val TAB_PAGE_KEY_1 = "isFirst1"
    const val TAB_PAGE_KEY_2 = "isFirst2"
    const val TAB_PAGE_KEY_3 = "isFirst3"
    const val TAB_PAGE_KEY_4 = "isFirst4"
    const val TAB_PAGE_KEY_5 = "isFirst5"
    const val MAIN_PAGE_KEY = "isFirst"

    //tab显示标识，根据tab显示不同页面
    @JvmField
    var currentTabKey = TAB_PAGE_KEY_1
    const val KEY_APP_CLEAR = "cut_app_clear"
    const val VALUE_APP_CLEAR = "app_clear111"

    //================协议================
    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"


    //================记录登录信息================
    const val IS_LOGIN: String = "is_login"
    /**
     * TOKEN and LOGIN_TOKEN are different strings, so wherever they are used as keys they name two
     * separate entries.
     */
    const val TOKEN: String = "token"
    const val LOGIN_PHONE: String = "login_phone"
    const val LOGIN_TOKEN: String = "login_token"

    //备案信息
    const val BEI_AN_URL = "https://beian.miit.gov.cn/#/Integrated/recordQuery"
    const val BEI_AN_TITLE = "ICP/IP地址/域名信息备案管理系统"
    const val BEI_AN_TEXT = "浙ICP备2024061319号-47A"


    //账号配置参数
    const val KEY_ACCOUNT_BAIDU_AK = "baiduAk"//百度接口 ak
    const val KEY_ACCOUNT_BAIDU_SK = "baiduSk"//百度接口 sk
    /**
     * Generic ak/sk key names, separate from the Baidu-specific pair above.
     */
    const val KEY_ACCOUNT_AK = "ak"
    const val KEY_ACCOUNT_SK = "sk"
    const val KEY_ACCOUNT_APP_KEY = "appKey"
    const val KEY_ACCOUNT_CALL_SHOW = "callShow"//来电姓名秀
    const val KEY_IS_CREATE_WG = "isCreateWg"//是否已创建
    const val KEY_IS_AGREEMENT = "isAgreement"
    const val KEY_WG_TIME = "wg_time"
    const val TYPE = "type"

    //================第三方====================
    //gromore adId
    const val GROMORE_ID = ""

    //工具类所需类路径
    const val CLASS_PATH_PLATE_TOOLS = "com.androidx.plate.PlateTools"

    //百度接口
    const val URL_BAIDU_BCE = "https://aip.baidubce.com/"

    //渠道
    const val CHANNEL_BAIDU = "baidu"

    //appKey
    const val TOP_ON_KEY = ""

    //appId
    const val TOP_ON_ID = ""

    //ToBix 平台 AppId
    const val TO_BIX_ID = ""

    //http 接口
    const val URL_JI_SU = "https://api.jisuapi.com/"

    /**
     * Class names held as plain strings are not checked by the compiler, so renaming or moving the
     * named class means updating the string here by hand.
     */
    const val CLASS_PATH_HttpUtils = "com.tencent.mm.HttpUtils"


    //渠道
    const val CHANNEL_HUAWEI = "huawei"
    const val CHANNEL_VIVO = "vivo"
    /**
     * These are exact lowercase values with hyphens; xxl, xxl-ss and xxl-tx are three separate
     * values that only share a prefix.
     */
    const val CHANNEL_HONOR = "honor"
    const val CHANNEL_XXL = "xxl"
    const val CHANNEL_XXL_SS = "xxl-ss"
    const val CHANNEL_XXL_TX = "xxl-tx"
    const val CHANNEL_XIAOMI_SD = "xiaomisd"

    //头条id
    const val TT_APP_ID = ""


    //路由路径
    //===============
    const val AROUTER_PATH_RUBBISH = "/clean/MainActivity"

    //===============
    const val AROUTER_PATH_PROTECT = "/setting/MainActivity"


    //ContentProvider
    const val CLASS_PATH_CONTENT_PROVIDER = "com.androidx.media.ContentProvider"

    //ApplicatinManager
    const val CLASS_PATH_APPLICATION_MANAGER = "com.ny.common.call.ApplicatinManager"

    //listener


    //ClassifyListener
    const val CLASS_PATH_CLASSIFY_LISTENER = "com.androidx.provider.callback.ClassifyListener"
    /**
     * Each listener section pairs an interface name with an implementation under
     * com.lxzj.mappilot.sslkld.ext; both are plain strings, so a rename or move of either class
     * must be mirrored here.
     */
    const val CLASS_PATH_CLASSIFY_LISTENER_IMPL = "com.lxzj.mappilot.sslkld.ext.ClassifyListenerImpl"


    //NetListener
    const val CLASS_PATH_NET_LISTENER = "com.androidx.basis.fore.linser.NetListener"
    const val CLASS_PATH_NET_LISTENER_IMPL = "com.lxzj.mappilot.sslkld.ext.NetListenerImpl"

    //OAID_SDK
    const val CLASS_PATH_OAID_LISTENER = "com.androidx.basis.fore.linser.OaidListener"
    const val CLASS_PATH_OAID_LISTENER_IMPL = "com.lxzj.mappilot.sslkld.ext.OaidListenerImpl"

    //ResourceCallback
    const val CLASS_PATH_RESOURCE_CALLBACK = "com.androidx.provider.callback.ResourceCallback"
    const val CLASS_PATH_RESOURCE_CALLBACK_IMPL = "com.lxzj.mappilot.sslkld.ext.ResourceCallbackImpl"


    //BasisTask
    const val CLASS_PATH_BASIS_TASK = "com.androidx.basis.BasisTask"

    //LuckResult
    const val CLASS_PATH_LUCK_RESULT = "com.androidx.provider.tools.LuckResult"

    //BasisEntry
    const val CLASS_PATH_BASIS_ENTRY = "com.androidx.basis.fore.ent.BasisEntry"

    //BasisBuilder
    const val CLASS_PATH_BASIS_BUILDER = "com.androidx.basis.fore.ent.BasisBuilder"

    //LuckWork
    const val CLASS_PATH_LUCK_WORK = "com.androidx.provider.luck.LuckWork"


    //横竖屏
    const val CLASS_PATH_STUB_STANDARD_PORTRAIT_ACTIVITY =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity"
    /**
     * Activity class names for both orientations and launch modes, held as strings like the other
     * CLASS_PATH values.
     */
    const val CLASS_PATH_STUB_STANDARD_LANDSCAPE_ACTIVITY =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity"

    const val CLASS_PATH_STUB_STANDARD_ACTIVITY =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity"

    const val CLASS_PATH_STUB_STANDARD_ACTIVITY_T =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T"

    const val CLASS_PATH_STUB_SINGLE_TASK_ACTIVITY =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity"

    const val CLASS_PATH_STUB_SINGLE_TASK_ACTIVITY_T =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T"

    const val CLASS_PATH_STUB_ACTIVITY =
        "com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity"
}
