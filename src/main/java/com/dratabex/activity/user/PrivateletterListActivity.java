/*
 * Shows the signed-in user's private-letter conversations in a pull-to-refresh list, one page of
 * 10 at a time, and opens a conversation when a row is tapped. Each request reads the page number
 * from pageIndex and hands the shared list and the handler to HTTP_Controller.getList. When a
 * result message arrives, the handler works out the next page from the list's size, removes rows
 * that repeat a user id, stops both spinners, turns both pull gestures back on and redraws.
 * onCreate must run initData, initView and initAction in that order, because initAction uses the
 * list view that initView looks up.
 */
package com.dratabex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

//私信列表
public class PrivateletterListActivity extends BaseActivity {
    
	/**
	 * Read from the "id" extra, which must be present; when the extras are missing, initData
	 * closes the screen.
	 */
	protected int id;
	private String title;
    private String TAG = "PrivateletterListActivity";
    private XListView listview;
    private Adapter_lxf_people<Bean_lxf_people> adapter_alr;
    private List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>();
    /**
     * One-based page requested next; the handler recomputes it after each response.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_people_see);
        initData();
        initView();
        initAction();
    }
    
    
    
    private void initAction() {
        adapter_alr = new Adapter_lxf_people<Bean_lxf_people>(context, list);
        adapter_alr.setLetter(true);
        listview.setAdapter(adapter_alr);
        listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Turning pull-load off and then checking its flag lets a refresh run only while
				// load-more is off; the handler turns both back on after the response arrives.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					// A refresh clears the old rows and goes back to page 1, so the next response
					// fills the list from the start.
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}
			
			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					load();
				}
			}
			
			// Sends the page number, page size and user id; HTTP_Controller fills the shared list
			// and reports back through the handler.
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);// 页码
				params.put("pc", pageSize);// 条数
				params.put("uid", PreferencesUtils.getUserid(context)); 
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler,
						list, HTTP_TYPE_DRATABEX.GET_FOLLOW_NOT_LETTER_LIST(), true, params);
			}
		});
        
        listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:"+position);
				// Position 0 is skipped and every other position is one ahead of its list index,
				// so position 3 opens the entry at index 2.
				if (position >= 1) {
					int pos = position - 1;
					// Sets all_nums to 0 and redraws the row before the conversation opens.
					list.get(pos).setAll_nums(0);
					adapter_alr.notifyDataSetChanged();
					Intent mIntent = new Intent();
					mIntent.setClass(context, PrivateletterContentActivity.class);
					mIntent.putExtra("uid", list.get(pos).getUserid());
					startActivity(view, mIntent, context, 1, true);
				}
			}
		});
    }



	private void initView() {
        listview = (XListView) findViewById(R.id.listview);
        listview.setColumnNumber(1);
        listview.setSelector(R.drawable.listviewbg_none);
        
        TextView title_bar = (TextView) findViewById(R.id.title);
		// An empty or missing "title" extra falls back to the default string resource.
		if (title != null && title.length() > 0) {
			title_bar.setText(title);
		} else {
			title_bar.setText(context.getResources().getString(
					R.string.value_user_privateletter_title));
		}
    }
    
    
	private void initData() {
		try {
			// Any exception here, such as missing extras, closes the screen through back().
			id = getIntent().getExtras().getInt("id");
			title = getIntent().getExtras().getString("title");
		} catch (Exception e) {
			back();
		}
	}


    
    @Override
    public void init() {
        // Starts the first load through the list's load-more path.
        listview.startLoadMore();
    }

    
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nowtempListNum = list.size();
            // The next page follows from how many rows are already held, for example 23 rows with
            // pageSize 10 gives 23 / 10 + 1 = 3.
            pageIndex = nowtempListNum / pageSize + 1;
            try {
                int count = msg.getData().getInt("count");// 获取记录总条数
                if (count < pageSize && msg.arg1 <= 0) {
                    // 正确加载完毕，但没有加载全部数据，原因：数据总数小于等于现存的数据
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1:// 加载完成
                    moveData_review(list);
                    break;
                default:
                    // An error with arg1 -202 sends the user to the login screen; other errors
                    // only reset the list state below.
                    if (msg.arg1 == -202) {
                        startActivity(null, new Intent(context,
                                LoginActivity.class), context, 1);
                    }
                    break;
            }
            // This runs for every message, successful or not, so the spinners always stop and both
            // gestures are re-enabled.
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            adapter_alr.notifyDataSetChanged();
            System.out.println("数据加载完毕_更新");
        }
    };
    /**
     * 数据处理：去掉用户 id 重复的项
     */
    private boolean moveData_review(List<Bean_lxf_people> listOld) {
        // Keeps the first row seen for each user id and removes any later row with the same id,
        // changing the caller's list in place; the result is always true.
        Map<Integer, Bean_lxf_people> map = new HashMap<Integer, Bean_lxf_people>();
        for (int i = 0; i < listOld.size(); i++) {
            if (!map.containsKey(listOld.get(i).getUserid())) {
                map.put(listOld.get(i).getUserid(), listOld.get(i));
            } else {
                System.out.println("重复 id:" + listOld.get(i).getUserid());
                listOld.remove(listOld.get(i));
                // Steps the index back after a removal so the row that moved into this slot is
                // checked too; for ids [5,7,5,9], removing the second 5 leaves [5,7,9], and 9 is
                // checked next.
                i--;
            }
        }
        return true;
    }
    
    
    
}
