/*
 * Sends an asynchronous AQuery request for a JSON object with the caller's parameters. When the
 * reply arrives, the callback hands the JSON and the sample object t to
 * Json_name_actionorother.getDate. It then passes the resulting list and the response status code
 * to the listener. Controller_name_actionorother builds the parameters and the listener that
 * consume this result.
 */
package com.dratabex.codetemp;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.codetemp.json.Json_name_actionorother;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 逻辑中心，所有逻辑都在这里控制；如：发送请求、获取消息、向服务器发送数据，规则验证；
 *
 */
public class Center_name_actionorother 
{
	/**
	 * t is forwarded untouched to the parser, which places it into the returned list; lna is
	 * called once per response from inside the AQuery callback.
	 */
	public static <T> void getList(final Context context, final HashMap<String,Object> hm,final T t,final Listen_name_actionorother<List> lna)
	{
		 // This is a static AQuery setting, so it affects every later request in the process, not
		 // just this one.
		 AjaxCallback.setReuseHttpClient(true);  
		//这里定义将要返回JSONObject
		 AjaxCallback<JSONObject> cb=new AjaxCallback<JSONObject>()
		{
			   @Override
			  public void callback(String url, JSONObject json, AjaxStatus status)
			  {
				   System.out.println("服务器返回了……");
				   System.out.println("请求url:"+url);
				   System.out.println("请求返回json:"+json);
				   //解析返回的数据
                   List list=Json_name_actionorother.getSelf().getDate(json,t);
				   // The Type carries AjaxStatus.getCode(), for example 200 for a successful HTTP
				   // reply, so the listener can check success itself.
				   lna.get(new Listen_name_actionorother.Type(status.getCode(),"模拟任何URL",null),list);
			  }
		};
		String moduleURL="http://adsa";
		boolean isRefresh=true;
		boolean isFileCache=true;
		long expire=-1;
		//当然下面的缓存见的比较多
		cb.encoding("utf8");
		// Static limit of one network thread: AQuery requests run one after another instead of in
		// parallel.
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true);
		// refresh(true) makes this request go to the network instead of answering from a cached
		// copy, while the memory and file caches still store the new result.
		cb.refresh(isRefresh);
		cb.fileCache(isFileCache);//开启文件缓存
		cb.expire(expire);//这个方法也是文件缓存的属性设置
		cb.url(moduleURL);//设定请求URL
		cb.type(JSONObject.class);//设定返回数据类型
		// With non-empty params AQuery sends a POST rather than a GET.
		cb.params(hm);//设定请求参数
	    AQuery aq=new AQuery(context);
		aq.ajax(cb);//向服务器请求get或post（服务器地址由moduleURL确定）
		System.out.println("向服务器请求去了……");
	}
}
