// Stand-in for a bundle of the org.zenlavia plug-in host (an OSGi Bundle over a recorded file).
package org.zenlavia.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

/**
 * One installed bundle: its location, the recorded copy of its file, the headers of its
 * manifest and its state. Starting it makes it ACTIVE with a BundleContext; no code of it is run.
 */
public class HostBundle implements Bundle {

	private final Frame frame;
	private final long id;
	private final String location;
	/** The recorded copy of the bundle's file; null for the system bundle. */
	final File file;
	Hashtable<String, String> headers;
	long lastModified = System.currentTimeMillis();
	private int state = INSTALLED;
	private HostBundleContext context;

	HostBundle(Frame frame, long id, String location, File file, Hashtable<String, String> headers) {
		this.frame = frame;
		this.id = id;
		this.location = location;
		this.file = file;
		this.headers = headers;
	}

	void activate() {
		context = new HostBundleContext(frame, this);
		state = ACTIVE;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void start(int options) throws BundleException {
		if (state == UNINSTALLED) {
			throw new IllegalStateException("bundle " + id + " is uninstalled");
		}
		if (state == ACTIVE) {
			return;
		}
		activate();
		frame.fireBundleEvent(BundleEvent.STARTED, this);
	}

	@Override
	public void start() throws BundleException {
		start(0);
	}

	@Override
	public void stop(int options) throws BundleException {
		if (state == UNINSTALLED) {
			throw new IllegalStateException("bundle " + id + " is uninstalled");
		}
		if (state != ACTIVE) {
			return;
		}
		frame.unregisterAll(this);
		context = null;
		state = RESOLVED;
		frame.fireBundleEvent(BundleEvent.STOPPED, this);
	}

	@Override
	public void stop() throws BundleException {
		stop(0);
	}

	@Override
	public void update(InputStream input) throws BundleException {
		if (state == UNINSTALLED) {
			throw new IllegalStateException("bundle " + id + " is uninstalled");
		}
		boolean wasActive = state == ACTIVE;
		stop();
		frame.update(this, input);
		if (wasActive) {
			start();
		}
	}

	@Override
	public void update() throws BundleException {
		update(null);
	}

	@Override
	public void uninstall() throws BundleException {
		if (state == UNINSTALLED) {
			throw new IllegalStateException("bundle " + id + " is uninstalled");
		}
		if (id == 0) {
			throw new BundleException("the system bundle cannot be uninstalled");
		}
		stop();
		state = UNINSTALLED;
		frame.uninstall(this);
	}

	@Override
	public Dictionary<String, String> getHeaders() {
		return new Hashtable<String, String>(headers);
	}

	@Override
	public Dictionary<String, String> getHeaders(String locale) {
		return getHeaders();
	}

	@Override
	public long getBundleId() {
		return id;
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public ServiceReference<?>[] getRegisteredServices() {
		List<HostServiceRegistration<?>> list = frame.registeredBy(this);
		return list.isEmpty() ? null : list.toArray(new ServiceReference<?>[list.size()]);
	}

	/** The stand-in does not track which services a bundle uses. */
	@Override
	public ServiceReference<?>[] getServicesInUse() {
		return null;
	}

	@Override
	public boolean hasPermission(Object permission) {
		return true;
	}

	/** The bundle has no class path of its own here, so a resource is an entry of its file. */
	@Override
	public URL getResource(String name) {
		return getEntry(name);
	}

	@Override
	public Enumeration<URL> getResources(String name) throws IOException {
		URL url = getEntry(name);
		return url == null ? null : Collections.enumeration(Collections.singletonList(url));
	}

	/** The stand-in does not list the entries of a bundle. */
	@Override
	public Enumeration<String> getEntryPaths(String path) {
		return null;
	}

	/** The entry of the bundle's file, as a jar: URL, or null. */
	@Override
	public URL getEntry(String path) {
		if (file == null) {
			return null;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		try {
			ZipFile zip = new ZipFile(file);
			try {
				if (zip.getEntry(name) == null) {
					return null;
				}
			} finally {
				zip.close();
			}
			return new URL("jar:" + file.toURI() + "!/" + name);
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public long getLastModified() {
		return lastModified;
	}

	/** The stand-in does not search the entries of a bundle. */
	@Override
	public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
		return null;
	}

	/** Null unless the bundle is started. */
	@Override
	public org.osgi.framework.BundleContext getBundleContext() {
		return context;
	}

	/** The host reads no signatures. */
	@Override
	public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) {
		return Collections.emptyMap();
	}

	/**
	 * Bundle-SymbolicName without its attributes; a file without one is named after the file
	 * ("file:/x/plug.apk" gives "plug").
	 */
	@Override
	public String getSymbolicName() {
		String name = symbolicNameOf(headers);
		return (name != null) ? name : Frame.fileNameOf(location);
	}

	/** Bundle-SymbolicName of the headers without its attributes, or null. */
	public static String symbolicNameOf(Dictionary<String, String> headers) {
		String name = headers.get(Constants.BUNDLE_SYMBOLICNAME);
		if (name == null) {
			return null;
		}
		int semicolon = name.indexOf(';');
		return (semicolon < 0 ? name : name.substring(0, semicolon)).trim();
	}

	/** Bundle-Version; 0.0.0 without one. Throws IllegalArgumentException for a malformed one. */
	@Override
	public Version getVersion() {
		return Version.parseVersion(headers.get(Constants.BUNDLE_VERSION));
	}

	/** The host loads no code out of a bundle. */
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		throw new ClassNotFoundException(name + " (the plug-in host loads no bundle code)");
	}

	@Override
	public <A> A adapt(Class<A> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	@Override
	public File getDataFile(String filename) {
		File dir = frame.androidContext.getDir("osgi_data_" + id, android.content.Context.MODE_PRIVATE);
		return new File(dir, filename);
	}

	@Override
	public int compareTo(Bundle other) {
		return Long.compare(id, other.getBundleId());
	}

	@Override
	public String toString() {
		return getSymbolicName() + " [" + id + "]";
	}
}
