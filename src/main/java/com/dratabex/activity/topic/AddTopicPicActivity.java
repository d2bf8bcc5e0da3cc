/*
 * Lets the user write a topic's text, attach images picked in a grid picker and send both to the
 * server as one multipart request. onCreate finds the views, then initAction wires the progress
 * button and sets up the picker. When the button enters its progress state, doExe reads the text
 * and the picker's path list, starts one upload per path and lets each completion callback add
 * that image to the shared MultipartEntity. Only after every callback has arrived, and all have
 * succeeded, is the request sent. The handler leaves the screen on success, or shows the server's
 * message and opens login on -202.
 */
package com.dratabex.activity.topic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionSudoku;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.image.ImageUp;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.evsalix.HTTP_Controller;
import com.raldatia.CircularProgressButton;
import com.raldatia.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 添加图文话题
 */
@SuppressLint("NewApi")
public class AddTopicPicActivity extends BaseActivity {
	/**
	 * Taken from getSelf in initAction. It supplies the image paths for doExe and is handed every
	 * activity result.
	 */
	private AssemblyActionSudoku aas_sudoku;
	private View sudoku_layout;
	private TextView tool_bar_title;
	private EditText topic_content;

	private CircularProgressButton add_topic_submit;

	private int requestCode_location = 900;
	/**
	 * Set to 0 in onCreate and sent unchanged as the "community_id" field.
	 */
	private int cid = 0;
	private String topicContent = "";
	/**
	 * Reset at the start of each doExe. count is the number of upload callbacks that have
	 * finished, and count_success is how many of those reported network_state 1. Both are compared
	 * with the number of paths to decide when to send.
	 */
	private int count = 0;
	private int count_success = 0;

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

		setContentView(R.layout.a_addtopic_new);

		cid = 0;
		initView();
		initAction();
	}

	private void initAction() { 
 
		add_topic_submit.setOnClickCPB(
				new CircularProgressButton.OnClickCPB() {

					@Override
					public void clickCPB(View view, State mState) {
						System.out.println("mState:" + mState);
						
						// Only the PROGRESS state submits, so other states reported by the button
						// do nothing here.
						if (mState == State.PROGRESS) {
							
							topicContent = topic_content.getText().toString();
							doExe(topicContent, aas_sudoku.getList_path(), view);
						}
					}

					@Override
					public boolean onClickCPB(View view) {
						return true;
					} 
				});
		// Must be set up before the first click, because clickCPB reads the path list from it.
		aas_sudoku = AssemblyActionSudoku.getSelf();
		aas_sudoku.init(activity, context, sudoku_layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Guarded because aas_sudoku is only assigned in initAction.
		if (aas_sudoku != null)
			aas_sudoku.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {

		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(context.getResources().getString(
				R.string.tool_bar_head_title_add_topic));

		sudoku_layout = findViewById(R.id.sudoku_layout);
		topic_content = (EditText) findViewById(R.id.topic_content);
		add_topic_submit = (CircularProgressButton) findViewById(R.id.add_topic_submit);
		
		add_topic_submit.setIndeterminateProgressMode(true);

	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {
	}

	private void initBean_lxf_foodshareForLayout(
			Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	@Override
	public void init() {
		 
	}

	@SuppressWarnings({ "unchecked" })
	private void doExe(String thiscontent, List<String> thisList, final View view) {

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Case 1 shows the message and goes back. Any other what goes back when arg1 is positive,
		// otherwise shows the message. With arg1 -202 it also opens the login screen.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {

					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show(); 
					back();
				}
					break;

				default: {
					if (msg.arg1 > 0) {
						back();
					}
					else
					{
						// -202: not logged in
						if (msg.arg1 == -202) {
							BaseActivity.startActivity(null, new Intent(
									context, LoginActivity.class), context, 1);
						}

						Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
								.show();
					}
				}
				
					break;
				}

			}

		};

		Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity (); 
		// The entity travels to HTTP_Controller inside params under "%entity". Upload callbacks
		// keep adding fields to this same object, so the request may only be sent after all of
		// them have run.
		params.put("%entity", multipartEntity);

		// 初始化
		addOtherParams(multipartEntity, "community_id", cid);
		addOtherParams(multipartEntity, "content", thiscontent);
		final List<String> list_path = thisList; 
		 
		// Check image is all finished
		count = 0;
		count_success = 0;

		if (list_path != null) {

			final int size = list_path.size();
			// With no images the text is posted at once. A null path list sends nothing.
			if (size < 1) { 

				HTTP_Controller.getList(new HTTP_JSON_K(), context, handler,
						list, HTTP_TYPE_K.ADD_TOPIC_NEW(), true, false, view, params,
						false,false);
				
			} else {

				for (int i = 0; i < size; i++) {

					final String path = list_path.get(i);
					// Captured so each field index follows the path's place in the list, not the
					// order callbacks arrive. With paths [a, b], if b finishes first it is still
					// added as index 1.
					final int position = i;

					System.out.println("======循环:" + i);

					ImageUp.ImageUpCompletionHandler iuch = new ImageUp.ImageUpCompletionHandler() {

						@Override
						public void complete(String key, String url,
								int network_state, int upType) {
							// ** 图片上传成功后 ，继续上传其他项数据
							// ** 虽然执行回调时图片可能并未上传成功，但其最终状态：非成功即失败
							++count;

							if (network_state == 1) {
								++count_success;
								// A local upload attaches the file itself under img[i]. The other
								// upload type sends the returned key under image[i].
								if(upType == ImageUp.UPTYPE_LOCATION)
								{
									addFileParams(multipartEntity,"img["+position+"]", path); 
									
								}
								else if(upType == ImageUp.UPTYPE_QINIU)
								{
									addOtherParams(multipartEntity,"image["+position+"]", key); 
								}
								
								System.out.println("======循环:上传七牛 :count" + count);
								System.out.println("======循环:上传七牛 :size" + size);
								System.out.println("======循环:上传七牛"+position);
							}

							// Example: size 3, with the second image failing. The third callback
							// makes count 3 but count_success 2, so what 2 is sent. It takes the
							// default branch with arg1 0 and only shows the toast.
							if (count == size) {

								if (count_success == size) { 
									HTTP_Controller.getList(new HTTP_JSON_K(), context, handler,
											list, HTTP_TYPE_K.ADD_TOPIC_NEW(), true, false, view, params,
											false,false);
								} else {
									Message msg = handler.obtainMessage();
									msg.what = 2;
									msg.obj = "图片上传失败,请重试";
									handler.sendMessage(msg);
								}
							}

						}
					};

					// Uploads run one per path, each with the "shop/shop/" prefix and its own
					// callback.
					ImageUp.exe(context, path, "shop/shop/", iuch);
					 
				}
			}
		}
	}

	// 监听返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

}
