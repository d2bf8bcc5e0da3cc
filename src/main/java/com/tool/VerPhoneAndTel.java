/*
 * Tests whether a string is entirely one phone-like number, and splits text into alternating
 * plain-text and number pieces, both with one shared regex. The regex alternates a 1-prefixed
 * 11-digit mobile form, a 0-prefixed area code with a dash or space, and any 5–10 digit run.
 * getStringList collects match boundaries, removes duplicates, and cuts between neighbours; main
 * then classifies each piece with isMobileAndTel.
 */
package com.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系方式工具类，
 *   判断是否为联系方式（手机、电话）； 
 *   将字符串中的手机号、电话号钻取出来放到链表中；
 */
public class VerPhoneAndTel {

	//“([1][3,4,5,7,8][0-9]{9})” 手机号
	//“([0][0-9]{2,3}(-| )[0-9]{5,10})” 电话[区号+号码]，区号以0开始，3或4位；号码5~10位
	//“([0-9]{5,10})” 呼叫码[即小区内 呼叫码]，号码5~10位
	private final static String rex="([1][3,4,5,7,8][0-9]{9})|([0][0-9]{2,3}(-| )[0-9]{5,10})|([0-9]{5,10})";
	
	/**
	 * 判断将要发的内容是否是手机号或固话（或分机号）
	 * @param str
	 * @return
	 */
	public static boolean isMobileAndTel(String str) {   
		// Anchoring forces the whole string to be a single number.
		Pattern pattern = Pattern.compile("^"+rex+"$");           
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	/**
	 * 遍历内容，按联系方式（手机号、固话）的位置切分内容，放到链表中返回
	 * @param str
	 * @return
	 */
	public static List<String> getStringList(String str){
		List<String> list_value = new ArrayList<String>();
		if(str==null || 1 > str.length()){
			return list_value;
		}
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		List<Integer> list = new ArrayList<Integer>();
		// Boundaries start at 0 and end at length: "ab13912345678cd" gives 0, 2, 13, 15, so the
		// pieces are "ab", "13912345678" and "cd".
		list.add(0);
		while(m.find()){
			list.add(m.start());
			list.add(m.end());
		}
		list.add(str.length());
		//去除 重复内容
		moveData_review(list);
		//将数据 装入 链表中
		for(int i=0,size=list.size();i<size;i++){
			// The last boundary only closes the final piece.
			if(i<size-1){
				list_value.add(str.substring(list.get(i), list.get(i+1)));
			}
		}
		return list_value;
	}
	/**
	 * 去除 重复项
	 * @param listOld
	 * @return
	 */
	private static boolean moveData_review(List<Integer> listOld){
		Map<Integer,Integer> map = new HashMap<Integer,Integer>();  
		for(int i=0;i<listOld.size();i++){  
			if(!map.containsKey(listOld.get(i))){  
				map.put(listOld.get(i), listOld.get(i));  
			}else{  
				// remove(Integer) removes by value, not by index; boundaries are ascending, so
				// duplicates sit together and dropping the first one is equivalent, and i--
				// revisits the shifted slot.
				listOld.remove(listOld.get(i));
				i--;
			}  
		}
		return true;
	}

	public static void main(String[] args) {
		String str="大家好,我叫张三,我的电话号码是13800000000123456,不过,这是我之前的号码了,现在我换新号码了,13900000000.如果新号码也打不能,打坐机0571-1234567,哦,还有个分机0571 12345678.对了,和上面一个市区的还有个11223344,实在打不能,打就打0571-10086找我吧打10010也行";
		List<String> list_value = getStringList(str);
		for (String value : list_value) {
			boolean s = isMobileAndTel(value);
			System.err.println("value:"+value+"s:"+s);
		}
	}
}
