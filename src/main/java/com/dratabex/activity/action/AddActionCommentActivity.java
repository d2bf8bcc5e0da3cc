/*
 * Lets the user write a comment on an activity, attach images and submit it, then returns to the
 * caller with the result. The submit button drives the flow: when it enters its progress state,
 * doExe takes the text and the image paths from the shared AssemblyActionSudoku instance and
 * uploads each image. Only after every upload reports back does it send one multipart request. A
 * Handler created for each submission receives the outcome, shows a toast, and on success marks
 * the launching intent with state 1 before going back. The count fields are shared by the upload
 * callbacks and are reset at the start of each submission.
 */
package com.dratabex.activity.action;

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

@SuppressLint("NewApi")
public class AddActionCommentActivity extends BaseActivity {

	private int requestCode_location = 900;

	/**
	 * Activity id read from the "id" intent extra in onCreate, 0 if absent, and sent as
	 * activity_id.
	 */
	private int aid = 0;

	private TextView tool_bar_title;

	private View sudoku_layout;// 添加图片layout

	private AssemblyActionSudoku aas_sudoku;

	private CircularProgressButton add_topic_submit;

	private EditText topic_content;

	private String topicContent = "";

	/**
	 * count tallies finished image uploads and count_success the successful ones; both are
	 * compared with the list size to decide when all uploads are done.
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
		setContentView(R.layout.a_addaction_comment);

		aid = getIntent().getIntExtra("id", 0);
		initView();
		initAction();

	}

	private void initAction() {

		add_topic_submit.setOnClickCPB(new CircularProgressButton.OnClickCPB() {

			@Override
			public boolean onClickCPB(View v) {
				return true;
			}

			@Override
			public void clickCPB(View v, State mState) {
				System.out.println("mState:" + mState);

				// Submission starts only when the button reports the PROGRESS state, so other
				// states reported through this callback send nothing.
				if (mState == State.PROGRESS) {
					topicContent = topic_content.getText().toString();
					doExe(topicContent, aas_sudoku.getList_path(), v);
				}
			}

		});

		// Image picking results reach this instance only once it is set, since onActivityResult
		// forwards to it only when it is non-null.
		aas_sudoku = AssemblyActionSudoku.getSelf();
		aas_sudoku.init(activity, context, sudoku_layout);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (aas_sudoku != null) {
			aas_sudoku.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void back() {
		super.back();
		// The launching intent is returned as the result, so any "state" extra set before back()
		// reaches the caller.
		setResult(RESULT_OK, getIntent());
	}

	private void initView() {

		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		// 评论
		tool_bar_title.setText(context.getResources().getString(R.string.add_action_comment_title));
		sudoku_layout = findViewById(R.id.sudoku_layout);
		topic_content = (EditText) findViewById(R.id.topic_content);
		add_topic_submit = (CircularProgressButton) findViewById(R.id.add_topic_submit);
		add_topic_submit.setIndeterminateProgressMode(true);
	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	private void initBean_lxf_foodshareForLayout(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	@Override
	public void init() {

	}

	// 上传图片后提交评论
	private void doExe(final String thiscontent, final List<String> thisList, final View view) {
		// 定义本界面需要的局部List
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		// 第一，创建handler
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 is success. Anything else, including the what 2 upload-failure message
				// built below, goes to default; there an obtained message's arg1 of 0 fails both
				// checks, so only the toast is shown.
				switch (msg.what) {
				case 1:
					// 刷新UI显示
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();

					// Lets the caller see from the result intent that the comment was posted.
					getIntent().putExtra("state", 1);
					back();
					break;
				default:
					if (msg.arg1 > 0) {
						back();
						break;
					}
					// An arg1 of -202 opens the login screen before the toast is shown.
					if (msg.arg1 == -202) {
						BaseActivity.startActivity(null, new Intent(context, LoginActivity.class), context, 1);
					}
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// 网络请求
		final Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
		// All request fields travel inside this one entity under the "%entity" key; the activity
		// id and text are added now, and image parts are added later by the upload callbacks.
		params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity, "activity_id", aid);
		addOtherParams(multipartEntity, "content", thiscontent);
		// Reset for each submission so that a retry after a failed upload counts from zero.
		count = 0;
		count_success = 0;
		// 先判断是否有文件
		if (thisList != null) {
			final int size = thisList.size();
			// 如果没有文件直接请求接口
			if (size < 1) {
				// 最后，请求网络
				HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list, HTTP_TYPE_K.ADD_ACTION_COMMENTS(), true, false, view, params, false, false);
			} else {
				// Each upload is started here without waiting, so completions may arrive in any
				// order.
				for (int i = 0; i < size; i++) {
					// 需要迭代的路径
					final String imagePath = thisList.get(i);
					// 需要迭代的位置
					final int position = i;
					System.out.println("======循环:" + i);
					// position and imagePath are captured per iteration, so each part is named by
					// its index in the original list ("img[0]", "image[1]", ...) whatever order
					// the uploads finish in.
					ImageUp.ImageUpCompletionHandler mImageUpCompletionHandler = new ImageUp.ImageUpCompletionHandler() {
						@Override
						public void complete(String key, String other, int state, int UPTYPE) {
							count++;
							// When a failed upload is the last to complete, the else-if branch
							// sends the failure message; a failure that completes earlier is
							// caught when a later success brings count up to size.
							if (state == 1) {
								count_success++;
								// 获取保存的类型
								if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
									// 到本地
									addFileParams(multipartEntity, "img[" + position + "]", imagePath);
								} else if (UPTYPE == ImageUp.UPTYPE_QINIU) {
									// 到七牛
									addOtherParams(multipartEntity, "image[" + position + "]", key);
								}
								System.out.println("======循环:上传七牛 :count" + count);
								System.out.println("======循环:上传七牛 :size" + size);
								// Example with three images where the second fails: callbacks give
								// count 1, 2, 3 and count_success ends at 2. On the third,
								// successful callback count equals 3 but count_success does not,
								// so the failure message is sent instead of the request.
								if (count == size) {
									// 全部图片上传结束
									if (count_success == size) {
										HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list, HTTP_TYPE_K.ADD_ACTION_COMMENTS(), true, false, view, params, false, false);
									} else {
										// 有图片上传失败，通知handler
										Message msg = handler.obtainMessage();
										msg.what = 2;
										msg.obj = "图片上传失败,请重试";
										handler.sendMessage(msg);

									}

								}

								System.out.println("======循环:上传七牛" + position);

							} else if (count == size) {
								// 最后一张上传失败时同样通知handler
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.obj = "图片上传失败,请重试";
								handler.sendMessage(msg);
							}

						}
					};
					// Uploads under the "community/atlas/" prefix. The callback reports which
					// storage type was used, and that decides whether a file part or a key string
					// is added.
					ImageUp.exe(context, imagePath, "community/atlas/", mImageUpCompletionHandler);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
