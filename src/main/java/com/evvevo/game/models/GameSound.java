/*
 * Wraps a libGDX Sound with its length in seconds and a default maximum volume, which starts at 1
 * and is only stored here, not applied to playback.
 */
package com.evvevo.game.models;

import com.badlogic.gdx.audio.Sound;

public class GameSound
{
	private Sound sound;
	private float duration;
	private float defaultMaxVolume;
	
	public GameSound(Sound sound, float durationSec)
	{
		this.sound = sound;
		this.duration = durationSec;
		this.defaultMaxVolume = 1f;
	}
	
	public void setDefaultMaxVolume(float volume)
	{
		this.defaultMaxVolume = volume;
	}
	
	public float duration()
	{
		return duration;
	}
	
	public long loop()
	{
		return sound.loop();
	}
	
	public long play()
	{
		return sound.play();
	}
	
	/**
	 * Pan and volume apply to the single playing instance named by the id that play or loop
	 * returned.
	 */
	public void setPanVolume(long soundId, float pan, float volume)
	{
		sound.setPan(soundId, pan, volume);
	}
	
	public void stop(long soundId)
	{
		sound.stop(soundId);
	}
	
	public void dispose()
	{
		sound.dispose();
	}
	
	public float getDefaultMaxVolume()
	{
		return defaultMaxVolume;
	}
}
