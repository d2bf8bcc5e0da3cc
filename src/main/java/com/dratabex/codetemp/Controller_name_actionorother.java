/*
 * Builds the request parameters for a list page and passes them to
 * Center_name_actionorother.getList. The parameters are the number under key "a" and a multipart
 * entity with up to two file parts. When the reply comes back, the listener appends the parsed
 * items to the caller's list. It then posts message what=1, carrying the Type, to the handler so
 * the page can refresh on the handler's thread.
 */
package com.dratabex.codetemp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * 控制中心，主要下达操作指令
 * 各个模块的分功能控制单元，建议每个频道、页面都使用一个此类进行控制
 */
public class Controller_name_actionorother 
{
	/**
	 * list is the caller's own list, usually the one an adapter shows; it is modified inside the
	 * callback, so the handler should call notifyDataSetChanged after what=1.
	 */
	public static <T>void getList(final Context context,final Handler handler,final List list,T t,int num)
	{
		HashMap<String,Object> hm=new HashMap<String, Object>();
		hm.put("a", num);
        final MultipartEntity meString=new MultipartEntity();
        addOtherParams(meString,"sound","sdcard/afa/fdafa");
        addOtherParams(meString,"image","sdcard/afa/fdafa");
		// AQuery uses a value under the "%entity" key as the request body, so the multipart parts
		// are sent instead of form fields.
		hm.put("%entity",meString);
		
		Center_name_actionorother.getList(context, hm,t,new Listen_name_actionorother<List>()
		{
			@Override
			public void get(Type t, List tL)
			{
				//修改缓存中的数据
				list.addAll(tL);
				//刷新数据
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=t;
				// The handler must check what==1 to recognise this reply; obj holds the status
				// Type.
				handler.sendMessage(msg);
			}
		});
	}
	/**
	 * Adds a file part only when the path is longer than one character and the file exists;
	 * otherwise the entity is left unchanged, and any exception while opening the file also leaves
	 * the part out.
	 */
	private static void addOtherParams(MultipartEntity m,String key,String value)
	  {
		  if(value!=null&&value.length()>1)
		  {
			  try
			  {
				  File resultFile = new File(value);  
					if(resultFile.exists())
					{
					    // The part's file name is the text after the last slash, e.g.
					    // "sdcard/afa/fdafa" gives "fdafa".
					    InputStreamBody isb=new InputStreamBody(new FileInputStream(resultFile),"audio/x-mpeg",value.substring(value.lastIndexOf("/")).replaceAll("/", ""));
					    m.addPart(key, isb);
					    System.out.println("key:"+value);
					}
			  }catch (Exception e)
			  {
			  }
		  }
	  }
}
