/*
 * Converts between second-precision epoch timestamps held as strings, fixed date-time text
 * patterns and Chinese display labels, and reads the current clock in several formats. Timestamp
 * inputs are turned into milliseconds by appending "000" to their digits, sometimes after cutting
 * them to the first ten; the reverse conversions keep the first ten digits of a millisecond value.
 * Relative labels (today, hours ago, day counts) come from subtracting the given instant from the
 * current Calendar time. The class has no fields, so calls share no state. Several methods catch
 * parse errors and return a fallback such as "", "无", false or 0 instead of throwing.
 */
package com.tool;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/**
	 * 获取当前时间
	 */
	public static String getCurrentlyTime() {
		// The static format of android.text.format.DateFormat is reached through an instance; the
		// result is a fixed 15-character "yyyyMMdd_HHmmss" string in the device's default time
		// zone.
		DateFormat dateFormat = new DateFormat();
		CharSequence  formatted = dateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
		String lastTime = formatted.toString();  //获得当前时间
		return lastTime;
	}

	/**
	 * 获取 多久之前
	 * @param time  10位数的时间戳
	 * @return
	 */
	public static String getTime(String time){
		// Null or under-ten-character input returns null; longer input is cut, so "1234567890123"
		// becomes "1234567890" seconds and then "1234567890000" milliseconds.
		if(time==null || time.length()<10) return null;
		String time_add_10 = time.substring(0,10);
		String show_time = null;
		long oneDay_hm = 86400000;

		try {
			Calendar pre = Calendar.getInstance();
			Calendar now = Calendar.getInstance();
			pre.setTime(new Date(Long.parseLong(time_add_10+"000")));//获取被比较时间
			long diff = now.getTimeInMillis() - pre.getTimeInMillis();//两个时间相差的毫秒数
			// Integer division truncates, so 1.9 days gives 1; a future instant gives a negative
			// diff and falls into the "今天" branch.
			long days = diff/(oneDay_hm);//获取相差的天数

			if(days>0){
				int month  = pre.get(Calendar.MONTH)+1;
				String month_str = "";
				switch(month){
					case 1:
						month_str = "一";
						break;
					case 2:
						month_str = "二";
						break;
					case 3:
						month_str = "三";
						break;
					case 4:
						month_str = "四";
						break;
					case 5:
						month_str = "五";
						break;
					case 6:
						month_str = "六";
						break;
					case 7:
						month_str = "七";
						break;
					case 8:
						month_str = "八";
						break;
					case 9:
						month_str = "九";
						break;
					case 10:
						month_str = "十";
						break;
					case 11:
						month_str = "十一";
						break;
					case 12:
						month_str = "十二";
						break;
				}
				// Builds day-of-month, a literal "=", the Chinese month numeral and "月"; the 5th
				// of March gives "5=三月".
				show_time = pre.get(Calendar.DATE)+"="+month_str+"月";
			}else{
				show_time = "今天";
			}
		} catch (Exception err){
			err.printStackTrace();
			show_time = "无";
		}
		return show_time;

	}

	/**
	 * 获取 多久之前(时间是公历天)
	 * @param time  10位数的时间戳
	 * @return
	 */
	public static String getTimeDay(String time){
		if(time==null || time.length()<10) return null;
		String time_add_10 = time.substring(0,10);
		String show_time = null;
		long oneDay_hm = 86400000;

		try {
			Calendar pre = Calendar.getInstance();
			Calendar now = Calendar.getInstance();
			pre.setTime(new Date(Long.parseLong(time_add_10+"000")));//获取被比较时间
			long diff = now.getTimeInMillis() - pre.getTimeInMillis();//两个时间相差的毫秒数
			long days = diff/(oneDay_hm);//获取相差的天数

			if(days>0){
				// Counts whole elapsed 24-hour periods, so a diff of 50 hours gives "2天".
				show_time = days+"天";
			}else{
				show_time = "今天";
			}
		} catch (Exception err){
			err.printStackTrace();
			show_time = "无";
		}
		return show_time;

	}

	public static String getTime2(String numstr){
		if(numstr==null){
			return "";
		}else if(numstr.length()<10){
			return "";
		}else{
			// Inputs of ten or more characters are cut to ten, so seconds and millisecond strings
			// give the same date.
			if(numstr.length()>10){
				numstr = numstr.substring(0,10);
			}
			// Non-digit input is not caught here and throws NumberFormatException to the caller.
			Date date = new Date(Long.parseLong(numstr+"000"));
			SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf_y  = new SimpleDateFormat("yyyy");
			SimpleDateFormat sdf_m  = new SimpleDateFormat("MM");
			SimpleDateFormat sdf_d  = new SimpleDateFormat("dd");
			// Joins year, zero-padded month and day in the default time zone, giving "yyyy-MM-dd".
			return sdf_y.format(date)+"-"+sdf_m.format(date)+"-"+sdf_d.format(date);
		}
	}

	public static String getTime3(String numstr){
		if(numstr==null){
			return "";
		}else if(numstr.length()<10){
			return "";
		}else{
			if(numstr.length()>10){
				numstr = numstr.substring(0,10);
			}
			Date date = new Date(Long.parseLong(numstr+"000"));
			SimpleDateFormat sdf_h  = new SimpleDateFormat("HH");
			SimpleDateFormat sdf_m  = new SimpleDateFormat("mm");
			// Returns a 24-hour "HH:mm" label in the default time zone.
			return sdf_h.format(date)+":"+sdf_m.format(date);
		}
	}

	/**
	 * 判断时间戳是否在现在之后
	 * @param time
	 * @return
	 */
	public static boolean getTimeAfterNow(String time){
		boolean flag = false;
		// Null or short input yields false without parsing; non-digit input throws.
		if(time==null || time.length()<10) return flag;
		String time_add_10 = time;
		if(time.length()>10){
			time_add_10 = time.substring(0,10);
		}
		Date begin =new Date(Long.parseLong(time_add_10+"000"));
		Date now = new Date();
		// True when the instant is now or later, because only a strictly earlier instant makes
		// now.after(begin) true.
		if(!now.after(begin)){
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断时间点是否在现在之后
	 * @param time yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static boolean getTimeAfterNow_(String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean flag = false;
		try {
			// A ParseException leaves the result false.
			Date date = sdf.parse(time);
			System.out.print("Format To times:"+date.getTime());
			// getTime() is in milliseconds (13 digits for present-day instants), and
			// getTimeAfterNow keeps only the first ten, turning it back into seconds.
			flag = TimeUtils.getTimeAfterNow(date.getTime()+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取 显示 系统时间 yyyy-MM-dd HH:mm
	 * @param time  10位数的时间戳
	 * @return
	 */
	public static String getShowTime(String time){
		if(time==null){
			return "";
		}else{
			try{
				// Non-numeric input is returned unchanged, so already formatted text passes
				// through.
				Long.parseLong(time);
			}catch (Exception err){
				return time;
			}
			if(time.length()<10){
				return "";
			}else{
				String time_add_10 = time.substring(0,10);

				String show_time = null;
				long oneDay_hm = 86400000;
				long oneHour_hm = 3600000;
				long oneMinute_hm = 60000;
				long oneSec_hm = 1000;

				try {
					Calendar pre = Calendar.getInstance();
					Calendar now = Calendar.getInstance();
					pre.setTime(new Date(Long.parseLong(time_add_10+"000")));//获取被比较时间
					long diff = now.getTimeInMillis() - pre.getTimeInMillis();//两个时间相差的毫秒数
					long days = diff/(oneDay_hm);//获取相差的天数
					// Splits the diff into days, remaining hours, minutes and seconds; 90,061,000
					// ms gives 1 day, 1 hour, 1 minute, 1 second.
					long hours = (diff%(oneDay_hm))/(oneHour_hm);//获取相差的小时数
					long minutes = ((diff%(oneDay_hm))%(oneHour_hm))/(oneMinute_hm);//获取相差的分钟数
					long seconds = (((diff%(oneDay_hm))%(oneHour_hm))%(oneMinute_hm))/(oneSec_hm);//获取相差的秒数


					int hour=pre.get(Calendar.HOUR_OF_DAY);//获取为一天当中的多少小时（24小时）
					int minute=pre.get(Calendar.MINUTE);//获取为一天当中的多少分钟

					String hour_new="";
					if(hour<10){
						hour_new="0"+hour;
					}else{
						hour_new=""+hour;
					}

					String min_new="";
					if(minute<10){
						min_new="0"+minute;
					}else{
						min_new=""+minute;
					}
					// Default absolute label: hour and minute are zero-padded, month and day are
					// not.
					show_time = pre.get(Calendar.YEAR)+"-"+(pre.get(Calendar.MONTH)+1)+"-"+pre.get(Calendar.DATE)+" "+hour_new+":"+min_new;
					// Only past instants under one day old get a relative label: 2.5 hours gives
					// "2小时前", 45 seconds gives "刚刚"; future instants and older ones keep the
					// absolute label.
					if(diff>=0 && days<=0){
						if(hours>0){
							show_time = hours+"小时前";
						}else if(minutes>0){
							show_time = minutes+"分钟前";
						}else{
							show_time = "刚刚";
						}
					}
				} catch (Exception err){
					err.printStackTrace();
					show_time = "";
				}
				return show_time;
			}
		}
	}

    /**
     * 将时间转换为时间戳
     */
    public static String timeToTimestamp(String s_time) {
    	String timeStamp = "";
    	try {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     
		Date date1 = format1.parse(s_time);//yyyy-MM-dd HH:mm:ss
		
		long ts = date1.getTime();
		    // Keeps the first ten digits of the millisecond value, which are the epoch seconds for
		    // 13-digit values; a parse failure leaves "".
		    timeStamp = String.valueOf(ts).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return timeStamp;
    }
	/**
	 * 将时间转换为时间戳
	 */
	public static String dateToTimestamp(String s_time) {
		String timeStamp = "";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = format1.parse(s_time);//yyyy-MM-dd
			long ts = date1.getTime();
			// The parsed value is local midnight of the given day, in seconds.
			timeStamp = String.valueOf(ts).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}

    /**
     * long时间戳转换成Date（yyyy-MM-dd）
     */
    public static String TimestampToTime(String time) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	// The input must be digits only; appending "000" turns seconds into milliseconds, and
    	// non-numeric text throws NumberFormatException.
    	return sdf.format(new Date(Long.parseLong(time+"000")));
    }
    
    /**
     * long时间戳转换成Date（yyyy-MM-dd HH:mm:ss）
     */
    public static String TimestampToAllTime(String time) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(new Date(Long.parseLong(time+"000")));
    }
    
    /**
     * long时间戳转换成Date（HH:mm）
     */
    public static String TimestampToTimeList(String time) {
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	return sdf.format(new Date(Long.parseLong(time+"000")));
    }
    
    /**
     * 获取当前时间
     */
    public static String getPresentTime() {
    	// Gives a fixed 14-digit "yyyyMMddHHmmss" string with no separators.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    	return sdf.format(new Date());
    }
    
    /**
     * 获取当前时间（HH:mm）
     */
    public static String getPresenttime() {
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	return sdf.format(new Date());
    }
    
    /**
     * 转化时间为（yyyyMMdd HH:mm:ss）
     */
    public static String getPresentAllTime() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    	return sdf.format(new Date());
    }
    
    /**
     * 转化时间为（yyyyMMdd）
     */
    public static String getPresentYearMonthDate() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	return sdf.format(new Date());
    }
	/**
	 * 转化时间为（MM月dd日）
	 */
	public static String getPresentMonthAndDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf_m  = new SimpleDateFormat("MM");
		SimpleDateFormat sdf_d  = new SimpleDateFormat("dd");
		// Month and day stay zero-padded, as in "03月05日".
		String myDate=sdf_m.format(new Date())+"月"+sdf_d.format(new Date())+"日";
		return myDate;
	}
    
    /**
     * 转化时间为（yyyy-MM-dd HH:mm:ss）
     */
    public static String getPresentDate() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(new Date());
    }
    
    /**
     * 计算距离现在多少天 
     * @param date yyyy-MM-dd
     */
    public static long getApartDay(String date) {
    	String planDate=date;
    	SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");  
        Date d1 = null;
		try {
			d1 = myFormatter.parse(planDate);
			// Formatting today and parsing it back drops the time of day, so d2 is today's local
			// midnight.
			Date d2 = myFormatter.parse(myFormatter.format(new Date()));
	        // Subtracts one day and adds 1,000,000 ms before dividing by a day; a date two days
	        // before today gives (2 days − 1 day + 1,000,000)/1 day = 1, and Java division
	        // truncates toward zero.
	        long daysBetween=(d2.getTime()- 24 * 60 * 60 * 1000 - d1.getTime() + 1000000) / (60 * 60 * 24 *1000);
	        Log.i("syso", "daysBetween"+daysBetween);
	        return daysBetween;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A parse failure returns 0.
		return 0l;
    }
    
    /** 
     *@description 获取指定日期是星期几 
     *@param pTime yyyy-MM-dd
     *@return 
     */  
    public static String dayForWeek(String pTime) {  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar c = Calendar.getInstance();  
        String weekday = ""; 
        try {
			c.setTime(format.parse(pTime));
			int dayForWeek = 0;  
	        // Calendar numbers Sunday as 1 through Saturday as 7; this remaps Monday to 1 and
	        // Sunday to 7.
	        if(c.get(Calendar.DAY_OF_WEEK) == 1){  
	            dayForWeek = 7;  
	        }else{  
	            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;  
	        }  
	        if (dayForWeek==1) {
	        	 weekday="周一";
			}else if (dayForWeek==2) {
				weekday="周二";
			}else if (dayForWeek==3) {
				weekday="周三";
			}else if (dayForWeek==4) {
				weekday="周四";
			}else if (dayForWeek==5) {
				weekday="周五";
			}else if (dayForWeek==6) {
				weekday="周六";
			}else if (dayForWeek==7) {
				 weekday="周日";
			}
		} catch (Exception e) {
			// A parse failure leaves the empty label.
			e.printStackTrace();
		}  
       
        return weekday;  
    }   

    /**获取月
	 */
	public static int getMonth() {
		Calendar cal = Calendar.getInstance();// 日历对象
		int fullMonth = cal.get(Calendar.MONTH) + 1;// 月份
		return fullMonth;
	}

	/**
	 * 获取unix时间戳
	 */
	public static long getDataLongTime(int day) {
		// The product is computed in int before widening, so it stays in range only while |day| is
		// at most 24855.
		return getDataLongTime() + day * 24 * 3600;
	}

	public static long getDataLongTime() {
		Date date = new Date();// 获取当前的系统时间。
		// Current epoch time in whole seconds, truncated.
		long l = date.getTime()/1000;
		return l;
	}

	public static long getDay(String end,String start) {
		long i = Long.parseLong(end) - Long.parseLong(start);
		// Both arguments are seconds; whole days are truncated, so 90,000 seconds gives 1.
		i = i / 60 / 60 / 24;// 取整天
		return i;
	}
	/**
	 * 计算两个时间戳,之间相差的天数
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public static String getDifferDate(String start_time,String end_time) {
		// Each timestamp becomes a local yyyyMMdd string, so time of day is dropped: 23:00 to
		// 01:00 the next day counts as one day.
		start_time=TimestampToDate(start_time);
		end_time=TimestampToDate(end_time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = sdf.parse(start_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date mydate = null;
		try {
			mydate = sdf.parse(end_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long day = 0;
		GregorianCalendar cal1 = new GregorianCalendar();  
		GregorianCalendar cal2 = new GregorianCalendar();  
		cal1.setTime(date);  
		cal2.setTime(mydate);  
		// The span is negative when end_time is before start_time.
		long daySpan = (cal2.getTimeInMillis() - cal1.getTimeInMillis())/(3600*24*1000);  
		day = daySpan;
		return day+"天";
	}
	/**
	 * 转换 时间戳
	 * @param time
	 * @return
	 */
	public static String TimestampToDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Returns a compact eight-digit "yyyyMMdd" string from seconds input.
		return sdf.format(new Date(Long.parseLong(time+"000")));
	}

	/**
	 * 转化时间为（yyyyMMdd HH:mm）
	 */
	public static String getTimeNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		return sdf.format(new Date());
	}
	/**
	 * long时间戳转换时间,yyyy-MM-dd HH:mm
	 */
	public static String TimestampToThisTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(Long.parseLong(time+"000")));
	}
}
