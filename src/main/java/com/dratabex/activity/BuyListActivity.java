/*
 * Builds and edits the list of shop items for a group buy. Items are added or changed through a
 * chain of screens: an image picker, then the item editor. Each item that comes back is merged
 * into `list` by addList, and once tid is positive every change to the list is pushed by sendData.
 * sendData creates the buy, or sends an edit with deleteList and addImageList when both isChange
 * and success are set. Server replies arrive on three Handlers, which assign ids, switch between
 * the manage view and the editing view (isManage, applied by changeLayout) and fill the list.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_buys;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.tool.TimeUtils;
import com.tool.help.HelpShow2;
import com.tool.imageselect.SelectImageLayerActivity;

import java.util.ArrayList;
import java.util.List;

//套餐列表



public class BuyListActivity extends BaseActivity {
	private Adapter_lxf_buys<Bean_lxf_buy_shop>adapter;
	private List<Bean_lxf_buy_shop> list=new ArrayList<Bean_lxf_buy_shop>();//添加的商品列表
	/**
	 * Ids handed to the server calls in sendData; addId copies them onto the list items in order
	 * and then empties it.
	 */
	private List<Integer>idList=new ArrayList<Integer>();
	
	/**
	 * Ids of removed items, sent only with the edit request and cleared by addId after a server
	 * reply.
	 */
	private List<Integer> deleteList = new ArrayList<Integer>();//需要删除的商品列表
	private List<String> addImageList = new ArrayList<String>();//需要增加的商品图片列表

    private TextView tool_bar_title;
    private ImageView tool_bar_right1;
    private View tool_bar_right2;
    private View tool_bar_loading;
    private ListView listview;
    private View buy_add,buy_next;
    private View buy_edit;
    private View buy_info;
    private View buy_manage_true,buy_manage_false;
    /**
     * Request codes that onActivityResult uses to tell the image picker, the item editor and the
     * buy details screen apart.
     */
    protected int code_switch_selectimage=1;
    protected int code_switch_getbean=2;
    protected int code_switch_getbean2=3;
    /**
     * Taken from the "id" extra of the first returned item intent while still zero, then passed to
     * the editor and sent with the buy.
     */
    private int cid;
    private Bean_lxf_buy bean_lxf_buy =new Bean_lxf_buy();
    
    private boolean isManage=false;//是否是管理模式
    /**
     * Set when the user enters editing from manage mode; together with success it makes sendData
     * send an edit instead of a create, and back() uses it to return to manage mode.
     */
    private boolean isChange=false;//是否增加了商品或者默认了商品
    private int tid=0;
    private String tname="";
    /**
     * Merges any item carried by the launching intent, then loads an existing buy when tid is
     * positive; the reply is handled by handlerList.
     */
    private void initData(){

    	try {
                 addList(getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
  
    	
    	if(tid>0 ){
    		Controller_lxf_topic.getContent_buy(context, handlerList,bean_lxf_buy,tid);
    	}
    	
    }
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.a_buy_list);
    	adapter=new Adapter_lxf_buys<Bean_lxf_buy_shop>(context,list);
    
        
    	initView();
        
    	initAction();
    	changeLayout(isManage);
        // tid defaults to 0 when the extra is absent, which keeps changeSend and initData from
        // contacting the server.
        tid=getIntent().getIntExtra("tid", tid);
    	System.out.println("tid:"+tid);
    	
        
    }
    
    /**
     * Pushes the whole list after each local change, but only for a buy that already has a
     * positive tid.
     */
    private void changeSend(){
    	System.out.println("isManage:"+isManage);
    	System.out.println("tid:"+tid);
    	if(tid>0){
    		sendData();}
    	
    	
    }
    
    /**
     * Offers delete or replace on long press, and only in editing mode; in manage mode the press
     * does nothing.
     */
    private void showSelect(View view,final int position){
    	if (!isManage) 
      	{
    		ToolHelp.Listen listendel=new ToolHelp.Listen(){
				@Override
				public void onClick(View view) {
					// The id is recorded before removal so that the edit request can tell the
					// server which item went away.
					deleteList.add(list.get(position).getId());
					list.remove(position);
					adapter.notifyDataSetChanged();
					changeSend();
				}};
			ToolHelp.Listen listenreset=new ToolHelp.Listen(){
				@Override
				public void onClick(View view) {
					// Replacing restarts the picker flow with this index, so the edited result
					// overwrites this row instead of adding a new one.
					addBuyShop(position);
				}};
    		ToolHelp.showSelect(context,listendel,listenreset).showAtLocation(view, Gravity.CENTER, 0, 0);
		}
       
    }

    private void showEditMessage(View anchor,final int position){
    	final Bean_lxf_buy_shop bean_lxf_buy_shop=list.get(position);
    	if(bean_lxf_buy_shop==null){
    		Log.e("bean_lxf_buy_shop:"+bean_lxf_buy_shop,"error");
    		return;
    	}
        
    	View view=View.inflate(context, R.layout.tool_show_buy_message_edit, null);
    	final PopupWindow pw=ToolHelp.showMessage(context,view);
    	((TextView)view.findViewById(R.id .tool_bottom_content_text)).setText(R.string.value_edit);
    	TextView tool_title=(TextView)view.findViewById(R.id.tool_title);
    	TextView tool_oldprice=(TextView)view.findViewById(R.id.tool_oldprice);
    	TextView tool_oldprice2=(TextView)view.findViewById(R.id.tool_oldprice2);
    	TextView tool_nowprice=(TextView)view.findViewById(R.id.tool_nowprice);
    	TextView tool_limit=(TextView)view.findViewById(R.id.tool_limit);
    	TextView tool_content=(TextView)view.findViewById(R.id.tool_content);
    	
    	tool_title.setText(bean_lxf_buy_shop.getName());
    	tool_oldprice.setText(bean_lxf_buy_shop.getOldprice());
    	// setFlags replaces every paint flag with strike-through alone, while the current price
    	// below clears only that bit and keeps the rest.
    	tool_oldprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
    	
    	tool_nowprice.getPaint().setFlags(tool_nowprice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    	tool_nowprice.setText(bean_lxf_buy_shop.getNowprice());
    	// With a stock limit the count is shown; without one a fixed text is shown instead.
    	if(bean_lxf_buy_shop.isStocklimit()){
    		tool_limit.setText(bean_lxf_buy_shop.getStockcount()+"");
    	}
    	else{
    		tool_limit.setText(R.string.value_stock_false);
    	}
    	tool_content.setText(bean_lxf_buy_shop.getContent());
    	
    	View tool_bottom=view.findViewById(R.id.tool_bottom);
    	// In manage mode the popup is read-only, because the edit button is hidden.
    	if(isManage){
    		tool_bottom.setVisibility(View.GONE);
    	}
    	
    	tool_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				ToolHelp.setBundle(intent, position);
				// Opens the editor with the item's current image and id 0; the position stored in
				// the intent lets addList overwrite this row.
				openEdit(intent,bean_lxf_buy_shop.getImage().getImage(),0);
				if(pw!=null&&pw.isShowing()){
					pw.dismiss();
				}
			}
		});
    	pw.showAtLocation(anchor,Gravity.CENTER, 0, 0);
    }
    
    private void showInfoMessage(View anchor,Bean_lxf_buy bean_lxf_buy){
    	if(bean_lxf_buy==null){
    		Log.e("bean_lxf_buy:"+bean_lxf_buy,"error");
    		return;
    	}
    	View view=View.inflate(context, R.layout.tool_show_buy_message_info, null);
    	PopupWindow pw=ToolHelp.showMessage(context,view);

    	TextView buy_name=(TextView)view.findViewById(R.id. buy_name);
    	buy_name.setText(bean_lxf_buy.getTitle()+"");
    	TextView buy_count=(TextView)view.findViewById(R.id. buy_count);
    	buy_count.setText(bean_lxf_buy.getCount()+"");

    	TextView buy_type=(TextView)view.findViewById(R.id. buy_type);
    	// A true type selects value_buy_type_false and a false type selects value_buy_type_true.
    	buy_type.setText(bean_lxf_buy.isType()?R.string.value_buy_type_false:R.string.value_buy_type_true);

    	TextView buy_start_time=(TextView)view.findViewById(R.id. buy_start_time);
    	TextView buy_end_time=(TextView)view.findViewById(R.id. buy_end_time);
    	buy_start_time.setText(TimeUtils.getTime2(bean_lxf_buy.getStart_time()));
    	buy_end_time.setText(TimeUtils.getTime2(bean_lxf_buy.getEnd_time()));
    	
    	TextView buy_phone=(TextView)view.findViewById(R.id. buy_phone);
    	buy_phone.setText(bean_lxf_buy.getPhone()+"");

    	TextView buy_address=(TextView)view.findViewById(R.id. buy_address);
    	buy_address.setText(bean_lxf_buy.getAddress()+"");
    	
    	TextView buy_moneytype=(TextView)view.findViewById(R.id. buy_moneytype);
    	buy_moneytype.setText(bean_lxf_buy.getMoneytype()+"");
    	
    	TextView buy_moneynumber=(TextView)view.findViewById(R.id. buy_moneynumber);
    	buy_moneynumber.setText(bean_lxf_buy.getMoneynumber()+"");
    	
    	pw.showAtLocation(anchor,Gravity.CENTER, 0, 0);
    }
    /**
     * A position of -1 means a new item, which addList later inserts at the top; any other value
     * names the row to replace.
     */
    private void addBuyShop(int position){
    	Intent  intent_selectImage=new Intent(context, SelectImageLayerActivity.class);
		//小图片
		intent_selectImage.putExtra("maxdim", ToolHelp.maxDim);
		intent_selectImage.putExtra("crop", true);
		intent_selectImage.putExtra("code", true);
		
		ToolHelp.setBundle(intent_selectImage, position);//这个位置是在选择图片完成后编辑跳转时需要
		
		startActivityForResult(intent_selectImage,code_switch_selectimage);
    }
   
    private void initAction(){
    	listview.setAdapter(adapter);
    	
    	listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				showSelect(view,position);
				return true;
			}
		});
    	
    	listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				showEditMessage(view,position);
			}
		});
    	
    	buy_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches from manage mode to editing and marks the buy as changed, so the next
				// sendData sends an edit.
				isManage=false;
				isChange=true;
		    	changeLayout(isManage);
			}
		});
    	
       	
    	buy_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		
				goActivity(v,tid,0, 0, bean_lxf_buy.getTitle());
			}
		});
    	buy_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addBuyShop(-1);
			}
		});
    	
    	buy_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AddBuyActivity.class);
				ToolHelp.setBean_lxf_buy(intent, bean_lxf_buy);
				intent.putExtra("id", cid);
				intent.putExtra("isChange", isChange);
				intent.putExtra("verific", VerificationList());//套卖时商品限量需统一
				BaseActivity.startActivity(v, intent, activity, code_switch_getbean2, 1, false);
			}
		});
    	
    	tool_bar_right1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Toast.makeText(context, bean_lxf_buy.isType()?"这里表示散卖喔!":"这里表示套卖喔!", Toast.LENGTH_SHORT).show();
			}
		});
    	
    	tool_bar_right2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	    Intent it = new Intent();
		    	    it.setClass(context, HemaiPeopleManageActivity.class);
		    		   it.putExtra("buyId", tid);//这个是项目ID
		    		   it.putExtra("buyName", tname);//项目名称
		    		   BaseActivity.startActivity(v, it, context, 1);
			}
		});
    	
    	tool_bar_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isManage){
					showInfoMessage(v, bean_lxf_buy);
				}
			}
		});
    } 
    
    /**
     * Returns true as soon as two items differ in effective stock count, where an item without a
     * stock limit counts as 0. Example: limits 5, 5 and one unlimited item give 5, 5, 0, so the
     * third item returns true. An empty list or a single item returns false.
     */
    private boolean VerificationList(){
    	System.out.println("size:" + list.size());
    	int temp = 0;
    	for (int i = 0; i < list.size(); i++) {
			
			Bean_lxf_buy_shop shop = list.get(i);
			int cc = shop.getStockcount();
			
			if(!shop.isStocklimit()){
				cc = 0;
			}
			System.err.println("cc:"+cc);
			if(i==0){
				temp=cc;
			}
			else if(temp!=cc){
				return true;
			}
		}
    	return false;
    }
    
    /**
     * isuser is true only when the stored user id equals uid; the only call passes 0.
     */
    private void goActivity(View view,int id,int uid,int type,String tname) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("tname", tname);
		
		intent.putExtra("id", id);
	
		if (PreferencesUtils.getUserid(context) == uid) {//这个是展示页面是自己发布还是别人发布
			intent.putExtra("isuser", true);
		}else {
			intent.putExtra("isuser", false);
		}
		intent.setClass(context, BuyInfoActivity.class);
		BaseActivity.startActivity(view, intent, context,
				1,true);
	}
    /**
     * In manage mode the title shows the buy's title, or the default text when it is empty, and
     * tname is refreshed for the participant screen. The two toolbar buttons and the two bottom
     * bars are shown or hidden to match isManage.
     */
    private void changeLayout(boolean isManage){
        if(isManage ){
        	//标题栏
			new HelpShow2().isActivityRunning(activity, context,
					new HelpShow2.ShowBean(80
							, tool_bar_title, R.id.help_type_layout_11));
		
        	String name=bean_lxf_buy.getTitle();
        	 tname=bean_lxf_buy.getTitle();//项目名称
        	if(tool_bar_title!=null){
        		if(name!=null&&name.length()>0){
        			tool_bar_title.setText(name);
        		}
        		else{
        			tool_bar_title.setText(R.string.value_buylist);
        		}
        	}
        }
    
        if(tool_bar_right1!=null){
            tool_bar_right1.setVisibility(isManage?View.VISIBLE:View.GONE);
            // The icon follows the buy type on every call, so it must run after bean_lxf_buy has
            // been replaced.
            tool_bar_right1.setImageResource(bean_lxf_buy.isType()?R.drawable.bg_buy_lock_open:R.drawable.bg_buy_lock_close);
        }
    
        if(tool_bar_right2!=null){
            tool_bar_right2.setVisibility(isManage?View.VISIBLE:View.GONE);
        }
        
        if(buy_manage_false!=null){
            buy_manage_false.setVisibility(isManage?View.GONE:View.VISIBLE);
        }
        if(buy_manage_true!=null){
            buy_manage_true.setVisibility(isManage?View.VISIBLE:View.GONE);
        }
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == code_switch_selectimage&&data!=null) {
    		
    		long timex=data.getLongExtra("time", 0);
    		System.out.println("time:"+(timex-System.currentTimeMillis()));
			String path=data.getStringExtra("path");
			int id=data.getIntExtra("id", 0);
			System.out.println("MainActivity path:"+path);
			System.out.println("MainActivity id:"+id);
			// A positive id from the picker is forwarded to the editor, and a path alone is
			// forwarded with id 0. With neither, the user is asked to pick again.
			if(id>0){
				openEdit(data,path,id);
			}
			else if(path!=null){
				openEdit(data,path,0);
			}
			else{
				Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
			}
		}
        if(requestCode == code_switch_getbean){
        	addList(data);
        }
        if(requestCode == code_switch_getbean2){
        	
        	// The details screen returns the whole buy object, which replaces the one held here
        	// before it is sent or shown.
        	bean_lxf_buy=ToolHelp.getBean_lxf_buy(data);//获取buy主体
        	int submit=ToolHelp.getSubmit(data);
        	// A positive submit flag uploads at once and switches to manage mode; otherwise the
        	// screen stays in editing mode.
        	if(submit>0){
        		sendData();
            	isManage=true;
        	}
        	else{
            	isManage=false;
        	}
        	changeLayout(isManage);
        	// The returned intent may also carry an item; addList ignores it when none is present.
        	addList(data);
        }
    }
    private void openEdit(Intent data,String path,int id){
    	Intent intent=new Intent(context,AddBuySignActivity.class);
    	// The position travels from the picker or popup intent into the editor intent and back, so
    	// addList knows which row to overwrite.
    	int position=ToolHelp.getBundle(data);
    	ToolHelp.setBundle(intent, position);
    	if(position>-1){
    		ToolHelp.setBean_lxf_buy_shop(intent, list.get(position));//编辑已有的商品
    	}
    	intent.putExtra("path", path);
    	intent.putExtra("cid", cid);
    	intent.putExtra("id", id);
    	intent.putExtra("from", AddBuySignActivity.from_activity_list);
    	BaseActivity.startActivity(listview, intent, activity, code_switch_getbean, 1, false);
    }
    private void addList(Intent data){
    	
    	Bean_lxf_buy_shop bean_lxf_buy_shop=ToolHelp.getBean_lxf_buy_shop(data);
    	if(bean_lxf_buy_shop!=null){

    		int position=ToolHelp.getBundle(data);
    		if(cid==0){
    			cid=data.getIntExtra("id", cid);
    		}
    		System.out.println("cid:"+cid);
    		System.out.println("position:"+position);
    		if(position>-1){
    			// An existing row keeps its object and takes the new data through moveData, so the
    			// adapter's reference stays valid.
    			list.get(position).moveData(bean_lxf_buy_shop);
    			adapter.notifyDataSetChanged();
    			toTopOrBottomFormListView(listview, position);
    		}
    		else{
    			// New items go to the top, and the list scrolls there to show them.
    			list.add(0, bean_lxf_buy_shop);
    			adapter.notifyDataSetChanged();
    			toTopOrBottomFormListView(listview, 0);
    		}
        	changeSend();
    	}
    }
    
    
    
    
    
    
    
    private void initView(){
		tool_bar_right1=(ImageView)findViewById(R.id.tool_bar_right1);
		tool_bar_right2=findViewById(R.id.tool_bar_right2);
		tool_bar_loading=findViewById(R.id.tool_bar_loading);
		tool_bar_title=(TextView)findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_buylist);
		
		listview=(ListView)findViewById(R.id.listview);
		
		buy_add=findViewById(R.id.buy_add);
		buy_next=findViewById(R.id.buy_next);
		
		buy_edit=findViewById(R.id.buy_edit);
		
		buy_info=findViewById(R.id.buy_info);
		
		buy_manage_false=findViewById(R.id.buy_manage_false);
		buy_manage_true=findViewById(R.id.buy_manage_true);
		
    }
	@Override 
	protected void onResume() {
	    super.onResume();
	}
	
	/**
	 * The scroll is posted, so it runs after the adapter change already queued. The target is
	 * clamped to the list: with 3 rows a target of 7 becomes 2, and with 0 rows the -1 becomes 0.
	 */
	@SuppressLint("NewApi")
	private void toTopOrBottomFormListView(final ListView listView,final int top) {   
		Handler mHandler = new Handler();   
		mHandler.post(new Runnable() {  

			@Override
			public void run() {   
				int _top=top;
				if(_top>=listView.getCount()){
					_top=listView.getCount()-1;
				}
				if(_top<0){
					_top=0;
				}
					listView.smoothScrollToPosition(_top);   
				
			}  
		});  
	}

	/**
	 * Stamps version 1, tid, cid and the current list onto the buy before either request. Both
	 * paths disable the edit button and show the loading bar until a handler restores them.
	 */
	private void sendData() {
		System.out.println("cid:" + cid);
		bean_lxf_buy.setVer(1);
		bean_lxf_buy.setId(tid);// 设置购买id
		bean_lxf_buy.setCid(cid);
		bean_lxf_buy.setShopList(list);
		if (isChange && success) {// 编辑
			buy_edit.setEnabled(false);
			tool_bar_loading.setVisibility(View.VISIBLE);
			Controller_lxf_topic.addTogetherbuy2edit(context, handleredit,
					new Integer(0), idList, deleteList, addImageList,
					bean_lxf_buy);
		} else {// 那么接下来就是创建了
			buy_edit.setEnabled(false);
			tool_bar_loading.setVisibility(View.VISIBLE);
			Controller_lxf_topic.addTogetherbuy2(context, handler,
					new Integer(0), idList, bean_lxf_buy);
		}

	}
	/**
	 * Takes the buy id returned by the server and assigns the returned ids to list items by index.
	 * It also records each item's image path for the next edit. Indexes past the end of the list
	 * are skipped by the empty catch, and idList is emptied at the end.
	 */
	private void addId(List<Integer> idList, int tid) {
		System.out.println("tid:" + tid);
		this.tid = tid;
		deleteList.clear();
		addImageList.clear();
		for (int i = 0; i < idList.size(); i++) {
			try {
				list.get(i).setId(idList.get(i));
				addImageList.add(list.get(i).getImage().getImage());
			} catch (Exception e) {
			}
		}
		idList.clear();
	}
	
	/**
	 * Set after a successful create or load. It decides whether a later sendData edits an existing
	 * buy.
	 */
	boolean success = false;
	/**
	 * Reply to an edit request: what 1 applies the new ids; every reply re-enables the edit
	 * button.
	 */
	Handler handleredit = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("msg.what:" + msg.what);
			System.out.println("msg.obj:" + msg.obj);
			System.out.println("msg.arg1:" + msg.arg1);
			switch (msg.what) {
			case 1:// 成功了
				addId(idList, msg.arg1);
			    
				break;
			}
	
			buy_edit.setEnabled(true);
			tool_bar_loading.setVisibility(View.GONE);

		}
	};

	/**
	 * Reply to a create request: what 1 applies the ids and sets success, and any other code
	 * clears it. A "请登录" message opens the login screen, and every message is shown as a toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("msg.what:" + msg.what);
			System.out.println("msg.obj:" + msg.obj);
			System.out.println("msg.arg1:" + msg.arg1);
			switch (msg.what) {
			case 1:// 成功了
				addId(idList, msg.arg1);
				for (int i = 0; i < idList.size(); i++) {
					System.out.println("id:" + idList.get(i));
				}
				success = true;
				break;
			default:
				success = false;
				break;
			}
			try {
				if (msg.obj.toString().equals("请登录")) {// 自己跳转到登录
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					BaseActivity.startActivity(null, intent, context,
							1, false);
				}
			} catch (Exception e) {
			}
			Toast.makeText(context, "" + msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();

			buy_edit.setEnabled(true);
			tool_bar_loading.setVisibility(View.GONE);

		}
	};
    
    /**
     * Reply to loading an existing buy. The shop list is read from the same bean passed to
     * getContent_buy, and what 1 switches to manage mode and marks success so that later saves are
     * edits.
     */
    Handler handlerList = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isManage=true;
				success = true;
		    	changeLayout(isManage);
		    	list.addAll(bean_lxf_buy.getShopList());
				adapter.notifyDataSetChanged();

				break;
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}

		}
	};
    
	@Override
	public void init() {
		initData();
	}
	@Override
	protected void addManager() {
		}
	@Override
	protected void delManager() {
		}
	@Override
	public void back() {
		if(isChange){
			isChange=false;
			isManage=true;
			changeLayout(isManage);
		}
		else{
			super.back();
		}
	}
	
	

}
