/*
 * Maps a job tag to a new job instance for the evernote job library. Only TimingExitJob.TAG is
 * recognised.
 */
package com.dorvidex.xueyuan.utils.Job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Job 任务创建者
 */
public class JobZJCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case TimingExitJob.TAG:
                return new TimingExitJob();
            // Unknown tags yield null, which the library's JobCreator contract treats as "this
            // creator does not handle the tag".
            default:
                return null;
        }
    }

}
