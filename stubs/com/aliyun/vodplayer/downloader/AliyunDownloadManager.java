/*
 * Stand-in for the Aliyun VOD downloader SDK (com.aliyun.vodplayer.downloader), which no registry
 * serves: a downloader that fetches nothing and writes small placeholder files. prepareDownloadMedia
 * offers one AliyunDownloadMediaInfo per quality (FD, LD, SD, HD as mp4, SQ as mp3; 64 KiB to 512 KiB);
 * startDownloadMedia runs at most maxNums downloads at once (others wait), each writing its file to
 * "<savePath>.tmp" in ten steps of a second with onProgress, then renaming it to the save path in the
 * configured download folder and reporting onCompletion; stop keeps the partial file so a restart
 * resumes it, remove deletes it. All listener calls are made on the main thread.
 */
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliyunDownloadManager {
    private static final String[] QUALITIES = {"FD", "LD", "SD", "HD", "SQ"};
    private static final long[] SIZES = {64 * 1024, 128 * 1024, 256 * 1024, 512 * 1024, 32 * 1024};
    private static final int STEPS = 10;
    private static final long STEP_MS = 1000;
    /** Error codes of this stand-in. */
    private static final int ERROR_NO_VID = 4001;
    private static final int ERROR_WRITE = 4002;

    private static AliyunDownloadManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();
    private final List<AliyunDownloadMediaInfo> medias = new ArrayList<>();
    private final Map<AliyunDownloadMediaInfo, Runnable> running = new HashMap<>();
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private AliyunRefreshStsCallback refreshStsCallback;

    private AliyunDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager(context);
        }
        return instance;
    }

    /**
     * The callback is only stored and never invoked here, whereas the SDK calls it to obtain fresh
     * STS credentials when the current ones expire during a download.
     */
    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        refreshStsCallback = callback;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public AliyunDownloadConfig getDownloadConfig() {
        return config;
    }

    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        return new ArrayList<>(medias);
    }

    /** Reports onPrepared with one media info per quality, or onError for a missing vid. */
    public void prepareDownloadMedia(AliyunVidSts sts) {
        // The access key, secret and security token in sts are never checked here, so invalid or
        // expired credentials still yield a full quality list, unlike the SDK, which reports an
        // error when the service rejects them.
        final String vid = sts == null || sts.getVid() == null ? "" : sts.getVid();
        final String title = sts == null || sts.getTitle() == null ? "" : sts.getTitle();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (vid.isEmpty()) {
                    AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                    info.title = title;
                    info.setStatus(AliyunDownloadMediaInfo.Status.Error);
                    for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                        l.onError(info, ERROR_NO_VID, "vid is empty", "");
                    }
                    return;
                }
                List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
                for (int i = 0; i < QUALITIES.length; i++) {
                    AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                    info.vid = vid;
                    info.title = title;
                    info.quality = QUALITIES[i];
                    info.format = "SQ".equals(QUALITIES[i]) ? "mp3" : "mp4";
                    info.size = SIZES[i];
                    info.savePath = new File(downloadDir(), vid + "_" + info.quality + "." + info.format).getPath();
                    infos.add(info);
                }
                for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                    l.onPrepared(new ArrayList<>(infos));
                }
            }
        });
    }

    /** Adds the media to the download list without starting it. */
    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info != null && find(info) == null) {
            medias.add(info);
        }
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        AliyunDownloadMediaInfo media = find(info);
        if (media == null) {
            medias.add(info);
            media = info;
        }
        if (running.containsKey(media) || media.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
            return;
        }
        if (running.size() >= Math.max(1, config.getMaxNums())) {
            media.setStatus(AliyunDownloadMediaInfo.Status.Wait);
            fire(media, Event.WAIT);
            return;
        }
        begin(media);
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = info == null ? null : find(info);
        if (media == null) {
            return;
        }
        Runnable step = running.remove(media);
        if (step != null || media.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
            if (step != null) handler.removeCallbacks(step);
            media.setStatus(AliyunDownloadMediaInfo.Status.Stop);
            fire(media, Event.STOP);
            startWaiting();
        }
    }

    public void stopDownloadMedias(List<AliyunDownloadMediaInfo> infos) {
        for (AliyunDownloadMediaInfo info : new ArrayList<>(infos)) {
            stopDownloadMedia(info);
        }
    }

    /** Drops the media from the list and deletes its partial and finished files. */
    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        AliyunDownloadMediaInfo media = info == null ? null : find(info);
        if (media == null) {
            return;
        }
        Runnable step = running.remove(media);
        if (step != null) {
            handler.removeCallbacks(step);
        }
        medias.remove(media);
        new File(media.savePath + ".tmp").delete();
        new File(media.savePath).delete();
        startWaiting();
    }

    private void begin(final AliyunDownloadMediaInfo media) {
        media.setStatus(AliyunDownloadMediaInfo.Status.Start);
        fire(media, Event.START);
        Runnable step = new Runnable() {
            @Override
            public void run() {
                if (running.get(media) != this) {
                    return;
                }
                try {
                    if (writeStep(media)) {
                        running.remove(media);
                        media.progress = 100;
                        media.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                        fire(media, Event.COMPLETE);
                        startWaiting();
                    } else {
                        fire(media, Event.PROGRESS);
                        handler.postDelayed(this, STEP_MS);
                    }
                } catch (IOException e) {
                    running.remove(media);
                    media.setStatus(AliyunDownloadMediaInfo.Status.Error);
                    fireError(media, ERROR_WRITE, "write failed: " + e.getMessage());
                    startWaiting();
                }
            }
        };
        running.put(media, step);
        handler.postDelayed(step, STEP_MS);
    }

    /** Appends the next part of the placeholder file; returns true once the file is complete. */
    private boolean writeStep(AliyunDownloadMediaInfo media) throws IOException {
        File target = new File(media.savePath);
        File tmp = new File(media.savePath + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long written = tmp.length();
        long chunk = Math.min(media.size - written, (media.size + STEPS - 1) / STEPS);
        if (chunk > 0) {
            byte[] header = ("Aliyun downloader stand-in placeholder vid=" + media.vid + " quality=" + media.quality
                    + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[(int) chunk];
            for (int i = 0; i < bytes.length; i++) {
                long pos = written + i;
                bytes[i] = pos < header.length ? header[(int) pos] : (byte) '.';
            }
            try (FileOutputStream out = new FileOutputStream(tmp, true)) {
                out.write(bytes);
            }
            written += chunk;
        }
        media.progress = (int) (written * 100 / media.size);
        if (written < media.size) {
            return false;
        }
        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
            throw new IOException("cannot move " + tmp + " to " + target);
        }
        return true;
    }

    /** Starts waiting downloads while there are free slots. */
    private void startWaiting() {
        for (AliyunDownloadMediaInfo media : new ArrayList<>(medias)) {
            if (running.size() >= Math.max(1, config.getMaxNums())) {
                return;
            }
            if (media.getStatus() == AliyunDownloadMediaInfo.Status.Wait) {
                begin(media);
            }
        }
    }

    private File downloadDir() {
        String dir = config.getDownloadDir();
        return dir == null || dir.isEmpty() ? new File(context.getFilesDir(), "aliyun_download") : new File(dir);
    }

    /** The listed media that is this one, or has its vid and quality. */
    private AliyunDownloadMediaInfo find(AliyunDownloadMediaInfo info) {
        for (AliyunDownloadMediaInfo media : medias) {
            if (media == info || media.vid.equals(info.vid) && media.quality.equals(info.quality)) {
                return media;
            }
        }
        return null;
    }

    private enum Event { START, PROGRESS, STOP, COMPLETE, WAIT }

    private void fire(final AliyunDownloadMediaInfo media, final Event event) {
        final int progress = media.progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                    switch (event) {
                        case START: l.onStart(media); break;
                        case PROGRESS: l.onProgress(media, progress); break;
                        case STOP: l.onStop(media); break;
                        case COMPLETE: l.onCompletion(media); break;
                        case WAIT: l.onWait(media); break;
                    }
                }
            }
        });
    }

    private void fireError(final AliyunDownloadMediaInfo media, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                    l.onError(media, code, msg, "");
                }
            }
        });
    }
}
