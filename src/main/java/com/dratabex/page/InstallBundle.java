package com.dratabex.page;

import org.osgi.framework.BundleContext;
import org.zenlavia.Bundle.InstallBundler;
import org.zenlavia.Bundle.InstallInfo;
import org.zenlavia.Bundle.installCallback;

/**
 * 安装assets里的插件
 */
public class InstallBundle {

	private InstallBundler installBundler;

	public InstallBundle(BundleContext context) {
		installBundler = new InstallBundler((org.zenlavia.app.BundleContext) context);
	}

	/**
	 * 安装assets插件文件
	 * @param context 插件框架的BundleContext（与构造时的相同）
	 * @param plugfile assets里的插件文件
	 * @param version 插件文件版本，已安装过同一版本时不再安装
	 * @param callback 安装回调
	 * @param startlevel 1:安装后启动 2:只安装
	 * @param debug true时每次都安装，且不检查版本
	 */
	public void install(BundleContext context, String plugfile, String version,
			installCallback callback, int startlevel, boolean debug) {
		InstallInfo installinfo = new InstallInfo();
		installinfo.setStartlevel(startlevel);
		installBundler.Debug(debug);
		installBundler.installForAssets(plugfile, version, installinfo, callback);
	}
}
