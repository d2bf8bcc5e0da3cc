/*
 * Shows text passed in the "content" intent extra under an empty title, with web, email, phone and
 * map addresses turned into tappable links.
 */
package com.dratabex.page;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.dratabex.R;

public class ShowContentActivity extends BaseActivity {
	
	String content="";
	
	@Override
	public void init() {
		dismAll();
		
	}

	@Override
	protected void initData() {
		try{
			// getStringExtra returns null when the extra is absent, and that null replaces the
			// empty default.
			content=getIntent().getStringExtra("content");
		}catch(Exception e){
			
		}
	}

	@Override
	protected void initView() {
		((TextView)findViewById(R.id.page_head_title)).setText("");
		
		TextView tv_content=(TextView)findViewById(R.id.content);
		tv_content.setAutoLinkMask(Linkify.ALL);
		// LinkMovementMethod is what makes the links found by Linkify respond to taps.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_content.setText(content);
	}

	@Override
	protected void initAction() {
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcontent);
        showLoad(false);
    }
}
