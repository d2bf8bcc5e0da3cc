/*
 * A list adapter that shows push messages. Each row shows the icon, title, display time, content
 * rendered by AssemblyPushMessage, and an unread marker. Tapping a row marks it read on the server
 * and in memory, then parses the item's extras JSON. The open code in that JSON picks the target:
 * an in-app web page, a named activity with typed extras, or an external ACTION_VIEW. The generic
 * list must hold only Bean_lxf_push elements, because getView casts each one.
 */
package com.dratabex.push.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyPushMessage;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.TBActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.push.bean.Bean_lxf_push;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Adapter_lxf_push<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private LinearLayout view_head;

	private AQuery aqList;
	private View head, body;
	private TextView count;
	private ImageView icon;
	private TextView title;
	private TextView name;
	private TextView address;

	public Adapter_lxf_push(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	/**
	 * A view holder kept in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class Bean {
		ImageView icon;
		TextView lettercount;
		TextView content;
		TextView title;
		TextView datetime;
		View relativeLayout1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Bean bean;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(R.layout.i_push_item, null);

			bean.icon = (ImageView) convertView.findViewById(R.id.icon);
			bean.lettercount = (TextView) convertView.findViewById(R.id.lettercount);
			bean.content = (TextView) convertView.findViewById(R.id.content);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.datetime = (TextView) convertView.findViewById(R.id.datetime);
			bean.relativeLayout1 = convertView.findViewById(R.id.relativeLayout1);

			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		T t = list.get(position);
		final Bean_lxf_push b = (Bean_lxf_push) t;

		// 创建AQuery添加图片，传入View目的有效的将查询在视图中搜索。
		AQuery aq = aqList.recycle(convertView);
		// 内部会获取imageView并设置其位图。

		if (b.getFrom_id()==0) {
			// 则显示默认图片
			bean.icon.setImageResource(R.drawable.ic_launcher);
		} else {
			// A from_id of 0 shows the launcher icon; any other value loads the item's icon URL
			// through AQuery bound to this recycled row.
			aq.id(bean.icon).image(b.getIcon(), MyImageOptions.getImageOptions(false));
		}
		
		bean.title.setText(b.getTitle());
		bean.datetime.setText(TimeUtils.getShowTime(b.getCreatetime()));// 请求时间
		AssemblyPushMessage.getSelf().init(context, bean.content, b.getInfo());
		
		// Status 0 shows the unread marker; a click sets status to 1 and hides the marker.
		bean.lettercount.setVisibility((b.getStatus() ==0 ? View.VISIBLE : View.INVISIBLE));
		final View sta_view=bean.lettercount;

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The read status is sent and applied before the extras are parsed, so a
				// JSONException from bad extras still leaves the message marked read.
				try {
					changeStatus(context, b.getId());
					b.setStatus(1);
					sta_view.setVisibility(View.INVISIBLE);
					getJson(context, new JSONObject(b.getExtras()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		return convertView;
	}

	private void getJson(Context context, JSONObject json) {
		System.out.println("插件值:"+json.toString());
		Bean_lxf_push blp = HTTP_JSON_DRATABEX.getContent_push(json, new Bean_lxf_push());
		Intent i = new Intent();
		System.out.println("blp.getOpen():"+blp.getOpen());
		// Open 1 starts TBActivity with the trimmed url, 2 starts the activity named by pagename,
		// and 3 opens the url with ACTION_VIEW; any other code starts nothing.
		switch (blp.getOpen()) {
		case 1:
			i.setClass(context, TBActivity.class);
			i.putExtra("url", blp.getUrl().trim());
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
			// Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			break;
		case 2:
			String pageActivity = blp.getPagename();
			if (pageActivity != null) {
				System.out.println("pageActivity:" + pageActivity);
				i.setClassName(context, pageActivity);
				System.out.println("id:" + blp.getId());
				// The same id goes under four keys, so the target activity can read whichever key
				// it uses.
				i.putExtra("id", blp.getId());
				i.putExtra("tid", blp.getId());
				i.putExtra("cid", blp.getId());
				i.putExtra("aid", blp.getId());
				List<String> valueList = blp.getValueList();
				try {
					for (String s : valueList) {
						// Each entry has the form name:type=value. Type i gives an int, b gives a
						// boolean that is true only for "true", and anything else gives a string;
						// "page:i=3" becomes extra page = 3. An entry without a colon or with a
						// non-numeric int throws, and the shared catch then skips all later
						// entries, though the activity is still started.
						String[] start = s.split("=");
						if (start != null && start.length > 1) {
							System.err.println("key=" + start[0] + "value=" + start[1]);
							String key = start[0];
							String j[] = key.split(":");
							System.err.println("key_c=" + j[0] + "  value_c=" + j[1]);
							if ("i".equals(j[1])) {
								i.putExtra(j[0], Integer.parseInt(start[1]));
							} else if ("b".equals(j[1])) {
								i.putExtra(j[0], ("true".equals(start[1]) ? true : false));
							} else
								i.putExtra(j[0], start[1]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				BaseActivity.startActivity(null, i, context, 1);
			}
			break;
		case 3:
			// 利用Intent打开网络地址
			Uri uri = Uri.parse(blp.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			break;
		}
	}
	/**
	 * Posts the message id to the read-status endpoint. The handler takes no action on the reply,
	 * and a null context sends nothing.
	 */
	protected void changeStatus(Context context, int id) {
		System.out.println("修改查看状态");
		if(context!=null){
			List<Bean_lxf_add> list=new ArrayList<>();
			Handler handler=new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					int arg1 = msg.arg1;
				};
			};
			Map<String, Object> params=new HashMap<String, Object>();
			params.put("id", id);
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.DO_MESSAGE_CHANGE(), true, params);
		}
		
	}
}
