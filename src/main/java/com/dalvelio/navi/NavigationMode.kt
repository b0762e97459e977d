package com.dalvelio.navi

/*
* 路线模式
**/
enum class NavigationMode {
    /**
     * NONE means no route is planned at all.
     */
    NONE,           //不规划路线
    WALKNAVI,       //步行导航
    BIKENAVI        //骑行导航
}
