// Stand-in for the org.zenlavia plug-in host's installCallback.
package org.zenlavia.Bundle;

/**
 * Told how an install ended. status: 0 no symbolic name, 1 a newer version is installed,
 * 2 bad version, 3 the same version is installed, 4 no certificate could be read, 5 updated,
 * 6 certificates differ, 7 installed. bundle is the installed bundle, or null when nothing was
 * installed and none of that name exists.
 */
public interface installCallback {
	void callback(int status, org.osgi.framework.Bundle bundle);
}
