package com.common.config

object PermissionCodes {
    // 权限请求码
    val CODE_CAMERA = 1 //相机

    val CODE_STORAGE = 2 //存储
    val CODE_ALBUM = 3 //相册

    val CODE_AUDIO = 4 //录音

    val CODE_WALLPAPER = 6 //壁纸


    val CODE_PHONE = 7 //电话

    val CODE_ADDRESS_BOOK = 8 //通讯录

    val CODE_MICROPHONE = 9 //麦克风

    val CODE_MUSIC = 10 //音频


    val CODE_CLIPBOARD = 11 //剪切板

    val CODE_ALARM = 12 //定时

    val CODE_SYSTEM = 13 //应用设置

    val CODE_APP_LIST = 14 //应用列表


    val CODE_CALL_SHOW = 15 //来电秀

    val CODE_CALL_SHOW_RING = 17 //来电秀铃声
    val CODE_CLEAN = 18 //清理

    val CODE_RING = 19 //铃声
    /**
     * Location is asked for by several features, and each one has its own code so its result goes
     * to the right caller.
     */
    val CODE_LOCATION_WIFI = 20 //定位 WIFI
    val CODE_LOCATION_WEATHER = 21 //定位 天气
    val CODE_LOCATION_NAVIGATION = 22 //定位 导航
    val CODE_LOCATION_WATERMARK = 23 //定位 水印
}
