/*
 * Adapts a list of people records into rows where the verify, pay and take states can each be
 * toggled, with a progress bar shown while a request runs. A click handled by MyListenter sets the
 * record's flag to -1 (pending), updates the row's widgets, and passes the adapter's handler to
 * Controller_lxf_topic.check_status. The reply arrives in that handler, which clears the pending
 * value, sets the final flag on success, reloads the activity header and refreshes the list.
 * getView reads the same flags to choose which widgets show and which listener each one gets, so
 * the flag values (0, negative, positive) are the state these parts share.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.activity.PeopleMangerActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.dratabex.tool.LayerShow;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_people_manger<T> extends BaseAdapter {
	private Context context;
	private Drawable draw_big;
	private ImageOptions options;
	private List<T> list;
	private AQuery aqList;
	private ImageView icon;
	private PeopleMangerActivity activity;
	private TextView count;
	private TextView name;
	private TextView title;
	private int k;
	private TextView address;
	private View body;

	StringBuilder content=new StringBuilder();
	/**
	 * Receives check_status results: arg2 is the row position, arg1 the id of the clicked view,
	 * what is 1 on success, obj carries the message text and the data bundle carries isAdd.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			int positoin = msg.arg2;
			T t = list.get(positoin);
			boolean isAdd=msg.getData().getBoolean("isAdd");
			Bean_lxf_people b=(Bean_lxf_people) t;

			// 先清除进行中的状态
			switch (msg.arg1) {
			case R.id.layout_action_1:
				// Verify clicks are only wired when verify is 0, so clearing the pending state
				// means going back to 0.
				b.setVerify(0);
				break;
			case R.id.state_buttonleft:
				// Restores the value from before the click: an add started from 0 and a removal
				// from 1, so isAdd picks 0 or 1.
				b.setIs_pay(isAdd?0:1);
				break;
			case R.id.state_buttonright:
				b.setIs_take(isAdd?0:1);
				break;
			default:
				break;
			}

			// On success the flag becomes 1 for an add and 0 for a removal. On any other result it
			// keeps its previous value from the switch above, and an error toast shows the position.
			switch (msg.what) {
			case 1:
				// Success refetches the activity's data through loadHead and shows the returned
				// message as a type 3 toast.
				activity.loadHead();//重新获取数据
				LayerShow.Toast(activity, 3, msg.obj.toString());
				switch (msg.arg1) {
				case R.id.layout_action_1:
					b.setVerify(isAdd?1:0);
					Adapter_lxf_people_manger.this.notifyDataSetChanged();
					return;
				case R.id.state_buttonleft:
					b.setIs_pay(isAdd?1:0);
					Adapter_lxf_people_manger.this.notifyDataSetChanged();
					return;
				case R.id.state_buttonright:
					b.setIs_take(isAdd?1:0);
					Adapter_lxf_people_manger.this.notifyDataSetChanged();
					return;
				default:
					break;
				}
				break;
			default:
				LayerShow.Toast(activity, 2, msg.obj.toString() + "=" + msg.arg2);
				break;
			}
			
			// Reached on failure, or on success when arg1 matches none of the three ids, so the
			// restored pre-click value is redrawn.
			Adapter_lxf_people_manger.this.notifyDataSetChanged();
		}
	};

	public void setK(int k) {
		this.k = k;
	}

	public Adapter_lxf_people_manger(Context context,
			PeopleMangerActivity activity, List<T> list) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		aqList = new AQuery(context);
		options = new ImageOptions();
		// This one options object is reused for every row's icon; fallback is the drawable AQuery
		// shows when the image cannot be loaded.
		options.round = 100000;
		options.fallback = R.drawable.myimage_default;
		options.animation = R.anim.showimage_anim;
		options.ratio = Float.MAX_VALUE;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public T getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	/**
	 * View holder cached in each row's tag, so getView looks up child views only when a row is
	 * first inflated.
	 */
	class Bean {
		ImageView icon;
		TextView username1;
		TextView address;
		
		//用于显示
		View layout1;
		View layout2;

		TextView webview2;
		CheckBox state_buttonleft;
		CheckBox state_buttonright;
		TextView state_message;
		ProgressBar state_pb;
		ProgressBar state_pb_actionleft;
		ProgressBar state_pb_actionright;
		View big;/* big画布 */
	}

	/**
	 * Click listener bound to one row and one record; it finds the row's widgets again from the
	 * view passed in, so it can switch them to the progress state at click time, before any list
	 * refresh.
	 */
	class MyListenter implements View.OnClickListener {
		final Adapter_lxf_people_manger<T>.Bean bean = new Bean();
		int position;
		int id;
		View view;
		final Bean_lxf_people b;
		boolean isAdd=true;

		public MyListenter(int position, int id, View view,
				Bean_lxf_people b,boolean isAdd) {
			this.position = position;
			this.view = view;
			this.b=b;
			this.id = id;
			this.isAdd=isAdd;
			bean.layout1=view.findViewById(R.id.layout_action_1);
			bean.layout2=view.findViewById(R.id.layout_action_2);
			bean.state_buttonleft=(CheckBox) view.findViewById(R.id.state_buttonleft);
			bean.state_buttonright=(CheckBox) view.findViewById(R.id.state_buttonright);
			bean.state_message=(TextView) view.findViewById(R.id.state_message);
			bean.state_pb=(ProgressBar) view.findViewById(R.id.state_pb);
			bean.state_pb_actionleft=(ProgressBar) view.findViewById(R.id.state_pb_actionleft);
			bean.state_pb_actionright=(ProgressBar) view.findViewById(R.id.state_pb_actionright);
			
		}

		@Override
		public void onClick(View v) {
			// Status code sent with the request: 1 for verify, 2 or 3 for adding pay or take, -2
			// or -3 for removing them; for example, a click on a selected pay box (isAdd false)
			// sends -2.
			int status = 0;
			switch (v.getId()) {
			case R.id.layout_action_1:
				status = 1;
				
				bean.state_message.setVisibility(View.GONE);
				bean.state_pb.setVisibility(View.VISIBLE);
				// -1 marks the request as pending, so if getView redraws the row before the reply,
				// the row keeps the progress bar and has no listener, which blocks repeat clicks.
				b.setVerify(-1);
				break;
			case R.id.state_buttonleft:
				bean.state_buttonleft.setSelected(false);
				bean.state_buttonleft.setVisibility(View.GONE);
				bean.state_pb_actionleft.setVisibility(View.VISIBLE);
				b.setIs_pay(-1);
				if(isAdd){
					status = 2;
				}else{
					status = -2;
				}
				
				break;
			case R.id.state_buttonright:
				bean.state_buttonright.setSelected(false);
				bean.state_buttonright.setVisibility(View.GONE);
				bean.state_pb_actionright.setVisibility(View.VISIBLE);
				b.setIs_take(-1);
				
				if(isAdd){
					status = 3;
				}else{
					status = -3;
				}
				
				break;
			default:
				break;
			}

			// The reply comes back through handler with the position and clicked id, which the
			// handler uses to find the record and the flag to update.
			Controller_lxf_topic.check_status(context, handler, new Object(), id,
					status, position, v.getId(),isAdd);
		}

	}

	@Override
	public View getView(int position, View _view, ViewGroup viewGroup) {
		Adapter_lxf_people_manger<T>.Bean bean;
		View view;
		// Inflates and caches the holder only for new rows; a recycled row reuses the holder from
		// its tag.
		if (_view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.c_people_manger_item_see, null);
			bean.address=(TextView) view.findViewById(R.id.address);
			bean.username1 = (TextView) view.findViewById(R.id.username);
			// 获取基本图
			bean.icon = (ImageView) view.findViewById(R.id.icon);

			bean.layout1=view.findViewById(R.id.layout_action_1);
			bean.layout2=view.findViewById(R.id.layout_action_2);
			
			bean.state_buttonleft=(CheckBox) view.findViewById(R.id.state_buttonleft);
			bean.state_buttonright=(CheckBox) view.findViewById(R.id.state_buttonright);
			bean.state_message=(TextView) view.findViewById(R.id.state_message);
			bean.state_pb=(ProgressBar) view.findViewById(R.id.state_pb);
			bean.state_pb_actionleft=(ProgressBar) view.findViewById(R.id.state_pb_actionleft);
			bean.state_pb_actionright=(ProgressBar) view.findViewById(R.id.state_pb_actionright);

			view.setTag(bean);
		} else {
			view = _view;
			bean = (Adapter_lxf_people_manger<T>.Bean) view.getTag();
		}

		T t = list.get(position);
		final Bean_lxf_people b=(Bean_lxf_people) t;
		bean.username1.setTag(b.getId());
		bean.username1.setText(b.getUsername1() + "");
		String address=b.getAddress();
		// An address that is null or only one character long hides the field.
		if(address!=null&&address.length()>1){
			bean.address.setVisibility(View.VISIBLE);
			bean.address.setText("" + address);
		}else{
			bean.address.setVisibility(View.GONE);
		}
		
		//状态
		System.out.println("id:"+b.getId());
		System.out.println("getVerify:"+b.getVerify());
		System.out.println("getIs_pay:"+b.getIs_pay());
		// Verify 0 shows the verify action, a negative value shows its progress bar, and any
		// positive value switches to the pay and take checkboxes.
		if(b.getVerify()==0){
			bean.layout1.setVisibility(View.VISIBLE);
			bean.layout2.setVisibility(View.GONE);
			System.out.println("显示layout1");
			bean.state_message.setVisibility(View.VISIBLE);
			bean.state_pb.setVisibility(View.GONE);
			bean.layout1.setOnClickListener(new MyListenter(position,b.getId(), view,b,true));
		}else if(b.getVerify()<0){
			bean.layout1.setVisibility(View.VISIBLE);
			bean.layout2.setVisibility(View.GONE);
			bean.layout1.setOnClickListener(null);
			bean.state_message.setVisibility(View.GONE);
			bean.state_pb.setVisibility(View.VISIBLE);
		}else{
			bean.layout1.setVisibility(View.GONE);
			bean.layout2.setVisibility(View.VISIBLE);
				System.out.println("=========================:b.getIs_pay()"+b.getIs_pay());
				// Each checkbox follows the same three states: 0 is unselected and a click adds,
				// negative is pending with only the progress bar, positive is selected and a click
				// removes.
				if(b.getIs_pay()==0){
					bean.state_buttonleft.setSelected(false);
					bean.state_buttonleft.setVisibility(View.VISIBLE);
					bean.state_pb_actionleft.setVisibility(View.GONE);
					bean.state_buttonleft.setOnClickListener(new MyListenter(position,b.getId(),view,b,true));
				}else if(b.getIs_pay()<0){
					bean.state_buttonleft.setVisibility(View.GONE);
					bean.state_pb_actionleft.setVisibility(View.VISIBLE);
				}else{
					System.out.println("=========================:");
					bean.state_buttonleft.setSelected(true);
					bean.state_buttonleft.setVisibility(View.VISIBLE);
					bean.state_pb_actionleft.setVisibility(View.GONE);
					
					bean.state_buttonleft.setOnClickListener(new MyListenter(position,b.getId(),view,b,false));
				}
				
				if(b.getIs_take()==0){
					bean.state_buttonright.setSelected(false);
					bean.state_buttonright.setVisibility(View.VISIBLE);
					bean.state_pb_actionright.setVisibility(View.GONE);
					bean.state_buttonright.setOnClickListener(new MyListenter(position,b.getId(),view,b,true));
				}else if(b.getIs_take()<0){
					bean.state_buttonright.setVisibility(View.GONE);
					bean.state_pb_actionright.setVisibility(View.VISIBLE);
				}else{
					bean.state_buttonright.setSelected(true);
					bean.state_buttonright.setVisibility(View.VISIBLE);
					bean.state_pb_actionright.setVisibility(View.GONE);
					
					bean.state_buttonright.setOnClickListener(new MyListenter(position,b.getId(),view,b,false));
				}
		}
		
		/*
		 * 加载基本图
		 */
		AQuery aq = aqList.recycle(view);
		aq = aq.id(bean.icon);
		aq.image(b.getIcon(), options);

		return view;
	}
}
