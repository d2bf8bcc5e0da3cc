/*
 * Searches communities by keyword and pages the results into an XListView whose first header is
 * the search bar. The submit button stores the keyword, clears the list and starts a load-more,
 * whose load() sends page, page size and keyword to HTTP_Controller. HTTP_Controller fills the
 * shared list and reports to handler, which works out the next page, removes repeated ids and
 * turns both pull gestures back on. Join-state changes come from the adapter's buttons or from the
 * detail screen's result and are kept in map, so that back() returns RESULT_OK only when one of
 * them is true.
 */
package com.dratabex.activity.aboutold.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_com;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.maxwin.view.XListView;

public class SearchComListActivity extends BaseActivity{

	private String TAG="SearchComListActivity";

	private XListView listview;
	private Adapter_lxf_com<Bean_community_detail> adapter_alr;
	/**
	 * Shared by three parties: HTTP_Controller.getList appends pages into this list, the adapter
	 * shows it, and handler removes repeated ids from it in place.
	 */
	private List<Bean_community_detail> list=new ArrayList<Bean_community_detail>();
	private int pageIndex=1;
	private int pageSize=10;


	/**
	 * The keyword is taken only when submit is pressed, so later pages keep using it even if the
	 * input text has changed since.
	 */
	private String str="";
	private View  search_submit;
	private EditText search_input;
	private View a_search_head;


	final int requestCodeComDetail=1;
	/**
	 * Keys are list indexes, already shifted past the headers. A true value means that row's join
	 * state changed, and back() looks for any true.
	 */
	Map<Integer,Boolean> map=new HashMap<Integer,Boolean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_search);
		initView();
		initAction();
	}

	private void initAction() {

		Adapter_lxf_com.ButtonListenAdapter ButtonListen=new Adapter_lxf_com.ButtonListenAdapter(){
			// Any form other than 1 stores false for the row, but the "ischange" extra is set
			// either way.
			public void getSatte(int form,int position){
				map.put(position,form==1);
				getIntent().putExtra("ischange",true);
			}
		};
		listview.addHeaderView(a_search_head);
		adapter_alr=new Adapter_lxf_com<Bean_community_detail>(activity,list);
		adapter_alr.setButtonListen(ButtonListen);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-load is switched off before reloading from page 1, so a load-more cannot
				// run against the list while it is being cleared; handler switches it back on.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex=1;
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("keyword",str.trim());
				// The response rows are appended into list, and handler is then sent a message
				// whose what is 1 on success.
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list,HTTP_TYPE_DRATABEX.GET_COM_SEARCH_LIST(), true, params);

			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					load();
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("position:"+position);
				// the list view has two header rows before the first item
				if(position>=2){
					int cid=0;
					String cname;
					Intent intent=new Intent();
					// For example, clicked row 5 becomes list index 3, which is also sent as
					// "position" so onActivityResult can update that same row.
					position-=2;
					int i=position;
					cid=list.get(i).getId();
					cname=list.get(i).getCname();
					intent.putExtra("cid",cid);
					intent.putExtra("cname",cname);
					intent.putExtra("position",i);
					intent.setClass(context, CommunityIntroActivity.class);
					try {
						startActivity(view,intent,activity,1,1,false);
					} catch (Exception e) {
					}
				}


			}
		});

		search_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// VerificationInput returns true when the input fails its check, so a search runs
				// only on valid input.
				if (!ToolHelp.VerificationInput(context,null,search_input)) {
					str=search_input.getText().toString();
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex=1;
					// Triggers the load-more path (onLoadMore, then load()) with pageIndex reset
					// to 1 against the emptied list.
					listview.startLoadMore();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("data:"+data);
		// The detail screen returns the "position" it was given. Its row gets jointype 0 when
		// "isdelcom" is set and 1 otherwise, and the row is marked as changed.
		if(requestCode==requestCodeComDetail&&data!=null){
			boolean ischange=data.getBooleanExtra("ischange",false);
			if(ischange){
				boolean isdelcom = data.getBooleanExtra("isdelcom", false);
				getIntent().putExtra("ischange",true);
				int position=data.getIntExtra("position", -1);
				if(position>=0){
					list.get(position).setJointype(isdelcom?0:1);
					adapter_alr.notifyDataSetChanged();
					map.put(position,true);
				}
			}
		}
	}
	@Override
	public void back() {
		super.back();
		// 遍历Map集合
		Set<Integer> keys = map.keySet();
		for (Integer integer : keys) {
			if(map.get(integer)){
				ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, true);
				getIntent().putExtra("isaddcom",true);
				setResult(Activity.RESULT_OK, getIntent());
				break;
			}
		}
	}


	Handler handler= new Handler() {  
		public void handleMessage(Message msg) {
			// The next page comes from the list size: 25 items with pageSize 10 gives 25/10 = 2,
			// so the next page is 3. This size is counted before duplicates are removed below.
			int nowtempListNum=list.size();
			int halftempListNum=nowtempListNum/pageSize;
			pageIndex=halftempListNum+1;
			try {
				int count=msg.getData().getInt("count");
				if(count<pageSize&&msg.arg1<=0){
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch(msg.what) {  
			case 1:
				moveData_review(list);
				break;
			// Failures show msg.obj as a toast. An arg1 of -202 also opens the login screen.
			default:
				Toast.makeText(context, ""+msg.obj, Toast.LENGTH_SHORT).show();
				if (msg.arg1==-202) {
					startActivity(null,new Intent(context,LoginActivity.class),context,1);
				}
			} 
			// Runs after every outcome, undoing the disabling done in onRefresh and onLoadMore.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			System.out.println("数据加载完毕_更新");
		}  
	};  


	private void initView() {
		listview=(XListView)findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_none);


		TextView title=(TextView)findViewById(R.id.title);
		title.setText(context.getResources().getString(R.string.value_com_Search));

		a_search_head=LayoutInflater.from(context).inflate(R.layout.a_search_head, null);
		search_submit = a_search_head.findViewById(R.id.search_submit);
		search_input=(EditText)a_search_head.findViewById(R.id.search_input);
		search_input.setHint(R.string.value_search_hint_com);

		findViewById(R.id.content_layout).setVisibility(View.GONE);
	}



	private boolean moveData_review( List<Bean_community_detail> listOld) {
		// removes entries whose id already appeared earlier in the list
		Map<Integer, Bean_community_detail> map=new HashMap<Integer,Bean_community_detail>();
		for (int i = 0; i < listOld.size(); i++) {
			// The first occurrence of an id is kept. For ids [4,7,4], index 2 is removed and i--
			// makes the loop check the element that shifted into that index.
			if (!map.containsKey(listOld.get(i).getId())) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			}else{
				System.out.println("重复 id:"+listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}
		return true;
	}

	@Override
	public void init() {
		// Puts the keyboard on the search box so typing can start at once.
		ShowKeyboard(search_input);
	}


	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}



}
