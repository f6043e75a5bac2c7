/*
 * Schedules one exact-time job that closes every activity through BaseUtils. The static id records
 * the single pending request, and -1 means none is pending. scheduleJob cancels any earlier
 * request before scheduling, so at most one stays pending. onRunJob clears the id first and then
 * finishes the activities.
 */
package com.dorvidex.xueyuan.utils.Job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.example.baseutils.BaseUtils;
import com.socks.library.KLog;
import com.vondear.rxtools.view.RxToast;

/**
 * Job 定时关闭应用
 */
public class TimingExitJob extends Job {

    final static String TAG = "TimingExitJob";

    /**
     * Shared by all callers and compared against -1 in both static methods, so the sentinel must
     * stay -1.
     */
    static int id = -1;//不能随便修改值

    //    开始运行任务
    @Override
    protected Job.Result onRunJob(Params params) {
        KLog.e("yxs", "定时任务执行了");
        //这里只需要关闭所有的Activity  不过为了防止再实例化一个job 这里就取消了
        cancelTask();
        BaseUtils.getInstance().finishAllActivity();

        //Success:任务完成 Failure:失败 Reschedule:重新安排作业。
        return Job.Result.SUCCESS;
    }

    /**
     * 添加定时任务
     */
    public static void scheduleJob(long time) {
        // The toast is shown before scheduling, so it appears even if building or scheduling the
        // request then throws.
        RxToast.success("设置成功，将在" + time + "分钟后退出！");
        //先判断有没有定时任务 有的话先取消
        if (id != -1) {
            cancelTask();
        }

        // time is in minutes: setExact takes milliseconds, so 30 becomes 30*1000*60 = 1,800,000
        // ms.
        JobRequest request = new JobRequest.Builder(TAG)
                //该方法确保作业执行窗口恰好在给定时间发生。简单地说，你将最早和最晚的执行时间设置为相同的价值，所以你确切知道作业将在那个时间窗口内运行
                .setExact(time * 1000 * 60)
                .build();

        //开始任务
        id = request.schedule();
    }

    /**
     * 取消定时任务
     */
    public static void cancelTask() {
        if (id != -1) {
            //取消给定id的作业
            JobManager.instance().cancel(id);
        }
        // Reset runs even when nothing was pending, leaving the state consistent after onRunJob.
        id = -1;
    }
}
