/*
 * Replaces the default uncaught-exception handler after init saves the previous one. A crash then
 * shows an error toast from a new looper thread, waits two seconds, finishes all activities and
 * exits the process.
 */
package com.dorvidex.xueyuan.utils

import android.content.Context
import android.os.Looper

import com.example.baseutils.BaseUtils
import com.example.baseutils.utils.UIUtils
import com.vondear.rxtools.view.RxToast
import com.dorvidex.xueyuan.R

import java.util.concurrent.TimeoutException

/**
 * 全局未捕获异常处理：提示用户后结束应用程序
 */
class CrashCollectHandler : Thread.UncaughtExceptionHandler {

    var mContext: Context? = null

    var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        val instance: CrashCollectHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashCollectHandler()
        }
    }

    fun init(pContext: Context) {
        mContext = pContext
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        //默认线程的异常处理设为我自定义的异常捕获，那以后呢再有和我相同的默认异常捕获，就会被我覆盖了
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 启一个runnable 去处理异常
     * 先睡个2秒
     * 在结束应用程序
     */
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        // A TimeoutException on the FinalizerWatchdogDaemon thread is ignored entirely, neither
        // handled nor passed on.
        if (t == null || t.name != "FinalizerWatchdogDaemon" || e !is TimeoutException) {
            // handleException returns false only for a null throwable, so the saved handler runs
            // just in that case.
            if (!handleException(e) && mDefaultHandler != null) {
                //如果已经处理了就不走系统的监听
                //如果没有处理
                mDefaultHandler!!.uncaughtException(t, e)
            } else {
                try {
                    // The pause gives the toast thread time to show its message before the process
                    // ends.
                    Thread.sleep(2000)
                } catch (e1: InterruptedException) {
                    e1.printStackTrace()
                }

                e?.printStackTrace()
                //杀死所有activity
                BaseUtils.getInstance().finishAllActivity()
                //退出应用程序
                System.exit(0)
                System.gc()
            }
        }
    }

    private fun handleException(ex: Throwable?): Boolean {
        ex ?: return false

        // A toast needs a thread with a Looper, so a new thread prepares one and loops to display
        // it.
        Thread {
            Looper.prepare()
            //从资源文件读取信息展示给用户
            RxToast.error(UIUtils.getString(R.string.app_error))
            Looper.loop()
        }.start()
        return true
    }


}
