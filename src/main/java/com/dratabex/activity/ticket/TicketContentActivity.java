/*
 * Shows one ticket, whose id comes from the launching intent. init() sends that id to LoadLayout.
 * The listener then takes the first returned bean and fills the title, the content and a large
 * image fetched through AQuery. Only after that data arrives are the two send buttons wired. Each
 * button opens ShowTicketActivity with the same id and a type of 0 or 1.
 */
package com.dratabex.activity.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.message.ShowTicketActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_ticket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TicketContentActivity extends BaseActivity {

	/**
	 * Ticket id from the intent extra "id", defaulting to 0. It is used both for the request and
	 * for the send buttons.
	 */
	private int id = 0;

	private FrameLayout layout_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ticket_content);
		id = getIntent().getIntExtra("id",
				getIntent().getIntExtra("id", 0));
		initView();
	}

	private void loadOne(final FrameLayout layout_one, int id) {
		final List<Bean_lxf_ticket> list = new ArrayList<Bean_lxf_ticket>();
		Map<String, Object> params = new HashMap<String, Object>();

		// The ticket id is the only request parameter.
		params.put("id", id);

		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				// The views are filled only for a positive arg1 with a non-empty result, and only
				// from the first bean.
				if (msg.arg1 > 0 && list.size() > 0) {
					System.out.println("one list:" + list.size());

					Bean_lxf_ticket bean = list.get(0);

					System.out.println("Bean_lxf_knowledge:" + bean.toString());

					loadOneData(layout_one, bean);
				}
			}
		};

		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true,
				activity, context, list, HTTP_TYPE_DRATABEX
						.GET_TICKET_CONTENT(), true, params, layout_one,
				loadLayoutForDataListen);

	}

	/**
	 * content_layout is looked up inside the frame passed in, not the whole activity. It serves as
	 * the progress view for the image load.
	 */
	private void loadOneData(View view, Bean_lxf_ticket bean) {
		TextView title, content;
		ImageView image;
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
		View content_layout = view.findViewById(R.id.content_layout);
		content.setText(bean.getContent());
		title.setText(bean.getTitle());
		String path = bean.getImage().getImage_imgbig();
		loadImageShow(image,content_layout, path);

		// The listeners are attached here rather than in initView(), so the buttons do nothing
		// until a ticket has loaded.
		send_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, ShowTicketActivity.class);
				// type 0 for send_now and 1 for send_old tells ShowTicketActivity which button was
				// used. Both share the same ticket id.
				intent.putExtra("type", 0);
				intent.putExtra("id", id);
				startActivity(arg0, intent, context, 2);
			}
		});

		send_old.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, ShowTicketActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("id", id);
				startActivity(arg0, intent, context, 2);
			}
		});
	}

	/**
	 * A non-null path is fetched asynchronously while pro shows progress. A null path hides pro at
	 * once and shows the default image.
	 */
	private void loadImageShow(final ImageView image, final View pro,final String path) {

		AQuery aq = new AQuery(context);

		if (path != null) {
			BitmapAjaxCallback ajax = new BitmapAjaxCallback() {

				@Override
				protected void callback(String url, ImageView iv, Bitmap bm,
						AjaxStatus status) {

					System.out.println("回调 url:" + url);

					System.out.println("回调 bm:" + bm);

					System.out.println("回调 status:" + status.getCode());

					// Only HTTP 200 puts the bitmap in the view. Any other code shows the
					// default image.
					if (status.getCode() == 200) {
						new BitmapDrawable(bm);
						iv.setImageBitmap(bm);
					} else {

						context.getResources().getDrawable(
								R.drawable.myimage_default);

						// discard the failed result so it is not cached
						status.invalidate();

						iv.setImageResource(R.drawable.myimage_default);
					}
				}

			};

			ajax.progress(pro);

			// AQuery arguments: memory cache on, file cache on, target width 1024, no fallback
			// resource, and the custom callback.
			aq.id(image)
					.image(path, true, true, 1024, 0, ajax);
		} else {
			if (pro != null)
				pro.setVisibility(View.GONE);
			image.setImageResource(R.drawable.myimage_default);
		}
	}

	/**
	 * Button views looked up in initView() and given listeners in loadOneData().
	 */
	private View send_now, send_old;
	private void initView() {
		TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_ticket_content);
		layout_one = (FrameLayout) findViewById(R.id.layout_one);
		send_now = findViewById(R.id.send_now);
		send_old = findViewById(R.id.send_old);
	}

	@Override
	public void init() {
		loadOne(layout_one, id);
	}
}
