package com.dorvidex.xueyuan.utils

import com.dorvidex.xueyuan.utils.ali.BGPlayServiceUtils

/**
 * 检测登录 播放服务绑定监听
 */
internal object CheckLoginBindSuccess : BGPlayServiceUtils.onBindSuccess {
    /**
     * The player is stopped, reset and destroyed in that order as soon as the service binds.
     */
    override fun bindSuccess(utils: BGPlayServiceUtils) {
        utils.stop().reset().onDestroy()
    }

}
