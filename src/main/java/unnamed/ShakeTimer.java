/*
 * Produces random screen shake offsets whose range fades linearly from power to zero over time
 * milliseconds after start.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class ShakeTimer
{
	private float power;
	private int time;
	private long screenShakeBeginTime;
	
	public void start(int time, float power)
	{
		this.time = time;
		this.power = power;
		screenShakeBeginTime = System.currentTimeMillis();
	}
	
	public boolean isExpired()
	{
		// Before start is called, time is 0, so the timer already reads as expired.
		return System.currentTimeMillis() - screenShakeBeginTime>=time;
	}
	
	public float nextOffset()
	{
		// Checking expiry first keeps a time of 0 from reaching the division.
		if(isExpired()) return 0.0f;
		float current_time = System.currentTimeMillis() - screenShakeBeginTime;
		// Example: with power 10 and time 500, 100 ms in gives 10 * 400 / 500 = 8, so offsets fall
		// between -8 and 8.
		float current_power = power * ((time - current_time) / time);
		float offset = (MathUtils.random() - 0.5f) * 2 * current_power;
		return offset;
	}

	public long getEndedTime()
	{
		return screenShakeBeginTime+time;
	}
}
