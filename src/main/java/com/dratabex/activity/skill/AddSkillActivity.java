/*
 * Provides the form screen for creating or editing a skill with a name, a description and an
 * image, then posting it to the server. onCreate reads show_type, id, title, content and s_img
 * from the launching intent and prefills the form. Tapping the photo area opens an image picker,
 * whose result sets the preview. The progress button validates the form through onClickCPB, and
 * once it reports the PROGRESS state clickCPB calls doExe, which uploads a newly picked image
 * before sending the ADD_SKILL request. imgPath only ever holds a picked local file, while s_img
 * holds either the incoming image URL or that path.
 */
package com.dratabex.activity.skill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.image.ImageUp;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.raldatia.CircularProgressButton;
import com.raldatia.State;
import com.tool.MyImageOptions;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressLint("NewApi")
public class AddSkillActivity extends BaseActivity {

	private EditText title;
	private EditText content;
	private ImageView image;
	private RelativeLayout img_btn;
	/**
	 * Request code 1 lets onActivityResult tell the picker's result, started in showSelectImage,
	 * apart from other results.
	 */
	private final int selectImageRequestCode = 1;
	private RelativeLayout photo_linear;
	/**
	 * Stays empty until an image is picked, so an edit without a new pick uploads nothing and
	 * sends no img field.
	 */
	private String imgPath="";
	/**
	 * A value of 1 switches the toolbar to the edit title; the value is also sent to the server as
	 * show_type.
	 */
	private int show_type=0;
	private CircularProgressButton add_skill_submit;
	/**
	 * Read from the "id" extra and sent as skill_id; it is 0 when the extra is absent, as for a
	 * new skill.
	 */
	private int s_id;
	private TextView tool_bar_title;
	private String s_title="";
	private String s_content="";
	/**
	 * Validation refuses to submit while this is null or empty, so an edited skill with an
	 * existing image URL passes without a new pick.
	 */
	private String s_img="";

	@Override
	protected void addManager() {
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void delManager() {
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_add_new_skill);
		// Missing int extras default to 0, and missing string extras come back null.
		show_type=getIntent().getIntExtra("show_type", 0);
		s_id=getIntent().getIntExtra("id", 0);
		s_title=getIntent().getStringExtra("title");
		s_content=getIntent().getStringExtra("content");
		s_img=getIntent().getStringExtra("s_img");
		initView();
		initAction();
		
	}

