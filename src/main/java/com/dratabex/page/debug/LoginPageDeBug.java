/*
 * Debug-only login helper, active only when ZD_URL.Release is false. It inflates a panel where a
 * tester picks a saved account, and the account's user and pass go to the DebugListen callback.
 * Saved accounts are a JSON array of user/pass objects wrapped under the "array" key, read and
 * written through HTTP_Send at ZD_URL_lxf.LOCATION_USERLOGIN_DEMP with file caching. Every request
 * is asynchronous: it is given a List and a Handler, and the handler's handleMessage then reads
 * the first JSONArray from that list. saveUserData reads the stored array, merges the account in
 * with save, and writes the whole array back.
 */
package com.dratabex.page.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_URL;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.elletor.HTTP_Config;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPageDeBug {
	Context context;
	Activity activity;
	private ViewGroup debug;

	DebugListen DebugListen;
	public LoginPageDeBug(Activity a,Context c){
		activity=a;
		context=c;
	}
	String key="debug_login_user2";
	/**
	 * 创建debug测试界面(正式版不显示)
	 */
	public View createDebugView(){
		ViewGroup group=null;
		// In release builds this returns null, so callers must allow for a null view.
		if(!ZD_URL.Release){
			debug= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.page_debug_login, null);
			// initValue looks views up in debug, so debug must be inflated first.
			initValue();
			group=debug;
		}
		return group;
	};
	/**
	 * 给控件赋值
	 */
	public void initValue(){

		TextView close=(TextView) debug.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				debug.setVisibility(View.GONE);
			}
		});
		
		TextView openlist2=(TextView) debug.findViewById(R.id.openlist2);
		openlist2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("openlistopenlist:");
				final List<JSONArray> list=new ArrayList<JSONArray>();
				// The default Handler constructor binds to the current thread's Looper, here the
				// thread running the click callback.
				Handler handler=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						System.out.println("返回了:"+list.size());
						// Only the first array is used; when nothing came back, no dialog is
						// shown.
						if(list.size()>0){
							JSONArray js=list.get(0);
							showData(js);
						}else{
							new JSONArray();
						}
					}
					
				};
				getString(context, list, handler);
			}

			public void showData(JSONArray js) {
				try {
					int length=js.length();
					// Each dialog row is the raw JSON text of one account, which is why the chosen
					// row is parsed again below.
					final String[] mItems=new String[length];
					for(int i=0;i<length;i++){
						JSONObject jo=js.getJSONObject(i);
						mItems[i]=jo.toString();
					}
					System.out.println("context:"+context);
					Dialog ad = new AlertDialog.Builder(context).setTitle("选择之后,将进行登录").setNegativeButton("取消", new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) { 
							//取消弹出框  
						} 
					}).setItems(mItems, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) { 
							//点击后  
							String value=mItems[which];
							System.out.println("选择账号:"+which);
							try {
								// For example, a row {"user":"a","pass":"b"} calls
								// getUserData("a","b"); a missing key throws JSONException, which
								// is caught and printed.
								JSONObject jo=new JSONObject(value);
								if(DebugListen!=null){
									DebugListen.getUserData(jo.getString("user"), jo.getString("pass"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} 
					}).create(); 
					ad.show();
				} catch (Exception e) {
				}

			}
		});
		
	}
	public void setDebugListen(DebugListen debugListen){
		DebugListen=debugListen;
	}
	
	/**
	 * Does nothing in release builds; otherwise it reads first and writes once the read's handler
	 * fires.
	 */
	public void saveUserData(final String username,final String password){
		if(!ZD_URL.Release){
			final List<JSONArray> list=new ArrayList<JSONArray>();
			Handler handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					System.out.println("返回了:"+list.size());
					JSONArray js;
					if(list.size()>0){
						js=list.get(0);
					}else{
						// No stored array counts as no saved accounts, so the first save starts a
						// fresh array.
						js=new JSONArray();
					}
					try {
						save(js,username,password);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			};
			getString(context, list, handler);
		}
	}
	
	private void save(JSONArray js,String username,String password) throws JSONException{
		boolean has=false;
		// Accounts are matched by user name and the pass is overwritten. The loop stops at the
		// first match, so a later entry with the same user stays untouched.
		for(int i=0;i<js.length();i++){
			JSONObject jso=js.getJSONObject(i);
			String user=jso.getString("user");
			if(username.equals(user)){
				js.getJSONObject(i).remove("user");
				js.getJSONObject(i).put("user",username);
				js.getJSONObject(i).put("pass", password);
				has=true;
				break;
			}
		}
		// An unknown user is appended at the end of the array.
		if(!has){
			JSONObject jo=new JSONObject();
			jo.put("user", username);
			jo.put("pass", password);
			js.put(jo);
		}
		final List<JSONArray> list=new ArrayList<JSONArray>();
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				System.out.println("返回了:"+list.size());
				if(list.size()>0){
					System.out.println("保完:"+list.get(0).length());
				}

			}
		};
		// The full merged array is sent, replacing what was stored.
		saveString(context, js, list, handler);
	}

	private void getString(Context context,String s){
		
	}
	
	/**
	 * A read is a saveString call with a null value, which sends no content and leaves
	 * must_refresh off.
	 */
	private void getString(Context context, List list,Handler handler){
		 saveString(context, null, list, handler);
	 }
	private void saveString(Context context,JSONArray value, List list,Handler handler) {
		HTTP_Config http_Config = new HTTP_Config();
		http_Config.setMust(true);// 必须读网络，与缓存无关
		http_Config.setMemCache(false);
		http_Config.setFileCache(true);
		// A forced refresh happens only when there is a value to write.
		http_Config.setMust_refresh(value!=null);
		http_Config.setSaveSD(true);
		ZD_JSON_lxf json_lxf = new ZD_JSON_lxf(null, null);
		if (value != null) {
			StringBuffer stringBuffer = new StringBuffer();
			try {
				JSONObject jsonjson=new JSONObject();
				// The body wraps the array, for example {"array":[{"user":"a","pass":"b"}]},
				// matching the key the response parser reads.
				jsonjson.put("array",value);
				stringBuffer.append(jsonjson.toString());
				
				http_Config.setContent(stringBuffer);
			} catch (Exception e) {
			}
		}


		String url; 
		url= ZD_URL_lxf.LOCATION_USERLOGIN_DEMP;

		HTTP_Send.getInstance().setHTTP_Config(http_Config).setRefresh(true).getData(context, url, null, list, handler, new Request_JSON_Rule_Default() {

			@SuppressWarnings("unchecked")
			@Override
			public HTTP_DATA getJson(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("jsonjsonjson:"+(json!=null));
				List list=new ArrayList();
				HTTP_DATA<ZD_Code> hd=new HTTP_DATA<ZD_Code>();
				hd.setList(list);
				ZD_Code zd_c=new ZD_Code();
				if(json!=null){
					try{
						// Code 1 is set only for a non-empty "array"; an empty or absent array
						// leaves the list empty and the code unset, and a parse error sets -201.
						if(json.has("array")){
							JSONArray ja=json.getJSONArray("array");
							if(ja!=null&&ja.length()>0){
								list.add(ja);
								zd_c.getZd_Error().setCode(1);
							}
						}
					}catch(Exception e){
						zd_c.getZd_Error().setCode(-201);
					}
				}
				hd.setT(zd_c);
				return hd;
			}
		});
	}

	public interface  DebugListen{
		public void getUserData(String username,String password);
	}
}
