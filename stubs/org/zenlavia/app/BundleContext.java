// Stand-in for the org.zenlavia plug-in host's bundle context: an OSGi BundleContext that also
// gives the Android Context the host runs in.
package org.zenlavia.app;

import android.content.Context;

public interface BundleContext extends org.osgi.framework.BundleContext {

	/** The Android Context of the app that hosts the framework. */
	Context getAndroidContext();
}
