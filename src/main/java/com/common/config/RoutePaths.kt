/*
 * Route path strings for the driver workbench and navigation home fragments.
 */
package com.common.config

object RoutePaths {

    // 司机工作台首页
    const val PATH_DRIVER_FRAGMENT = "/driver/fragment"

    // 导航首页
    const val PATH_NAVIGATION_FRAGMENT =  "/navigation/fragment"

}
