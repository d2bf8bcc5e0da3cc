/*
 * Lazily creates one shared instance on first getSelf call. Its getDate returns a new list holding
 * the same object t a random number of times from 0 to 99; for example, nextInt returning 3 gives
 * [t, t, t].
 */
package com.dratabex.codetemp.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Json_name_actionorother 
{
	static Json_name_actionorother j=null;
	public static Json_name_actionorother getSelf()
	{
		if(j==null) j=new Json_name_actionorother();
		return j;
	}
	
	public <T> List getDate(JSONObject json,T t)
	{
		List<T> list=new ArrayList<T>();
		
		int num=(new Random()).nextInt(100);

		for(int i=0;i<num;i++)
		{
			list.add(t);
		}
		
		return list;
	}
}
