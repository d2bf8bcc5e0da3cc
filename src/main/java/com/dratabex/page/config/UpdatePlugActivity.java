/*
 * Downloads each plug-in APK listed in the "share_list_plugInfo" extra, one after another, into
 * the temp plug-in folder, then installs them in the same order through the OSGi framework's
 * BundleControl service. A circular progress view running to 1000 tracks the work: 90% is shared
 * among the downloads and the rest among the installs. Each step starts the next from its own
 * callback, so one download or install runs at a time, and a failure is logged and skipped rather
 * than stopping the chain. When the last install reports back, the bar is set full and back() is
 * called.
 */
package com.dratabex.page.config;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.androidquery.util.ProgressListen;
import com.config.ZD_Config;
import com.dratabex.R;
import com.dratabex.bean.Bean_plug_lxf;
import com.dratabex.page.BaseActivity;
import com.tool.view.MyCircleProgress;

import java.io.File;
import java.util.List;

import org.zenlavia.Bundle.BundleControl;
import org.zenlavia.Bundle.OSGIServiceAgent;
import org.zenlavia.Bundle.installCallback;
import org.zenlavia.app.FrameworkFactory;
import org.osgi.framework.BundleContext;

public class UpdatePlugActivity extends BaseActivity {

	// 最大进度
	int max = 1000;
	/**
	 * Running total shown on the bar; only mHandler changes it.
	 */
	int progres = 0;
	private MyCircleProgress progressView;

