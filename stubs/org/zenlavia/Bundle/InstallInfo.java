// Stand-in for the org.zenlavia plug-in host's InstallInfo.
package org.zenlavia.Bundle;

/**
 * Options of one install through BundleControl.install(BundleContext, InstallInfo, installCallback).
 */
public class InstallInfo {

	/** When true (the default) an installed bundle of the same name is replaced only by a newer version. */
	public boolean isCheckVersion = true;

	private String apkFilePath;
	/** 1 starts the bundle once installed, 2 (the default) only installs it. */
	private int startlevel = 2;

	/** The bundle's location, e.g. "file:/data/.../plug.apk". */
	public void setApkFilePath(String apkFilePath) {
		this.apkFilePath = apkFilePath;
	}

	public String getApkFilePath() {
		return apkFilePath;
	}

	public void setStartlevel(int startlevel) {
		this.startlevel = startlevel;
	}

	public int getStartlevel() {
		return startlevel;
	}
}
