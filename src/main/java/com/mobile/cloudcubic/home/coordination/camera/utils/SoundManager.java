/*
 * Plays raw audio resources through a shared instance that holds two independent MediaPlayer
 * slots: one for one-shot sounds, freed when playback ends, and one for a looping sound. Each play
 * call first releases whatever its own slot holds, so each slot plays at most one sound at a time.
 * newInstance frees both slots of any existing instance before replacing it.
 */
package com.mobile.cloudcubic.home.coordination.camera.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**音频工具类
 *
 *
 */
@SuppressWarnings("all")
public class SoundManager {
    private static SoundManager mSondManager = null;
    /**
     * One-shot slot, filled by both play overloads and cleared by releasePlayer.
     */
    private MediaPlayer player = null;
    /**
     * Looping slot, filled only by playLooping and cleared by releasePlayer2.
     */
    private MediaPlayer player2 = null;

    /**
     * Double-checked locking creates the shared instance once; later calls return the same object.
     */
    public static SoundManager getInstance(Context context) {
        if (mSondManager == null) {
            synchronized (SoundManager.class) {
                if (mSondManager == null) {
                    mSondManager = new SoundManager();
                }
            }
        }
        return mSondManager;
    }

    public static SoundManager newInstance(Context context) {
        if (mSondManager != null) {
            mSondManager.releasePlayer();
            mSondManager.releasePlayer2();
        }
        mSondManager = new SoundManager();
        return mSondManager;
    }

    public void play(Context Context, int id) {
        releasePlayer();
        try {
            player = MediaPlayer.create(Context, id);
            // Releasing on completion frees the player's native resources as soon as the sound
            // finishes.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    releasePlayer();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener is called when playback completes, or at once if creating or starting the
     * player throws.
     */
    public void play(Context context, int id, final OnCompleteListener listener) {
        releasePlayer();
        try {
            player = MediaPlayer.create(context, id);
            Log.e("my", "xxx");
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    releasePlayer();
                    listener.onComplete();
                }
            });
            player.start();
        } catch (Exception e) {
            listener.onComplete();
        }

    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public void playLooping(Context Context, int id) {
        releasePlayer2();
        try {
            player2 = MediaPlayer.create(Context, id);
            // A looping player never completes, so it stays allocated until releasePlayer2 or
            // newInstance frees it.
            player2.setLooping(true);
            player2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field makes a repeated release call a no-op.
            player = null;
        }
    }

    public void releasePlayer2() {
        if (player2 != null) {
            player2.stop();
            player2.release();
            player2 = null;
        }
    }

}