	private void initAction() {
		// onClickCPB is the gate and returns true only when all three checks pass; clickCPB starts
		// doExe only when the button reports State.PROGRESS.
		add_skill_submit.setOnClickCPB(new CircularProgressButton.OnClickCPB() {

			@Override
			public void clickCPB(View v, State mState) {
				System.out.println("mState:"+mState);
				if (mState == State.PROGRESS) {
					String mytitle = title.getText().toString();
					String mycontent = content.getText().toString();
					doExe(v,imgPath,mytitle,mycontent);
				}
			}

			@Override
			public boolean onClickCPB(View v) {
				// Checks run in a fixed order: name, then description, then image. The first empty
				// one shows its own message and returns false.
				if(title.getText().toString().equals("")){
					Toast.makeText(context, "请输入技能名称", Toast.LENGTH_SHORT).show();
				}else if(content.getText().toString().equals("")){
					Toast.makeText(context, "请输入技能描述", Toast.LENGTH_SHORT).show();
				}else if("".equals(s_img)||s_img==null){
					Toast.makeText(context, "请上传技能图片", Toast.LENGTH_SHORT).show();
				}else{
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		tool_bar_title=(TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(context.getResources().getString(R.string.head_title_add_skill));
		title=(EditText) findViewById(R.id.title);
		content=(EditText) findViewById(R.id.content);
		image=(ImageView) findViewById(R.id.image);
		img_btn=(RelativeLayout) findViewById(R.id.img_btn);
		photo_linear=(RelativeLayout) findViewById(R.id.photo_linear);
		add_skill_submit=(CircularProgressButton) findViewById(R.id.add_skill_submit);
		add_skill_submit.setIndeterminateProgressMode(true);
		photo_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("picthispicpicpicpic1111:"+imgPath);
				showSelectImage();
			}
		});
		title.setText(s_title);
		content.setText(s_content);
		
		// With an incoming image URL, AQuery loads it into the preview and the placeholder img_btn
		// is hidden.
		if(s_img!=null){
			AQuery aq = new AQuery(this.getApplicationContext());
			aq.id(image).image(s_img,MyImageOptions.getImageOptions());
			img_btn.setVisibility(View.GONE);
			System.out.println("tupian:bianji:11111111111:"+s_img);
		}
		// The add title set above is replaced here when the screen is in edit mode.
		if(show_type==1){
			tool_bar_title.setText(context.getResources().getString(R.string.head_title_edit_skill));
		}
	}

	private void showSelectImage() {
		Intent intent = new Intent();
		intent.setClass(context, SelectImageLayerActivity.class);
		// The picker receives a scale of 0.6 as an extra.
		intent.putExtra("scale", 0.6f);
		startActivityForResult(intent, selectImageRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:"+data);
		// The result is handled whatever resultCode is; a null data intent leaves the current
		// image and paths unchanged.
		if (requestCode == selectImageRequestCode) {
			System.out.println("picthispicpicpicpic22222:"+imgPath);
			getShowSelectImage(data);
		}
	}

	private void getShowSelectImage(Intent data) {
		if (data != null) {
			System.out.println("time:" + (data.getLongExtra("time", 0) - System.currentTimeMillis()));
			// imgPath and s_img both take the picked path. If the path is null, s_img becomes null
			// too, so validation then blocks submission until another pick.
			imgPath = data.getStringExtra("path");
			
			s_img=data.getStringExtra("path");
			System.out.println("tupian:bianji:222222222:"+imgPath);
			if (imgPath != null) {
				img_btn.setVisibility(View.GONE);
				// Uses the bitmap already cached in ZDShareValue.mapBitmap under this path, and
				// decodes the file only if none is cached.
				Bitmap bitmap = ZDShareValue.mapBitmap.get(imgPath);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(imgPath);
				}
				// If decoding fails the preview stays as it was, but imgPath keeps the path and
				// the file will still be uploaded.
				if (image != null && bitmap != null) {
					image.setImageBitmap(bitmap);
				}
			} else {
				Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * With a local image, the request is sent only from the upload callback, after the returned
	 * key has been added as img. An upload reporting any code other than 1 sends no request, resets the
	 * button and shows a message.
	 */
	private void doExe(final View view,String img,String thisTitle,String thisCon) {
		// Receives whatever HTTP_Controller.getList parses from the reply.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 is success: it shows the message and closes. For any other value,
				// arg1 > 0 closes silently. For example, an upload failure sends what 2 with arg1
				// 0, which only shows its message.
				switch (msg.what) {
				case 1:
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
					back();
					break;
				default:
					if (msg.arg1 > 0) {
						back();
						break;
					}
					// -202: the user is not logged in
					if (msg.arg1 == -202) {
						startActivity(null, new Intent(context, LoginActivity.class), context, 1);
					}
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		final Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
    	// The entity travels inside params under "%entity". Fields added to it later, such as img
    	// in the upload callback, still reach the request because it is the same object.
    	params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity,"name",thisTitle);
		addOtherParams(multipartEntity,"content",thisCon);
		// show_type and skill_id are sent on every submit, for both add and edit.
		addOtherParams(multipartEntity,"show_type",show_type);
		addOtherParams(multipartEntity, "skill_id", s_id);
		System.out.println("tupian:bianji:444444img:"+img);
		if(img!=null&&!img.equals("")){
			final ImageUp.ImageUpCompletionHandler imageUpCompletionHandler_img = new ImageUp.ImageUpCompletionHandler() {
				
				@Override
				public void complete(String key, String other, int code, int other_num) {
					if (code == 1) {
						System.out.println("tupian:bianji:33333key:"+key);
						addOtherParams(multipartEntity,"img",key);
						HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list, HTTP_TYPE_K.ADD_SKILL(), true, false, view, params, false,
								false);
					} else {
						add_skill_submit.setProgress(0);
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					}
				}
			};
			// The upload runs asynchronously, so doExe returns before the request is sent; the
			// request goes out from complete().
			ImageUp.exe(context, img, "shop/shop/", imageUpCompletionHandler_img);
		}else{
			// Without a local image the request is sent at once and carries no img field.
			HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list, HTTP_TYPE_K.ADD_SKILL(), true, false, view, params, false,
					false);
		}
	}
	

	/**
	 * Only delegates, so back-key handling is the base class's.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {
	}
}
