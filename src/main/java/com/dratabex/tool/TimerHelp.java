/*
 * Runs a per-second countdown that reports each remaining count to an Android Handler, and turns
 * second or millisecond timestamp strings into Chinese display text. startTimer resets the count
 * through setTimer_count_max, then schedules a TimerTask that decrements the shared timer_count
 * and sends it as the message what. When the count reaches 0 the task calls clearTimer, which
 * sends -1, restores the count to its maximum and cancels both the Timer and the task. The static
 * formatters are independent of that state; they only convert strings that are all digits and of
 * the expected length, and return any other string unchanged.
 */
package com.dratabex.tool;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimerHelp
{
	Handler handler_time = null;
	/**
	 * Default number of ticks; it is also the value clearTimer restores timer_count to.
	 */
	int timer_count_max = 11;
	int timer_count = timer_count_max;

	/**
	 * Sets the maximum and resets the running count together, so a new countdown never continues
	 * from a stale value.
	 */
	public void setTimer_count_max(int timer_count_max)
	{
		this.timer_count_max = timer_count_max;
		this.timer_count = timer_count_max;
	}

	public void startTimer(Handler handler_time)
	{
		startTimer(handler_time, timer_count_max);
	}

	/**
	 * 计时器，每秒向handler发送一次剩余次数，计数到0时结束
	 * 
	 * @param handler_time
	 * @param count
	 */
	public void startTimer(final Handler handler_time, final int count)
	{
		this.handler_time = handler_time;

		setTimer_count_max(count);
		timer = new Timer();
		// The task decrements before sending, so with count 11 the first message, sent at once, is
		// 10 and the last is 0 about ten seconds later; clearTimer then sends -1, which marks the
		// end.
		timerTask = new TimerTask()
		{
			public void run()
			{
				timer_count--;
				if (handler_time != null)
				{
					handler_time.sendEmptyMessage(timer_count);
				}
				if (timer_count <= 0)
				{
					clearTimer();
				}
			}
		};

		// A zero delay makes the first tick fire immediately, then once every 1000 ms on the
		// Timer's own thread, not the Handler's.
		timer.schedule(timerTask, 0, 1000);
	}

	Timer timer = null;
	TimerTask timerTask = null;

	/**
	 * Can run on the timer thread, when the task reaches 0, or from a caller; either way the
	 * handler gets -1 and the next startTimer must build a new Timer, because a cancelled one
	 * cannot be rescheduled.
	 */
	public void clearTimer()
	{
		if (handler_time != null)
		{
			handler_time.sendEmptyMessage(-1);
		}
		timer_count = timer_count_max;
		if (timer != null)
			timer.cancel();
		if (timerTask != null)
			timerTask.cancel();
	}

	/**
	 * 常用日期显示<br>
	 * 2015-01-01 01:00 -> 2015年01月01日 01:00<br>
	 * 2016-05-02 03:00 -> 05月02日 03:00
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeYMD(String time)
	{
		if (time == null)
		{
			time = "";
		}
		else
		{
			// Only a 10-digit string is handled, read as seconds since the epoch; anything else
			// falls through and is returned unchanged.
			if (time.length() == 10)
			{
				Pattern pattern = Pattern.compile("[0-9]{1,}");
				Matcher matcher = pattern.matcher(time);
				if (matcher.matches())
				{
					Date date = new Date();
					int now_year = date.getYear() + 1900;
					date.setTime(Long.parseLong(time) * 1000);
					int new_year = date.getYear() + 1900;

					String format_value = "";
					// The year is dropped when the timestamp is in the current year, in the
					// default time zone.
					if (now_year != new_year)
					{
						format_value = "yyyy年MM月dd日 HH:mm";
					}
					else
					{
						format_value = "MM月dd日 HH:mm";
					}

					SimpleDateFormat sdf = new SimpleDateFormat(format_value);

					String formatted = sdf.format(date);
					time = formatted;
				}
			}
		}
		return time;
	}

	/**
	 * 综合日期显示<br>
	 * 刚刚<br>
	 * N分钟前<br>
	 * N小时前<br>
	 * N天前<br>
	 * N月前<br>
	 * N年前<br>
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeAuto(String time)
	{
		if (time == null)
		{
			time = "";
		}
		else
		{
			// A 10-digit value is read as seconds and a 13-digit value as milliseconds, which is
			// why the multiplier below is 1000 or 1.
			if (time.length() == 10 || time.length() == 13)
			{
				Pattern pattern = Pattern.compile("[0-9]{1,}");
				Matcher matcher = pattern.matcher(time);
				if (matcher.matches())
				{
					Date date = new Date();
					long now_time = date.getTime();
					date.setTime(Long.parseLong(time) * (time.length() == 10 ? 1000 : 1));
					long new_time = date.getTime();
					long dif_time = now_time - new_time;

					if (dif_time == 0)
					{
						time = "刚刚";
					}
					else if (dif_time < 0)
					{
						String format_value = "yyyy年MM月dd日 HH:mm";

						SimpleDateFormat sdf = new SimpleDateFormat(format_value);
						String formatted = sdf.format(date);
						time = formatted;
					}
					else if (dif_time <= 60 * 60 * 1000)
					{
						if (dif_time / (60 * 1000) < 1)
						{
							time = "刚刚";
						}
						else
						{
							time = "" + dif_time / (60 * 1000) + "分钟前";
						}
					}
					else if (dif_time <= (60 * 60 * 1000) * 24)
					{
						time = "" + (dif_time / (60 * 60 * 1000)) + "小时前";
					}
					else if (dif_time <= (60 * 60 * 1000L) * 24 * 30)
					{
						time = "" + (dif_time / ((60 * 60 * 1000) * 24)) + "天前";
					}
					else if (dif_time <= (60 * 60 * 1000L) * 24 * 365)
					{
						time = "" + (dif_time / ((60 * 60 * 1000L) * 24 * 30)) + "月前";
					}
					else
					{
						time = "" + (dif_time / ((60 * 60 * 1000L) * 24 * 365)) + "年前";
					}
				}
			}
		}
		return time;
	}

	/**
	 * 分秒显示<br>
	 * 1分1秒<br>
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeMM(String time)
	{
		if (time == null)
		{
			time = "";
		}
		else
		{
			if (time.length() == 10)
			{
				Pattern pattern = Pattern.compile("[0-9]{1,}");
				Matcher matcher = pattern.matcher(time);
				if (matcher.matches())
				{
					Date date = new Date();
					// The current time is pushed back one minute before the subtraction, so a
					// target 30 s ahead gives a 90 s gap and reads 1分30秒.
					long nowTime = date.getTime() - 60 * 1000;
					long difTime = Long.parseLong(time) * 1000 - nowTime;
					// A target that has passed returns null, not text, unlike the empty string
					// returned for null input.
					if (difTime <= 0)
					{
						time = null;
					}
					else
					{
						difTime = difTime / 1000;
						time = "" + difTime / 60 + "分" + difTime % 60 + "秒";
					}
				}
			}
		}
		return time;
	}
}
