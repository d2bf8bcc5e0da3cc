// Stand-in for the org.zenlavia plug-in host's BundleControl service (installs plug-in files).
package org.zenlavia.Bundle;

import java.io.FileInputStream;
import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;
import org.zenlavia.app.Frame;
import org.zenlavia.app.HostBundle;

/**
 * Installs or updates a plug-in file as a bundle and reports the outcome to an installCallback
 * before install returns. A plug-in is named by the Bundle-SymbolicName of its manifest (or
 * after its file); an installed bundle of the same name is updated in place.
 * <p>
 * The host reads no certificates, so an install that asks for a certificate check ends with 4.
 */
public class BundleControl {

	/** Installs with the options of installinfo. */
	public void install(BundleContext context, InstallInfo installinfo, installCallback callback) {
		install(context, installinfo.getApkFilePath(), callback, installinfo.getStartlevel(),
				installinfo.isCheckVersion, false, false);
	}

	/**
	 * @param location            "file:" + path of the plug-in file
	 * @param startlevel          1 starts the bundle once installed; any other value only installs it
	 * @param isCheckVersion      replace an installed bundle of the same name only by a newer version
	 * @param isCheckCertificate  check the file's certificate
	 * @param isCheckSymbolicName refuse a file without Bundle-SymbolicName instead of naming it
	 *                            after the file
	 */
	public void install(BundleContext context, String location, installCallback callback, int startlevel,
			boolean isCheckVersion, boolean isCheckCertificate, boolean isCheckSymbolicName) {
		Bundle installed = null;
		int status;
		try {
			Hashtable<String, String> headers = Frame.headersOf(location);
			String name = HostBundle.symbolicNameOf(headers);
			if (name == null && !isCheckSymbolicName) {
				name = Frame.fileNameOf(location);
			}
			Bundle same = (name == null) ? null : find(context, name);
			Version version = null;
			try {
				version = Version.parseVersion(headers.get(Constants.BUNDLE_VERSION));
			} catch (IllegalArgumentException e) {
				// a malformed Bundle-Version
			}
			if (name == null) {
				status = 0;
			} else if (version == null) {
				installed = same;
				status = 2;
			} else if (isCheckCertificate) {
				installed = same;
				status = 4;
			} else if (same == null) {
				installed = context.installBundle(location);
				status = 7;
			} else if (isCheckVersion && version.compareTo(same.getVersion()) <= 0) {
				installed = same;
				status = (version.compareTo(same.getVersion()) == 0) ? 3 : 1;
			} else {
				same.update(new FileInputStream(Frame.pathOf(location)));
				installed = same;
				status = 5;
			}
			if ((status == 5 || status == 7) && startlevel == 1) {
				installed.start();
			}
		} catch (Exception e) {
			// An unreadable file has no name to install it under.
			e.printStackTrace();
			status = 0;
		}
		if (callback != null) {
			callback.callback(status, installed);
		}
	}

	/** The installed bundle of that symbolic name, or null. */
	private static Bundle find(BundleContext context, String name) {
		for (Bundle bundle : context.getBundles()) {
			if (bundle.getBundleId() != 0 && name.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		return null;
	}
}
