/*
 * Plays short bundled notification and chat sounds through one shared SoundPool. The singleton
 * constructor loads every clip and maps each SOUND_* key to the pool's sample ID, and playSound or
 * playSoundLoop look that mapping up and scale the volume by the current music-stream level. The
 * returned stream ID is the value the pool needs to stop that stream.
 */
package com.evtatro.tosipai.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.ui.home.MyApplication;

import java.util.HashMap;

public class SoundPlayer {
	/**
	 * These are keys into soundIds, not SoundPool sample IDs; a key that was never loaded makes
	 * soundIds.get return null, and unboxing that in play throws NullPointerException.
	 */
	public static int SOUND_NOTIFY = 1;
	public static int SOUND_MESSAGE_IN = 2;
	public static int SOUND_MESSAGE_OUT = 3;
	public static int SOUND_VIDEO_CHAT_RING = 4;
	public static int SOUND_PULL_DOWN = 5;
	public static int SOUND_PINNED_GROUP_CREATE = 6;

	private static SoundPlayer instance = null;

	// 同时最多3个音效同时播放
	private SoundPool soundPool = null;
	private HashMap<Integer, Integer> soundIds;

	/**
	 * Double-checked creation under the class lock; the first caller also triggers playback of the
	 * pull-down clip right after loading.
	 */
	public static SoundPlayer getInstance() {
		if (instance == null) {
			synchronized (SoundPlayer.class) {
				if (instance == null) {
					instance = new SoundPlayer();
					instance.playSound(SOUND_PULL_DOWN);
				}
			}
		}
		return instance;
	}

	public SoundPlayer() {
		// At most 3 streams play at once; sound is routed to the notification stream, though the
		// volume below is scaled by the music stream's level.
		soundPool = new SoundPool(3, AudioManager.STREAM_NOTIFICATION, 0);
		soundIds = new HashMap<Integer, Integer>();

		// load sound
		soundIds.put(SOUND_NOTIFY, soundPool.load(MyApplication.getInstance(),
				R.raw.notify, 1));
		soundIds.put(SOUND_VIDEO_CHAT_RING, soundPool.load(MyApplication.getInstance(), 
				R.raw.video_chat_ring, 1));
		soundIds.put(SOUND_MESSAGE_IN, soundPool.load(
				MyApplication.getInstance(), R.raw.message_in, 1));
		soundIds.put(SOUND_MESSAGE_OUT, soundPool.load(
				MyApplication.getInstance(), R.raw.message_out, 1));
		soundIds.put(SOUND_PULL_DOWN, soundPool.load(
				MyApplication.getInstance(), R.raw.sound_pull_down, 1));
		soundIds.put(SOUND_PINNED_GROUP_CREATE, soundPool.load(
				MyApplication.getInstance(), R.raw.pinned_groups_create, 1));
	}

	public int playSound(int soundId) {
		return playSoundLoop(soundId, 0);
	}
	
	public int playSoundLoop(int soundId, int loop) {
		// 获取当前系统的音量
		AudioManager am = (AudioManager) MyApplication.getInstance()
				.getSystemService(Context.AUDIO_SERVICE);
		// The float maximum makes the division fractional: music level 7 of 15 plays at about
		// 0.467 on both channels.
		float musicMaxVolumn = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前音量在最大音量中的占比
		float volumn = am.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ musicMaxVolumn;

		// Priority 1 and rate 1.0; loop 0 plays once and -1 repeats until stopped, per SoundPool.
		int result = soundPool.play(soundIds.get(soundId), volumn, volumn, 1,
				loop, 1.0f);
		return result;
	}

	/**
	 * The argument goes straight to SoundPool.stop, which acts on a stream ID returned by play,
	 * and any exception is swallowed.
	 */
	public void stopSound(int soundId) {
		try { 
			soundPool.stop(soundId);
		} catch (Exception e) { 
		} 
	}
}
