/*
 * Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media), which no registry serves: a
 * player that decodes nothing. AliyunVodPlayer keeps a play clock instead: prepareAsync checks the
 * source (a vid with STS credentials, or a local file that must exist / a URL) and reports onPrepared on the main thread
 * with a fixed 60 s duration; start/pause/stop/seekTo move the state, getCurrentPosition advances with
 * SystemClock.elapsedRealtime (times the play speed) while playing, and onCompletion fires when the
 * position reaches the duration. A vid source offers the qualities FD, LD, SD, HD and SQ (audio); a
 * local source offers none. The surface is accepted and not drawn on; screen brightness is applied to
 * the window when the player was made with an Activity.
 */
package com.aliyun.vodplayer.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Playback state lives in a few shared fields: basePosition holds the position at the last pause,
 * seek or speed change, and startedAt marks when that stretch of play began, so getCurrentPosition
 * adds the scaled elapsed time to basePosition and caps it at duration. Each prepare result is
 * posted to the main looper and applied only if prepareToken still matches, so a later prepare,
 * reset or release drops an earlier one. completionCheck is posted for the remaining time divided
 * by speed and posts itself again if it runs early. Seek, first-frame and quality callbacks are
 * also posted to the main looper rather than called directly.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {
    static final long DURATION_MS = 60_000;
    static final List<String> VOD_QUALITIES = Collections.unmodifiableList(Arrays.asList("FD", "LD", "SD", "HD", "SQ"));
    /** Error codes of this stand-in. */
    static final int ERROR_NO_SOURCE = 4001;
    static final int ERROR_FILE_NOT_FOUND = 4002;
    static final int ERROR_NO_QUALITY = 4003;
    static final int ERROR_NO_STS = 4004;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerState state = PlayerState.Idle;
    private AliyunMediaInfo mediaInfo;
    private String currentQuality = "";
    private long duration;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private int volume = 50;
    private boolean firstFrameShown;
    /** Bumped on every prepare/reset so that an outdated prepare is dropped. */
    private int prepareToken;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnChangeQualityListener onChangeQualityListener;
    private OnLoadingListener onLoadingListener;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerState.Started) {
                return;
            }
            if (getCurrentPosition() >= duration) {
                basePosition = duration;
                state = PlayerState.Completed;
                if (onCompletionListener != null) onCompletionListener.onCompletion();
            } else {
                scheduleCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        onFirstFrameStartListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        onChangeQualityListener = l;
    }

    /** Kept; nothing buffers here, so no loading events are raised. */
    public void setOnLoadingListener(OnLoadingListener l) {
        onLoadingListener = l;
    }

    public void prepareAsync(AliyunVidSts sts) {
        String vid = sts == null ? null : sts.getVid();
        if (vid == null || vid.isEmpty()) {
            prepare(null, null, ERROR_NO_SOURCE, "vid is empty");
            return;
        }
        if (isEmpty(sts.getAcId()) || isEmpty(sts.getAkSceret()) || isEmpty(sts.getSecurityToken())) {
            prepare(null, null, ERROR_NO_STS, "STS credentials are missing");
            return;
        }
        String quality = VOD_QUALITIES.contains(sts.quality()) ? sts.quality() : VOD_QUALITIES.get(0);
        prepare(new AliyunMediaInfo(vid, sts.getTitle(), VOD_QUALITIES), quality, 0, null);
    }

    public void prepareAsync(AliyunLocalSource source) {
        String path = source == null ? null : source.source;
        if (path == null || path.isEmpty()) {
            prepare(null, null, ERROR_NO_SOURCE, "source is empty");
        } else if (!path.contains("://") && !new File(path).isFile()) {
            prepare(null, null, ERROR_FILE_NOT_FOUND, "file not found: " + path);
        } else {
            prepare(new AliyunMediaInfo("", source.title, new ArrayList<String>()), "", 0, null);
        }
    }

    private void prepare(final AliyunMediaInfo info, final String quality, final int errorCode, final String errorMsg) {
        handler.removeCallbacks(completionCheck);
        final int token = ++prepareToken;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token != prepareToken || state == PlayerState.Released) {
                    return;
                }
                basePosition = 0;
                firstFrameShown = false;
                if (info == null) {
                    state = PlayerState.Error;
                    mediaInfo = null;
                    duration = 0;
                    if (onErrorListener != null) onErrorListener.onError(errorCode, 0, errorMsg);
                    return;
                }
                mediaInfo = info;
                currentQuality = quality;
                duration = DURATION_MS;
                state = PlayerState.Prepared;
                if (onPreparedListener != null) onPreparedListener.onPrepared();
            }
        });
    }

    public void start() {
        if (state == PlayerState.Completed) {
            basePosition = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        state = PlayerState.Started;
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onFirstFrameStartListener != null) onFirstFrameStartListener.onFirstFrameStart();
                }
            });
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            basePosition = getCurrentPosition();
            state = PlayerState.Paused;
            handler.removeCallbacks(completionCheck);
        }
    }

    public void stop() {
        if (state == PlayerState.Idle || state == PlayerState.Released) {
            return;
        }
        handler.removeCallbacks(completionCheck);
        basePosition = 0;
        state = PlayerState.Stopped;
    }

    public void reset() {
        if (state == PlayerState.Released) {
            return;
        }
        handler.removeCallbacks(completionCheck);
        prepareToken++;
        state = PlayerState.Idle;
        mediaInfo = null;
        currentQuality = "";
        duration = 0;
        basePosition = 0;
    }

    public void release() {
        reset();
        state = PlayerState.Released;
        surface = null;
    }

    public void seekTo(int ms) {
        if (state != PlayerState.Prepared && state != PlayerState.Started
                && state != PlayerState.Paused && state != PlayerState.Completed) {
            return;
        }
        basePosition = Math.max(0, Math.min(ms, duration));
        if (state == PlayerState.Completed) {
            state = PlayerState.Paused;
        }
        if (state == PlayerState.Started) {
            startedAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (state != PlayerState.Started) {
            return basePosition;
        }
        long played = (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        return Math.min(duration, basePosition + played);
    }

    /** Same clock as getCurrentPosition, in milliseconds. */
    public long getCurrentTime() {
        return getCurrentPosition();
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getCurrentQuality() {
        return currentQuality;
    }

    public void changeQuality(final String quality) {
        final boolean ok = mediaInfo != null && mediaInfo.getQualities().contains(quality);
        if (ok) {
            currentQuality = quality;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onChangeQualityListener == null) return;
                if (ok) {
                    onChangeQualityListener.onChangeQualitySuccess(quality);
                } else {
                    onChangeQualityListener.onChangeQualityFail(ERROR_NO_QUALITY, "quality not available: " + quality);
                }
            }
        });
    }

    public void setPlaySpeed(float playSpeed) {
        if (playSpeed <= 0) {
            return;
        }
        if (state == PlayerState.Started) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.elapsedRealtime();
        }
        speed = playSpeed;
        scheduleCompletion();
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    /** Brightness 0..100, applied to the window of the player's Activity. */
    public void setScreenBrightness(int brightness) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionCheck);
        if (state == PlayerState.Started) {
            long remaining = Math.max(0, duration - getCurrentPosition());
            handler.postDelayed(completionCheck, (long) Math.ceil(remaining / speed));
        }
    }
}
