/*
 * Renders a push message into a TextView, turning marked pieces into tappable links that open app
 * screens. init strips quotes and closing markers, splits the text on '{', and passes each piece
 * to go. There getIntForString takes the digits after the first word=, and getPageName maps the
 * leading word through pageMap to an activity class. Pieces without an id are appended as plain
 * text; the rest become a CC span whose click starts the mapped activity with the id as extras.
 * LinkMovementMethod is set last so the spans receive taps.
 */
package com.Seldetro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class AssemblyPushMessage {
	static AssemblyPushMessage ab=null;
	public static AssemblyPushMessage getSelf(){
		ab=new AssemblyPushMessage();
		return ab;
	}
	/**
	 * Keys are the leading word of a piece; a key plus S is used when the id does not parse as one
	 * integer.
	 */
	public static Map<String,String> pageMap=new HashMap<String,String>();
	static {
		pageMap.put("M", "com.dratabex.activity.user.UserActivity");
		pageMap.put("ACTY", "com.dratabex.activity.action.ActivityContentActivity");
		pageMap.put("ACTYS", "com.dratabex.activity.action.SortListActivity");
		pageMap.put("BUY", "com.dratabex.activity.BuyListUserActivity");
		pageMap.put("COMMUNITY", "com.dratabex.activity.CommunityIntroActivity");
		pageMap.put("TOP", "com.dratabex.activity.topic.TopicContentActivity");
	}
	public void init(final Context context,final TextView textview,String content){
		try {
			
		// The TextView is cleared first, so null or empty content leaves it blank.
		textview.setText("");
		System.out.println("content:"+content);
		if(content==null||content.length()<1)
			return;
		//去掉双引号
		String s=content.replace("\"", " ");
		System.out.println("content:"+s);
		// Removes closing markers such as /ACTY} and lone '}' by turning them into spaces; e.g. hi
		// {ACTY=12 party/ACTY} becomes hi {ACTY=12 party followed by spaces, which then splits
		// into hi and ACTY=12 party.
		Pattern pattern2 = Pattern.compile("(/\\w+\\})|(\\})");  
		Matcher matcher2 = pattern2.matcher(s);   
		
		String result = matcher2.replaceAll(" ");//给替换掉了  
		//讲字符拆开
		Pattern pattern = Pattern.compile("\\{");  
		Matcher matcher = pattern.matcher(result);   
		String[] values=pattern.split(result);
		for (int i = 0; i < values.length; i++) {
			String value = values[i];
			System.out.println("value:"+value);
			
			//判断是否文字还是类型
			go(context, textview, value);
			
			
			
		}
		} catch (Exception e){
		e.printStackTrace();
		}
		// Set outside the try, so links appended before any exception still respond to taps.
		textview.setMovementMethod(LinkMovementMethod.getInstance());
	}
	private void go(Context context,TextView textview,String content){
		if(content==null||content.length()<1)
			return;
		String id=getIntForString(content);
		String pagename=getPageName(content,id);
		if(id!=null&&id.length()>0){
			String id_s=id+"";
			// Cuts the text up to and including the first occurrence of the id, so ACTY=12 party
			// is shown as party.
			int index=content.indexOf(id_s);
			if(index>0){
			content=content.substring(id_s.length()+index, content.length());
			}
		}
		System.out.println("id:"+id);
		System.out.println("pagename:"+pagename);
		System.out.println("content:"+content);
		// open is always 2 here, so every link starts an activity.
		setTextLink(context,textview, content,pagename,id,2);
	}
	/**
	 * Returns an empty string when the first word is not a key; if the id parses as an int the
	 * key's own class is used, otherwise key plus S, e.g. ACTY with id 1|2 gives the ACTYS class,
	 * and a key without an S entry gives null.
	 */
	private static String getPageName(String content,String id){
		String rId="";
		
		try{
		Pattern pattern = Pattern.compile("\\w+");  
		Matcher matcher = pattern.matcher(content);  
		if(matcher.find()){
			String name=matcher.group(0);
			if(pageMap.containsKey(name)){
				try{
				@SuppressWarnings("unused")
				int i=Integer.parseInt(id);
				//是活动，进入第一个
				return pageMap.get(name);
				}catch(Exception e){
					//进入第二个
					return pageMap.get(name+"S");
				}
			}
		}
		}catch(Exception e){e.printStackTrace();System.err.println("得到PageName失败");
		}
		return rId;
	}
	/**
	 * Captures the run of digits and '|' after the first word=, e.g. TOP=7|9 x gives 7|9; an empty
	 * string when nothing matches.
	 */
	private static String getIntForString(String content){
		String id="";
		try{
			Pattern pattern = Pattern.compile("\\w+=([0-9|]+)");  
			Matcher matcher = pattern.matcher(content);   
			if(matcher.find()){
			id=matcher.group(1);
			}
		}catch(Exception e){
			System.err.println("得到ID失败");
		}
		return id;
	}
	private void setTextLink(Context context,TextView textview,String content,String pagename,String id,int open){
		if(textview==null)
			return;
		if(id==null||id.length()<1){
			textview.append(content);
			return;
		}
		// The span covers the whole remaining piece, so the trailing text becomes part of the
		// link.
		SpannableString sp=new SpannableString(content);
		CC cc=new CC(context,content,pagename,id,open);
		sp.setSpan(cc, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textview.append(sp);
	}
	
	class CC extends ClickableSpan{
		Context context;
		String content;
		String pagename;
		String id;
		int open;
		
		public CC(Context context,String content,String pagename,String id,int open) {
			super();
			this.context = context;
			this.content=content;
			this.pagename = pagename;
			this.id = id;
			this.open = open;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			boolean isTOA=true;
			int color=0;
			if(isTOA)
				color=context.getResources().getColor(R.color.app_color);
			else
				color=context.getResources().getColor(R.color.black);
			ds.setColor(color);//设置文件颜色
			ds.setUnderlineText(false);//设置下划线
			
		}
		@Override
		public void onClick(View arg0) {
			// 1 and 3 show a toast, 3 also opens content as a URI, 2 starts an activity, and any
			// other value toasts the text.
			switch (open) {
			case 1:
				Toast.makeText(context, "打开用户: id:"+id+" 用户字："+content, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				startActivity(context,pagename,id);
				break;
			case 3:
				Toast.makeText(context, "打开浏览器: id:"+id+" 地址："+content, Toast.LENGTH_SHORT).show();
				Uri uri = Uri.parse(content);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(it);
				break;
			default:
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
				break;
			}
		
		}
		
	}
	/**
	 * A numeric id is put under five keys so each target screen can read its own key; a
	 * non-numeric one, such as 7|9, goes under ids as a string.
	 */
	public void startActivity(Context context,String className,String id){
		try{
			
			System.out.println("=========startActivity=======");
			Intent i = new Intent();
			i.setClassName("com.dratabex",className );
			try{
				//是int
				int id_i=Integer.parseInt(id);
				i.putExtra("id", id_i);
				i.putExtra("tid", id_i);
				i.putExtra("cid", id_i);
				i.putExtra("aid", id_i);
				i.putExtra("userid", id_i);
			}catch(Exception e){i.putExtra("ids", id);}
			//只打开一个界面
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			BaseActivity.startActivity(null,i,context, 1);
			System.out.println("=========startActivity=======");
		}catch(Exception e){Toast.makeText(context, "open err or:"+className, Toast.LENGTH_SHORT).show();}
	}
}
