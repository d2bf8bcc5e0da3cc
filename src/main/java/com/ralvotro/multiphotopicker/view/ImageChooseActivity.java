/*
 * Shows one folder's images in a three-column grid and lets the user pick up to a limit. The
 * launching intent supplies the image list, folder name, limit and icon id. Each tap flips an
 * ImageItem's isSelected flag and keeps selectedImgs in step, and the done button's label tracks
 * the count. Done writes the selected items, in pick order, back into the launching intent and
 * returns it with RESULT_OK. Cancel finishes without setting a result.
 */
package com.ralvotro.multiphotopicker.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotro.multiphotopicker.adapter.ImageGridAdapter;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.IntentConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * @ClassName: ImageChooseActivity
 * @Description:图片展示选择及完成
 * 
 */

@SuppressLint("NewApi")
public class ImageChooseActivity extends Activity {

	private ImageGridAdapter mAdapter;
	private String mBucketName;
	/**
	 * Upper bound on selectedImgs.size(); 9 when the extra is missing.
	 */
	private int availableSize;
	private GridView mGridView;
	private Button button,button_end;
	private  TextView title;
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();//All the Current Dir Images
	/**
	 * Keyed by imageId so a deselect removes the matching entry, and insertion order keeps the
	 * pick order for the result; two items that share an imageId take a single entry.
	 */
	private LinkedHashMap<String, ImageItem> selectedImgs = new LinkedHashMap<String, ImageItem>();//Selected Images
	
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
		
		title = new TextView(this);
		title.setText("相册");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#000000"));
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
		
		mGridView = new GridView(this);
		mGridView.setBackgroundColor(Color.parseColor("#ffffff"));
		mGridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mGridView.setNumColumns(3);	
		mGridView.setVerticalSpacing(15);
		mGridView.setHorizontalSpacing(15);
		// The padded wrapper has weight 1, so the grid fills the space between the header and the
		// done button, which stays at the bottom.
		LinearLayout line_con= new LinearLayout(this);
		line_con.setPadding(15, 15, 15, 15);
		line_con.addView(mGridView);
		line_con.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		line_content.addView(line_con);
		
		button_end = new Button(this);
		button_end.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));		
		button_end.setText("完成");
		button_end.setBackgroundColor(Color.parseColor("#fafafa"));
		button_end.setTextColor(Color.parseColor("#e99942"));
		
		line_content.addView(button_end);
		setContentView(line_content);
		
		/**  完成布局，现在开始填入数据  **/			
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra(IntentConstants.EXTRA_BUCKET_NAME);
		if(TextUtils.isEmpty(mBucketName))
			mBucketName="请选择";
		availableSize=getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 9);
		
		//填入数据
		initView();	
		initListener();
	}
	

	/***
	 * @Title: initView
	 * @return: void
	 */
	private void initView() {
		
		
		title.setText(mBucketName);
		
		mGridView.setSelector(new ColorDrawable(0));
		mAdapter = new ImageGridAdapter(ImageChooseActivity.this,mDataList);
		mAdapter.setIconid(getIntent().getIntExtra(IntentConstants.ICONID, 0));
		mGridView.setAdapter(mAdapter);
		// The label shows picked/limit, e.g. "(0/9)" on opening with the default limit.
		button_end.setText("完成("+selectedImgs.size()+"/"+availableSize+")");
		mAdapter.notifyDataSetChanged();
	}
	
	private void initListener(){

		button_end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ArrayList<ImageItem> llll=new ArrayList<ImageItem>(selectedImgs.values());
				int size=llll.size();
				for(int i=0;i<size;i++){
					ImageItem ii=llll.get(i);
					System.out.println("ii:"+ii.sourcePath);
					System.out.println("t:"+ii.thumbnailPath);
				}
				
				// Reuses the launching intent as the result and replaces its image-list extra with
				// only the selected items, copied into a new ArrayList.
				getIntent().putExtra(IntentConstants.EXTRA_IMAGE_LIST,new ArrayList<ImageItem>(selectedImgs.values()));
				
				setResult(RESULT_OK,getIntent());
				finish();
			}
		});	
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				ImageItem item=  mDataList.get(position);
				// A deselect is always allowed. A select is refused with a toast once the map
				// holds availableSize entries, so a limit of 0 refuses every pick.
				if (item.isSelected){
					item.isSelected=false;
					selectedImgs.remove(item.imageId);
				}else{
					if (selectedImgs.size() < availableSize) {
						item.isSelected = true;
						selectedImgs.put(item.imageId, item);
					} else {
						Toast.makeText(ImageChooseActivity.this, "最多选择"+availableSize+"张图片", Toast.LENGTH_SHORT).show();
						// The early return skips the label and grid refresh, since nothing
						// changed.
						return;
					}		
				}
				
				button_end.setText("完成("+selectedImgs.size()+"/"+availableSize+")");
			
				// Redraws the grid so each cell reflects the changed isSelected flag.
				mAdapter.notifyDataSetChanged();				

			}		
		});
		

		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishing without setResult gives the caller RESULT_CANCELED and null data.
				finish();
			}
		});
	}

}
