/*
 * Plays one of four bundled voice prompts for order events. A lazily created singleton holds the
 * context. PlaySkypeRington maps a type code to a raw resource and hands playback to a parallel
 * task from ThreadPool. There playVoice creates, starts and, on completion, releases a
 * MediaPlayer. mPlayer is shared by those tasks and by close, and it refers only to the most
 * recently started prompt.
 */
package com.pellatra.mobile.Utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pellatra.mobile.R;

/**
 * 功能：语音播报
 */
public class MediaPlayerVoice {
    private MediaPlayer mPlayer;
    /**
     * volatile, so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile MediaPlayerVoice playerVoice = null;
    private Context context;
    private ThreadPool threadPool;

    private int raw = 0;
    /**
     * Only the context from the very first call is kept; later callers get the same instance
     * whatever context they pass.
     */
    public static MediaPlayerVoice getInstance(Context context) {
        if (playerVoice == null) {
            synchronized (MediaPlayerVoice.class) {
                if (playerVoice == null) {
                    playerVoice = new MediaPlayerVoice(context);
                }
            }
        }
        return playerVoice;

    }
    public MediaPlayerVoice(Context context) {
        this.context = context;
    }

    /**
     *  0 新单播报；1接单播报；2补单播报；3退款播报
     * @param type 类型
     */
   public void PlaySkypeRington(int type){
       switch (type){
           case 0: raw = R.raw.wm_xindan;break;
           case 1: raw = R.raw.wm_jiedan;break;
           case 2: raw = R.raw.wm_budan;break;
           case 3: raw = R.raw.wm_tuikuan;break;
       }
       // Because raw is a field that keeps its value between calls, an unknown type returns here
       // only if no valid type has been played yet.
       if(raw == 0){
           return;
       }
        threadPool = ThreadPool.getInstantiation();
        threadPool.addParallelTask(new Runnable() {
            @Override
            public void run() {
              playVoice(raw);
            }
        });
    }
    private void playVoice(int raw) {
        // create returns an already prepared player, which is why start can follow directly
        // without prepare.
        mPlayer = MediaPlayer.create(this.context, raw);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setLooping(false);
        mPlayer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The prompt that ended: a later prompt may already be playing in mPlayer.
                mp.release();
                if (mPlayer == mp)
                    mPlayer = null;
            }
        });
    }

    /**
     * Stops and releases only the most recently started prompt; earlier prompts still playing are
     * left to their own completion listener.
     */
    public void close() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
    }
}
