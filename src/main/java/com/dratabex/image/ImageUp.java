/*
 * Uploads local images to the cloud store in two steps: fetch an upload token and domain from the
 * app server, then send each file through SendHelp. The static exe overloads handle one file, and
 * updateImage handles a list and reports through ImageUpHandler. Both create a Handler on the main
 * looper and pass it, with an empty list, to getToken. When the token reply message arrives they
 * read list.get(0). A batch keeps its progress in the instance counters, so one ImageUp should run
 * only one batch at a time.
 */
package com.dratabex.image;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.bean.Bean_lxf_qiniu;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageUp {
	public static final int UPTYPE_LOCATION = 1; // 本地
	public static final int UPTYPE_QINIU = 2; // 七牛

	/**
	 * 上传单个文件，不是视频
	 * 
	 * @param context
	 * @param path
	 * @param type
	 * @param token
	 * @param imageUpCompletionHandler
	 */
	private void exe(Context context, String path, String type, String token,
			ImageUpCompletionHandler imageUpCompletionHandler) {
		exe(context, path, type, token, false, imageUpCompletionHandler);
	}

	/**
	 * 上传单个文件
	 * 
	 * @param context
	 * @param path
	 * @param type
	 * @param token
	 * @param output
	 * @param imageUpCompletionHandler
	 */
	private void exe(Context context, String path, String type, String token,
			boolean output, ImageUpCompletionHandler imageUpCompletionHandler) {
		// For any other storage type nothing is uploaded, and the path comes back unchanged with
		// state -1 and UPTYPE_LOCATION.
		if (ImageConfig.sendImageType.equals(ImageConfig.sendImageType_qiniu)) {
			UpCompletionHandler completionHandler = new UpCompletionHandler() {

				@Override
				public void complete(String key, ResponseInfo info,
						JSONObject response) {
					String tag = SendHelp.class.getName();
					Log.e(tag, "===========start========");
					Log.e(tag, "key:" + key);
					Log.e(tag, "===========end========");
					// Stored keys are the directory prefix plus SendHelp's key. Stripping the
					// prefix leaves, for example, "avatar/x.jpg" for type "avatar/".
					key = ChangeKey(key);
					// State 1 means success; on failure the upload's HTTP status code is passed
					// instead.
					if (info.isOK()) {
						imageUpCompletionHandler.complete(key,
								null, 1, UPTYPE_QINIU);
					} else {
						imageUpCompletionHandler.complete(key,
								null, info.statusCode, UPTYPE_QINIU);
					}
				}

				// 去掉上传目录前缀
				private String ChangeKey(String key) {
					return key.replace(ImageConfig.sendImageType_head, "");
				}
			};
			// Paths that already start with http are not uploaded. The same handler is run with a
			// status-200 response, so the caller gets the URL back as the key.
			if (!path.startsWith("http")) { // 本地文件，上传
				new SendHelp().uploadTest(context, path, type, token,
						completionHandler, output);
			} else { // 网络文件，不上传
				completionHandler.complete(path, new ResponseInfo(200, "1",
						null, null, null, null, null, 0, 0, 0, null), null);
			}
		} else {
			imageUpCompletionHandler.complete(path, null, -1,
					UPTYPE_LOCATION);
		}

	}

	/**
	 * 上传单个文件，不是视频（先获取token）
	 */
	public static void exe(Context context, String path, String type,
			ImageUpCompletionHandler imageUpCompletionHandler) {
		exe(context, path, type, false, imageUpCompletionHandler);
	}

	/**
	 * 上传单个文件（先获取token）
	 */
	public static void exe(final Context context, final String path,
			final String type, final boolean output,
			final ImageUpCompletionHandler imageUpCompletionHandler) {
		final List<Bean_lxf_qiniu> list = new ArrayList<Bean_lxf_qiniu>();
		final ImageUp imageUp = new ImageUp();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A negative msg.what means the request failed, so no reply is parsed. Only code 1
				// counts as a token, and list.get(0) then assumes the reply has filled the list.
				ZD_Code zc = msg.what < 0 ? null : (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				if (zc != null && zc.getZd_Error().getCode() == 1) {
					imageUp.exe(context, path, type, list.get(0).getUpToken(),
							output, imageUpCompletionHandler);
				} else {// 获取token失败
					imageUpCompletionHandler.complete(path, null, -1,
							UPTYPE_QINIU);
				}
			}
		};
		imageUp.getToken(context, handler, list);// 获取toke 域名
	}

	private void ChangeKey() {
	}

	/**
	 * 分批次上传图片
	 * 
	 * @param domain
	 * @param token
	 * @param context
	 * @param list_path
	 * @param type111
	 * @param ImageUpHandler
	 */
	private void toupdateImage(final String domain, String token,
			final Context context, List<String> list_path,
			final String type111, final ImageUpHandler ImageUpHandler) {
		// Reset here because these are instance fields shared by every callback of the batch.
		count = 0;
		count_success = 0;
		if (list_path != null) {
			final int size = list_path.size();
			if (size >= 1) {
				final int si = list_path.size();
				final String[] paths = new String[si];
				final String[] list_path_qiniu = new String[si];
				for (int i = 0; i < size; i++) {
					final int position = i;
					final String h = list_path.get(position);
					ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

						@Override
						public void complete(String key, String type,
								int state, int UPTYPE) {
							++count;
							// A failed file reports false at once with its own position, so the
							// handler can be called once per failure. The totals below are checked
							// only when a success arrives.
							if (state != 1) {
								ImageUpHandler.complete(paths,
										list_path_qiniu, position, false);
							} else {
								++count_success;
								paths[position] = key;
								// Example: domain "d", type "avatar/" and key "avatar/x.jpg" give
								// "d/data/upload/avatar/x.jpg". Paths that start with http are
								// kept as they are.
								list_path_qiniu[position] = h.startsWith("http") ? h : domain + "/"
										+ ImageConfig.sendImageType_head + key;
								System.out.println("======循环:上传七牛 :count" + count);
								System.out.println("======循环:上传七牛 :size" + size);
								System.out.println("======成功 :key:" + key);
								// Example with three files: the third callback makes count 3. If
								// all three succeeded, count_success is 3 and the handler gets
								// true. If one earlier file failed, count_success is 2 and it gets
								// false.
								if (count == size) {
									if (count_success == size) {
										ImageUpHandler.complete(paths,
												list_path_qiniu, position, true);
									} else {
										ImageUpHandler.complete(paths,
												list_path_qiniu, position, false);
									}
								}
							}
						}
					};
					exe(context, h, type111, token, imageUpCompletionHandler);
				}
			}
		}
	}

	public void updateImage(final Context context, List<String> list_path,
			final String type, final ImageUpHandler ImageUpHandler) {
		final List<Bean_lxf_qiniu> list = new ArrayList<Bean_lxf_qiniu>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A failed token request, an unparsed reply and any code other than 1 all end with
				// null arrays, position -1 and false.
				if (msg.what < 0) { // 请求失败
					ImageUpHandler.complete(null, null, -1, false);
				} else {// 请求成功，先判断是否正确，再更新数据
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);// 格式化数据
					if (zc == null) {
						ImageUpHandler.complete(null, null, -1, false);
					} else {
						if (zc.getZd_Error().getCode() == 1) {
							Bean_lxf_qiniu qiniu = list.get(0);
							String token = qiniu.getUpToken();
							String domain = qiniu.getDomain();
							toupdateImage(domain, token, context, list_path,
									type, ImageUpHandler);
						} else {
							ImageUpHandler.complete(null, null, -1, false);
						}
					}
				}
			}

		};
		getToken(context, handler, list);// 获取toke 域名
	}

	// 计数
	int count = 0;
	/**
	 * Incremented by the per-file callbacks of the current batch, and reset when toupdateImage
	 * starts.
	 */
	int count_success = 0;

	/**
	 * state is 1 on success and -1 when the token could not be fetched or the storage type is not
	 * qiniu. Otherwise it is the upload's HTTP status code.
	 */
	public static interface ImageUpCompletionHandler {
		public void complete(String key, String type, int state, int UPTYPE);// key:返回key，type：附加信息，state：返回的状态，UPTYPE:上传的类型
	}

	public interface ImageUpHandler {
		/**
		 * 上传结束接口
		 * 
		 * @param paths
		 *            返回的key集合
		 * @param list_qiniu_paths
		 *            返回的服务器上上传的文件路径
		 * @param sum_seccess
		 *            当前回调的文件位置
		 * @param success
		 *            是否全部成功
		 */
		public void complete(String[] paths, String[] list_qiniu_paths,
				int sum_seccess, boolean success);
	}

	/**
	 * 获取上传token和域名
	 * 
	 * @param context
	 * @param handler
	 * @param list
	 */
	public void getToken(Context context, Handler handler, final List list) {
		// The request data and type are set on the shared ZD_Params instance before its params are
		// read, so these calls must come first. HTTP_Send gets the list along with the handler,
		// and the handlers in this class read the token bean from it.
		Map<String, Object> params = new HashMap<String, Object>();
		/*
		 * 七牛类“qiniu” 本地类“local”
		 */
		params.put("type", ImageConfig.sendImageType_qiniu);

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(
				ZD_URL_lxf.Public_getToken);
		HTTP_Send.getInstance()
				.setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).getParams(),
						list, handler,
						new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(
									String arg0,
									JSONObject jsonobject,
									AjaxStatus ajaxstatus) {
								return new ZD_JSON_lxf(jsonobject,
										ajaxstatus)
										.Public_getToken();
							}
						});
	}
}
