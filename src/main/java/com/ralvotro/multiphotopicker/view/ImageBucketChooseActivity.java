/*
 * Lists the device's image folders and opens the grid for the folder the user taps. The layout is
 * built in code. ImageFetcher supplies the bucket list, and the incoming intent supplies the
 * selection limit and icon id, which are passed unchanged to ImageChooseActivity. The grid's
 * result code and data are relayed straight back to the caller. This screen closes only when data
 * comes back, so a cancel in the grid returns the user to the folder list.
 */
package com.ralvotro.multiphotopicker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotro.multiphotopicker.adapter.ImageBucketAdapter;
import com.ralvotro.multiphotopicker.model.ImageBucket;
import com.ralvotro.multiphotopicker.util.ImageFetcher;
import com.ralvotro.multiphotopicker.util.IntentConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ImageBucketChooseActivity
 * @Description:图片文件夹选择及相册
 * 
 */
@SuppressLint("NewApi")
public class ImageBucketChooseActivity extends Activity {

	/**
	 * Number of images still selectable, read from the caller; 9 when the extra is missing.
	 */
	private int availableSize;
	private ListView mListView;
	private Button button;
	private ImageFetcher mHelper;
	private ImageBucketAdapter mAdapter;
	/**
	 * initData replaces this with the list from ImageFetcher; the empty list only holds the place
	 * until then.
	 */
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
			
		LinearLayout line_content = new LinearLayout(this);
		line_content.setBackgroundColor(Color.parseColor("#ffffff"));
		line_content.setOrientation(LinearLayout.VERTICAL);
				
		//header with title and cancel button
		LinearLayout line_head = new LinearLayout(this);
		line_head.setOrientation(LinearLayout.HORIZONTAL);
		line_head.setBackgroundColor(Color.parseColor("#fafafa"));
		
		TextView title = new TextView(this);
		title.setText("相册");
		title.setTextColor(Color.parseColor("#000000"));
		title.setGravity(Gravity.CENTER);
		title.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1));		
		
		button = new Button(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));		
		button.setText("取消");
		button.setBackground(null);
		button.setTextColor(Color.parseColor("#e99942"));
		
		line_head.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));		
		
		line_head.addView(title);		
		line_head.addView(button);
		line_content.addView(line_head);
		
		mListView = new ListView(this);
		mListView.setBackgroundColor(Color.parseColor("#ffffff"));
		ViewGroup.MarginLayoutParams mp=new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,1));		
		mp.setMargins(15, 15, 15, 15);
		mListView.setLayoutParams(mp);		
		line_content.addView(mListView);
		
		setContentView(line_content);	
		
		
		/**   完成页面填充，现在开始填入数据  **/		
		mHelper = ImageFetcher.getInstance(getApplicationContext(),true);
		
		// initData must run before initView, because the adapter is built on the list that
		// initData loads.
		initData();
		initView();
	}


	private void initData() {
		mDataList = mHelper.getImagesBucketList(false);
		availableSize=getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 9);
	}
	
	
	private void initView() {
		mAdapter = new ImageBucketAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);	
		mListView.setDividerHeight(0);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Marks the tapped bucket before the launch so the list shows which folder was
				// opened.
				selectOne(position);
				
				Intent intent = new Intent(ImageBucketChooseActivity.this,ImageChooseActivity.class);
				// The cast to Serializable fails at runtime unless the list's concrete class
				// implements it.
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST,(Serializable) mDataList.get(position).imageList);
				intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, mDataList.get(position).bucketName);
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
				// The icon id is read again from this screen's own intent and forwarded, as 0 when
				// the caller set none.
				intent.putExtra(IntentConstants.ICONID, getIntent().getIntExtra(IntentConstants.ICONID, 0));
				startActivityForResult(intent,requestCode_choose);
								
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});	
	}
	
	
	//数据更新，标记选中项
	private void selectOne(int position) {
		// After the loop exactly one bucket is selected; a position outside 0..size-1 clears every
		// flag.
		int size = mDataList.size();
		// 仅将 position 项置为选中，其余置为未选中
		for (int i = 0; i != size; i++) {
			if(i == position)
				mDataList.get(i).selected = true;
			else {
				mDataList.get(i).selected = false;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Request code for the grid screen; onActivityResult acts only on results that carry it.
	 */
	int requestCode_choose=1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:"+requestCode);
		if (requestCode_choose == requestCode) {
			System.out.println("data:"+data);
			// The result is relayed even when data is null, so the caller still gets the grid's
			// result code; in that case the screen stays open so the user can pick another folder.
			setResult(resultCode,data);			
			if (data!=null){
				finish();
			}
		} 
	}
	
	
}
