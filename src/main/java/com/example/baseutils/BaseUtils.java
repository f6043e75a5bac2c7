/*
 * Keeps process-wide helpers for an Android app: an application context and Handler set by init, a
 * stack of activities that callers push and pop, and repeating tasks keyed by the caller's
 * Runnable. Polling wraps each caller Runnable in a task that runs it and reschedules itself
 * through post, so startPolling and endPolling must receive the same Runnable object. Name lookups
 * match the fully qualified class name. All state is static, so every instance from getInstance
 * shares it.
 */
package com.example.baseutils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;

import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

public class BaseUtils {
    private static WeakReference<BaseUtils> mBaseUtils;
    private static Handler mHandler;
    public static Stack<Activity> mActivityList = new Stack<>();
    /**
     * Maps each caller Runnable to its self-rescheduling wrapper; entries are never removed, so a
     * later startPolling reuses the wrapper.
     */
    private static Map<Runnable, Runnable> mTaskMap = new HashMap<>(); // 用于轮询
    public static WeakReference<Context> mContext;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // The application context is stored instead of the passed one, so an activity given here
        // is not held.
        mContext = new WeakReference<>(context.getApplicationContext());
        // A Handler built with no arguments binds to the calling thread's Looper, so init must run
        // on a thread that has one.
        mHandler = new Handler();
    }

    /**
     * 获取对象
     *
     * @return
     */
    public static BaseUtils getInstance() {
        // 弱引用的对象可能已被回收，需要重新创建
        BaseUtils instance = mBaseUtils == null ? null : mBaseUtils.get();
        if (instance == null) {
            synchronized (BaseUtils.class) {
                // Checked again under the lock so two threads racing past the first check do not
                // both create an instance.
                instance = mBaseUtils == null ? null : mBaseUtils.get();
                if (instance == null) {
                    instance = new BaseUtils();
                    mBaseUtils = new WeakReference<>(instance);
                }
            }
        }
        return instance;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public static Context getContext() {
        //noinspection ConstantConditions
        return Objects.requireNonNull(mContext, "请先调用init()方法！").get();
    }

    /**
     * 获取handler
     *
     * @return
     */
    public static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * 把当前的Activity添加到Activity栈中
     * 参数：实例化后的Activity
     */
    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * 关闭activity
     * 参数：实例化后的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            mActivityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 获取最顶部的Activity
     */
    public static Activity getCurrentActivity() {
        if (mActivityList.size() == 0) {
            return null;
        } else {
            // The top of the stack is the most recently added activity.
            return mActivityList.lastElement();
        }
    }

    /**
     * 轮询
     *
     * @param runnable 你要执行的任务
     * @param interval 间隔时间
     */
    public static void startPolling(final Runnable runnable, final long interval, boolean immediately) {
        // The immediate run happens before scheduling, even when this Runnable is already polling.
        if (immediately)
            runnable.run();

        Runnable task = mTaskMap.get(runnable);

        // Already registered: only the pending delay is restarted, no second wrapper is made.
        if (task != null) {
            post(runnable, interval);
            return;
        }

        Runnable newTask = new Runnable() {

            @Override
            public void run() {
                runnable.run();
                // Rescheduling after each run means the interval counts from when the task
                // finishes.
                post(runnable, interval);
            }
        };

        mTaskMap.put(runnable, newTask);
        post(runnable, interval);
    }

    /**
     * 关闭轮询
     *
     * @param runnable
     */
    public static void endPolling(Runnable runnable) {
        if (mTaskMap.containsKey(runnable)) {
            Runnable task = mTaskMap.get(runnable);
            // Uses mHandler directly, so init or getHandler must have run first.
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * 真正实现轮询的代码，把runnable先删除，再重新发出
     *
     * @param runnable
     * @param interval
     */
    private static void post(Runnable runnable, long interval) {
        Runnable task = mTaskMap.get(runnable);
        // Removing before posting keeps at most one pending copy of the wrapper.
        mHandler.removeCallbacks(task);
        mHandler.postDelayed(task, interval);
    }

    /**
     * 获取Activity栈大小
     *
     * @return
     */
    public int getActivityListSize() {
        if (mActivityList != null) {
            return mActivityList.size();
        } else {
            return 0;
        }
    }

    /**
     * 使用Act名字 移除Act
     *
     * @param activityName act名字
     */
    public void UseNameFinishAct(String activityName) {
        Activity activity = null;
        // Iterates from the bottom of the stack upward and stops at the first match, so the oldest
        // instance of that class is chosen.
        for (Activity activity1 : mActivityList) {
            try {
                if (activity1.getClass().getName().equals(activityName)) {
                    activity = activity1;
                    break;
                }
            } catch (NullPointerException e) {

            }
        }
        if (activity != null) {
            mActivityList.remove(activity);
            // The activity leaves the stack even when already destroyed; only the finish call is
            // skipped.
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * 使用Act名字 获取Act
     *
     * @param activityName act名字
     */
    public static Activity UseNameGetAct(String activityName) {
        Activity activity = null;
        for (Activity activity1 : mActivityList) {
            try {
                if (activity1.getClass().getName().equals(activityName)) {
                    activity = activity1;
                    break;
                }
            } catch (NullPointerException e) {

            }
        }
        return activity;
    }

    /**
     * 销毁所有的Activity
     */
    public void finishAllActivity() {
        // Index size minus i walks from top to bottom: with three activities i = 1, 2, 3 reads
        // indices 2, 1, 0.
        for (int i = 1; i <= mActivityList.size(); i++) {
            try {
                KLog.e("yxs", "退出Act名字：" + mActivityList.get(mActivityList.size() - i).getClass().getName());
                mActivityList.get(mActivityList.size() - i).finish();
            } catch (NullPointerException e) {

            }
        }
        // The stack is emptied before the process is killed.
        mActivityList.clear();
        //杀死该应用进程
        Process.killProcess(Process.myPid());
    }

    /**
     * 销毁除MainActivity以外的所有Activity
     */
    public void finishActivity() {
        AppCompatActivity activityTem = null;
        for (Activity activity : mActivityList) {
            try {
                KLog.e("yxs", "类名：" + activity.getClass().getName());
                // Only activities of this one fixed class name survive; if several match, the last
                // one iterated is kept and the others are not finished.
                if ("com.dorvidex.xueyuan.ui.act.MainActivity".equals(activity.getClass().getName())) {
                    activityTem = (AppCompatActivity) activity;
                } else {
                    activity.finish();
                }
            } catch (NullPointerException e) {

            }
        }
        mActivityList.clear();
        // The stack is rebuilt to hold just the kept activity, which must be an AppCompatActivity
        // for the cast above.
        mActivityList.add(activityTem);
    }
}
