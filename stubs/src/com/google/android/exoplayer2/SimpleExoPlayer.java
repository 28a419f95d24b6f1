/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): a player that decodes and renders nothing. It keeps play / pause and
 * the position (which runs on while playing), and tells its listeners on the main thread what
 * ExoPlayer would: BUFFERING then READY after prepare, each play / pause change, IDLE after stop.
 * As nothing is decoded, every media plays as a silent clip of CLIP_MS: its duration is known and
 * its position runs from the first READY that listeners hear (C.TIME_UNSET and 0 before), and the
 * position stops at its end. A clip that plays to its end reports ENDED there (a pause or seek before
 * moves that end); a seek after the end leaves it READY at the new position, so play replays it.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    static final long CLIP_MS = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long position;
    private long playingSince;
    private boolean durationKnown;
    private final Runnable end = () -> changeState(STATE_ENDED);

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) seekTo(0, 0);
        changeState(STATE_BUFFERING);
        changeState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        position = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        notifyState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        return Math.min(CLIP_MS, playing() ? position + SystemClock.uptimeMillis() - playingSince : position);
    }

    private boolean playing() {
        return playWhenReady && playbackState == STATE_READY && durationKnown;
    }

    /** Posts ENDED for when the playing clip reaches its end; anything else that changes clears it. */
    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playing()) handler.postDelayed(end, CLIP_MS - getCurrentPosition());
    }

    public long getDuration() {
        return durationKnown ? CLIP_MS : C.TIME_UNSET;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        position = Math.max(0, positionMs);
        playingSince = SystemClock.uptimeMillis();
        if (playbackState == STATE_ENDED) changeState(STATE_READY);
        else scheduleEnd();
    }

    public void stop() {
        changeState(STATE_IDLE);
    }

    public void release() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void changeState(int state) {
        position = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        playbackState = state;
        scheduleEnd();
        notifyState(state);
    }

    private void notifyState(int state) {
        boolean play = playWhenReady;
        handler.post(() -> {
            if (state == STATE_READY && !durationKnown) {
                durationKnown = true;
                playingSince = SystemClock.uptimeMillis();
                scheduleEnd();
            }
            for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerStateChanged(play, state);
        });
    }
}
