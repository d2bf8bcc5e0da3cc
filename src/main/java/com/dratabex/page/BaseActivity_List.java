/*
 * Base for screens showing one pull-to-refresh XListView backed by a list and an adapter.
 * initAction_list wires them together and builds the Handler that every load result passes
 * through; until it succeeds getHandler returns null and start would fail. start sends the
 * Integer.MAX_VALUE sentinel, which clears the list, resets paging and asks the view to load more,
 * while every other message code is treated as the outcome of a load.
 */
package com.dratabex.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.dratabex.R;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.tool.ToastUtil;
import com.elletor.HTTP_MESSAGE;

import java.util.List;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public abstract class BaseActivity_List extends BaseActivity {

	/**
	 * Fetches the next page; called when the user pulls up to load more.
	 */
	protected abstract void load();
	
	protected void start(){
		getHandler().sendEmptyMessage(Integer.MAX_VALUE);
	}
	
	@Override
	protected void refreshPage(View v) {
		dismAll();
		start();
	}
	
	private Handler handler = null;
	/**
	 * Any null argument returns early, leaving the handler unset.
	 */
	protected void initAction_list(List list,XListView listview,BaseAdapter adapter){
		if(adapter == null){
			System.err.println("adapter is null");
			return;
		}
		if(list == null){
			System.err.println("list is null");
			return;
		}
		if(listview == null){
			System.err.println("listview is null");
			return;
		}
		//去掉点击之后的背景色
		listview.setSelector(R.drawable.listviewbg_none);
		//设置适配器
		listview.setAdapter(adapter);
		//设置handler
		handler = setHandler(list,listview,adapter);
		//初始化动作
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-load is turned off before refreshing so refresh and load-more cannot
				// overlap; the handler turns both back on after each result.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					start();
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					load();
				}
			}
		
		});
	}
	
	protected Handler getHandler(){
		return handler;
	}
	
	protected Handler setHandler(final List list,final XListView listview,final BaseAdapter adapter){
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Sentinel from start: only the list is emptied here, then the shared tail below
				// resets paging and starts a load.
				if(msg.what == Integer.MAX_VALUE){
					list.clear();
				}else{
					toHandleMessage(msg);
					loadFinish();
					// -1 carries an error text in obj and -2 means no network; both return early,
					// so pageIndex and the adapter are left as they were.
					if (msg.what == -1) {
						showError(msg.obj.toString());
						listview.stopLoadMore();
						listview.stopRefresh();
						listview.setPullRefreshEnable(true);
						listview.setPullLoadEnable(true);
						return;
					}
					if(msg.what == -2){
						showNoNetwork();
						listview.stopLoadMore();
						listview.stopRefresh();
						listview.setPullRefreshEnable(true);
						listview.setPullLoadEnable(true);
						return;
					}
					// Other codes are parsed as a response: success needs a positive code and a
					// non-empty list, an empty list shows the error layout, and a filled one only
					// shows a toast.
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					// 成功
					if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() >0) {
						dismAll();
						loadSuccess();
					}else if(zc != null){
						if(list.size() <1){
							//显示空
							showErrorLayout(zc);
						}else{
							ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
						}
					}
				}
				// An empty list gives page 1, and exactly 40 rows give page 3.
				int nowtempListNum = list.size();
				// Rounded up, so a short last page is not requested again: 45 rows at 20 give page 4.
				pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);
				adapter.notifyDataSetChanged();
				// After a reset the view starts loading again; after a load, subclasses are told
				// through loadEndForNet.
				if(msg.what == Integer.MAX_VALUE){
					listview.startLoadMore();
				}else{
					System.out.println("数据加载完毕_更新");
					loadEndForNet();
				}
			};
		};
		return handler;
	}
	
	protected void showErrorLayout(ZD_Code zc){
		showError(zc.getZd_Error().getMessage());
	}
	
	protected void toHandleMessage(Message msg){
		
	}
	
	protected void loadFinish(){
		
	}
	
	protected void loadSuccess(){
		
	}
	
	protected void loadEndForNet(){
		
	}
	
}