	/**
	 * A positive what adds that many units, -1 jumps straight to max, and anything else, 0
	 * included, is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				progres += msg.what;
				progressView.setProgress(progres);
				progressView.invalidate();
			} else if (msg.what == -1) {
				progressView.setProgress(max);
				progressView.invalidate();
			}

		}
	};

	/**
	 * 要升级的模块
	 */
	List<Bean_plug_lxf> list_plug;
	int one_pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updateplug);
	}

	@Override
	public void init() {
		// With 3 plug-ins: max_down is 900, so one_pro is 300 per download and one_install is
		// (1000 - 900) / 3 = 33 per install; the total reaches 999 and the final -1 message sets
		// it to 1000.
		if (list_plug != null) {
			// 前90%是用来下载数据的
			int max_down = (int) (max * 0.9);
			int plug_count = list_plug.size();
			int one_pro = max_down / plug_count;

			int one_install = (max - max_down) / plug_count;
			downApk(list_plug, 0, one_pro, one_install);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without passing the key to the superclass, so keys, Back included, get no
		// handling here while the update runs.
		return false;
	}

	@Override
	protected void initData() {
		list_plug = (List) getIntent().getSerializableExtra(
				"share_list_plugInfo");
	}

	@Override
	protected void initView() {
		progressView = (MyCircleProgress) findViewById(R.id.myCircleProgress);
	}

	@Override
	protected void initAction() {
		progressView.setMax(max);
		// With progres still 0 this sends what 0, which mHandler ignores.
		invalidatePro(progres);
	}

	/**
	 * 依次下载apk，全部下载完成后开始安装
	 * 
	 * @param list_plug
	 * @param position
	 * @param one_pro
	 *            下载一个模块占用的进度
	 * @param one_install
	 *            安装一个模块占用的进度
	 */
	private void downApk(final List<Bean_plug_lxf> list_plug,
			final int position, final int one_pro, final int one_install) {
		// Past the last index, every download has been tried, so installation starts at index 0.
		if (position > list_plug.size() - 1) {
			
			System.out.println("插件_开始安装插件");
			installApk(list_plug, 0, one_install);
			
		} else {
			final String url = list_plug.get(position).getApkUrl();
			// The cache file's name comes from the URL and it sits inside the temp plug-in folder.
			File target = AQUtility.getCacheFile(
					new File(ZD_Config.getInstance().getTempPlug(context)),
					url);
			System.out.println("插件名字:"
					+ list_plug.get(position).getPlugName());
			AQuery aq = new AQuery(context);
			AjaxCallback<File> cb = new AjaxCallback<File>() {
				@Override
				public void callback(String url, File file, AjaxStatus status) {
					// A failed download leaves that bean's apkPath as it was but still moves on,
					// so one bad URL does not stop the rest.
					if (file != null) {
						list_plug.get(position).setApkPath(
								file.getAbsolutePath());
						System.out.println("插件_插件下载成功:"
								+ file.getAbsolutePath());
						downApk(list_plug, position + 1, one_pro, one_install);
					} else {
						System.err.println("插件_插件下载失败:" + url);
						downApk(list_plug, position + 1, one_pro, one_install);
					}
				}
			};

			ProgressListen pl = new ProgressListen() {
				// progress adds up what the library reports; max here is that download's size as
				// given through setMax, not the activity's 1000.
				int progress;
				int demp_all = 0;
				int max = -1;

				@Override
				public void setVisibility(int visibility) {
				}

				@Override
				public void setProgress(int progress) {
					this.progress += progress;
					// Scales this download's share: with one_pro 300 and a size of 2000, reaching
					// 500 gives 75 and reaching 1000 gives 150; only the change since the last
					// report, 75 each time, is sent, and nothing once the share would pass
					// one_pro.
					int now_pro = (int) ((double) this.progress * one_pro / getMax());
					int dif_p = now_pro - demp_all;
					demp_all = now_pro;
					if (now_pro <= one_pro) {
						invalidatePro(dif_p);
					}
				}

				@Override
				public void setMax(int max) {
					this.max = max;
				}

				@Override
				public int getMax() {
					return max;
				}
			};
			cb.progress(pl);
			aq.download(url, target, cb);
		}
	}

	private void installApk(final List<Bean_plug_lxf> list_plug,
			final int position, final int one_install) {
		// All installs are done, so -1 fills the bar before leaving.
		if (position > list_plug.size() - 1) {
			invalidatePro(-1);
			back();
		} else {
			final Bean_plug_lxf bean = list_plug.get(position);
			String path = bean.getApkPath();
			System.out.println("插件_path:" + path);
			// Passed to install as 1 when the bean's isStart is 1, otherwise 2.
			boolean isStart = bean.getIsStart() == 1 ? true : false;
			BundleContext bundleContext = FrameworkFactory.getInstance()
					.getFrame().getSystemBundleContext();
			try {
				installCallback callback = new installCallback() {
					public void callback(int status,
							org.osgi.framework.Bundle desbundle) {
						System.out.println("插件安装_:" + status);
						// The next install starts before the status is logged, whatever the
						// outcome; any status other than 5 or 7 is logged as a failure.
						invalidatePro(one_install);
						installApk(list_plug, position + 1, one_install);
						if (status != 5 && status != 7) {
							System.err.println("插件安装_插件安装失败 :"
									+ bean.getPlugName());
						} else {
							System.err.println(String.format(
									"插件安装_插件安装 %s ： %d", desbundle.getSymbolicName(),
									status));
						}
					}
				};
				OSGIServiceAgent<BundleControl> agent = new OSGIServiceAgent<BundleControl>(
						bundleContext, BundleControl.class);
				agent.getService().install(bundleContext, "file:" + path,
						callback, isStart ? 1 : 2, false, false, false);
			} catch (Exception e) {
				// An exception still adds this install's share and moves on to the next plug-in.
				e.printStackTrace();
				invalidatePro(one_install);
				installApk(list_plug, position + 1, one_install);
			} finally {
				System.err.println("\n插件安装_结束安装APP path:" + path);
			}
		}
	}

	/**
	 * 设置当前进度
	 */
	private void invalidatePro(int progres) {
		// The value travels as the message's what, so it means whatever mHandler makes of it.
		mHandler.sendEmptyMessage(progres);
	}
}
