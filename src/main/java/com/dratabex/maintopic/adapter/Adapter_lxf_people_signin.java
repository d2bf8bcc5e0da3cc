/*
 * Adapts a list of people records into read-only rows showing username, real name, phone, avatar
 * and a sign-in label. getView fills a cached holder for each row and picks the label text and
 * colour from the record's status, while the public handler only refreshes the list when it gets
 * any message.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.tool.MyImageOptions;

import java.util.List;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class Adapter_lxf_people_signin<T> extends BaseAdapter {
	private Context context;
	private Drawable draw_big;
	private List<T> list;
	private AQuery aqList;
	private ImageView icon;
	private TextView count;
	private TextView name;
	private TextView title;
	private int k;
	private TextView address;
	private View body;
	private Resources resource;

	StringBuilder content=new StringBuilder();
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Adapter_lxf_people_signin.this.notifyDataSetChanged();
		}
	};

	public void setK(int k) {
		this.k = k;
	}

	public Adapter_lxf_people_signin(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
		resource=context.getResources();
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

	class Bean {
		ImageView icon;
		TextView username;
		TextView relname;
		TextView phone;
		TextView signin;
	}

	// Holder field shared by the whole adapter and reassigned on every getView call, either from a
	// new inflation or from the recycled row's tag.
	Bean bean=null;

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View _view, ViewGroup viewGroup) {
		View view;
		if (_view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.c_people_signin_item_see_item, null);
			bean.relname = (TextView) view.findViewById(R.id.relname);
			bean.username = (TextView) view.findViewById(R.id.username);
			bean.phone = (TextView) view.findViewById(R.id.phone);
			bean.signin = (TextView) view.findViewById(R.id.signin);
			// 获取基本图
			bean.icon = (ImageView) view.findViewById(R.id.icon);

			view.setTag(bean);
		} else {
			view = _view;
			bean = (Adapter_lxf_people_signin<T>.Bean) view.getTag();
		}

		T t = list.get(position);
		Bean_lxf_people b=(Bean_lxf_people) t;
		bean.username.setTag(b.getId());
		// Appending an empty string converts the value to text; a null becomes the word null
		// instead of being passed to setText.
		bean.username.setText(b.getUsername1() + "");
		bean.relname.setText(b.getRealname() + "");
		bean.phone.setText(b.getPhone() + "");
		
		/*
		 * 加载基本图
		 */
		AQuery aq = aqList.recycle(view);
		aq = aq.id(bean.icon);
		aq.image(b.getIcon(), MyImageOptions.getImageOptions());
		
		// Status 2 gets the signed-in string and one colour list; every other status, including 0
		// or a negative value, gets the other string and colour.
		if(b.getStatus()==2){
			bean.signin.setText(R.string.value_signin_true);
			
			ColorStateList csl = resource.getColorStateList(
					R.color.color_bg_chage1_false);
			// The colour is applied only when the resource lookup returns a list, so otherwise the
			// row keeps its current text colour.
			if (csl != null) {
				bean.signin.setTextColor(csl);
				}
		}else{
			bean.signin.setText(R.string.value_signin_false);
			
			ColorStateList csl = resource.getColorStateList(
					R.color.color_bg_chage1_true);
			if (csl != null) {
				bean.signin.setTextColor(csl);
				}
		}
		return view;
	}
}
