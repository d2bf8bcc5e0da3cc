/*
 * Launches the picker from a button and collects the returned images in a static list. Each launch
 * passes the remaining allowance, nine minus the images already held, together with the icon
 * drawable that marks selected images.
 */
package com.ralvotro.multiphotopicker.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvotro.multiphotopicker.R;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.util.IntentConstants;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends Activity {

	private Button button;
	/**
	 * Static, so the collected images outlive this activity and count against the limit of every
	 * later launch.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private String path = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish);
		initView();
	}

	public void initView() {
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PublishActivity.this,
						ImageBucketChooseActivity.class);
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, getAvailableSize());
				intent.putExtra(IntentConstants.ICONID, R.drawable.bg_button_duihao);
				startActivityForResult(intent, requestCode_choose);				
			}
		});
	}

	private int getAvailableSize() {
		// With 4 images already held, 5 more may be picked; the result is clamped at 0 once 9 or
		// more are held.
		int availSize = 9 - mDataList.size();
		if (availSize < 0)
			availSize = 0;
		return availSize;
	}
	
	int requestCode_choose=1;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:"+requestCode);
		if (requestCode_choose == requestCode) {
			System.out.println("data:"+data);
			// Null data, as after a cancel, leaves the list unchanged; otherwise the returned
			// selection is appended.
			if (data!=null){
				ArrayList<ImageItem> llll=( ArrayList<ImageItem>) data.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
				mDataList.addAll(llll);
				int size=llll.size();
				for(int i=0;i<size;i++){
					ImageItem ii=llll.get(i);
					System.out.println("ii:"+ii.sourcePath);
					System.out.println("t:"+ii.thumbnailPath);
				}
			}
		} 
	}

}
