// Stand-in for the org.zenlavia plug-in host's running framework.
package org.zenlavia.app;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Constants;
import org.osgi.framework.Filter;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.zenlavia.Bundle.BundleControl;

/**
 * A plain OSGi host: it records installed bundle files (copied into the app's private
 * "osgi_bundles" directory, read for the headers of their META-INF/MANIFEST.MF), keeps their
 * states, keeps a service registry and tells the listeners. It loads no code out of a bundle, so a
 * started bundle runs no activator and registers no services of its own.
 * <p>
 * The system bundle (id 0) registers the host's BundleControl service.
 */
public class Frame {

	final Context androidContext;
	private final File storage;
	private final List<HostBundle> bundles = new ArrayList<HostBundle>();
	private final List<HostServiceRegistration<?>> services = new ArrayList<HostServiceRegistration<?>>();
	private final List<ServiceListener> serviceListeners = new ArrayList<ServiceListener>();
	private final List<Filter> serviceListenerFilters = new ArrayList<Filter>();
	private final List<BundleListener> bundleListeners = new ArrayList<BundleListener>();
	private long nextBundleId = 0;
	private long nextServiceId = 1;
	private final HostBundle systemBundle;

	Frame(Context androidContext) {
		this.androidContext = androidContext;
		this.storage = androidContext.getDir("osgi_bundles", Context.MODE_PRIVATE);
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put(Constants.BUNDLE_SYMBOLICNAME, Constants.SYSTEM_BUNDLE_SYMBOLICNAME);
		headers.put(Constants.BUNDLE_VERSION, "1.0.0");
		systemBundle = new HostBundle(this, nextBundleId++, Constants.SYSTEM_BUNDLE_LOCATION, null, headers);
		bundles.add(systemBundle);
		systemBundle.activate();
		systemBundle.getBundleContext().registerService(BundleControl.class, new BundleControl(), null);
	}

	/** The context of the system bundle. */
	public BundleContext getSystemBundleContext() {
		return (BundleContext) systemBundle.getBundleContext();
	}

	/* ---------- bundles ---------- */

	synchronized Bundle[] getBundles() {
		return bundles.toArray(new Bundle[bundles.size()]);
	}

	synchronized Bundle getBundle(long id) {
		for (HostBundle bundle : bundles) {
			if (bundle.getBundleId() == id) {
				return bundle;
			}
		}
		return null;
	}

	synchronized Bundle getBundle(String location) {
		for (HostBundle bundle : bundles) {
			if (bundle.getLocation().equals(location)) {
				return bundle;
			}
		}
		return null;
	}

	/** Installs from the stream, or from the location when the stream is null (file: or a plain path). */
	Bundle installBundle(String location, InputStream input) throws BundleException {
		HostBundle bundle;
		synchronized (this) {
			Bundle existing = getBundle(location);
			if (existing != null) {
				return existing;
			}
			long id = nextBundleId++;
			File file = new File(storage, "bundle" + id + ".apk");
			copy(location, input, file);
			bundle = new HostBundle(this, id, location, file, readHeaders(file));
			bundles.add(bundle);
		}
		fireBundleEvent(BundleEvent.INSTALLED, bundle);
		return bundle;
	}

	/** Replaces the bundle's file and headers. */
	void update(HostBundle bundle, InputStream input) throws BundleException {
		copy(bundle.getLocation(), input, bundle.file);
		bundle.headers = readHeaders(bundle.file);
		bundle.lastModified = System.currentTimeMillis();
		fireBundleEvent(BundleEvent.UPDATED, bundle);
	}

	void uninstall(HostBundle bundle) {
		synchronized (this) {
			bundles.remove(bundle);
		}
		unregisterAll(bundle);
		if (bundle.file != null) {
			bundle.file.delete();
		}
		fireBundleEvent(BundleEvent.UNINSTALLED, bundle);
	}

	/** The path of a location: "file:/x/y.apk" or "/x/y.apk" give "/x/y.apk". */
	public static String pathOf(String location) {
		return location.startsWith("file:") ? location.substring("file:".length()) : location;
	}

	/** The file name of a location without its extension: "file:/x/y.apk" gives "y". */
	public static String fileNameOf(String location) {
		String name = new File(pathOf(location)).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * The headers of the META-INF/MANIFEST.MF of the file at the location, empty for a file that
	 * is no jar or apk.
	 */
	public static Hashtable<String, String> headersOf(String location) throws BundleException {
		File file = new File(pathOf(location));
		if (!file.isFile()) {
			throw new BundleException("no bundle file at " + location, BundleException.READ_ERROR);
		}
		return readHeaders(file);
	}

	private static Hashtable<String, String> readHeaders(File file) {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		try {
			JarFile jar = new JarFile(file);
			try {
				Manifest manifest = jar.getManifest();
				if (manifest != null) {
					for (java.util.Map.Entry<Object, Object> entry : manifest.getMainAttributes().entrySet()) {
						headers.put(((Attributes.Name) entry.getKey()).toString(), (String) entry.getValue());
					}
				}
			} finally {
				jar.close();
			}
		} catch (IOException e) {
			// Not a jar or apk: a file without headers.
		}
		return headers;
	}

	private static void copy(String location, InputStream input, File target) throws BundleException {
		try {
			InputStream in = (input != null) ? input : new FileInputStream(pathOf(location));
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new BundleException("cannot read bundle " + location, BundleException.READ_ERROR, e);
		}
	}

	/* ---------- services ---------- */

	<S> HostServiceRegistration<S> registerService(HostBundle owner, String[] classes, Object service,
			Dictionary<String, ?> properties) {
		HostServiceRegistration<S> registration;
		synchronized (this) {
			registration = new HostServiceRegistration<S>(this, owner, classes, service, nextServiceId++, properties);
			services.add(registration);
		}
		fireServiceEvent(ServiceEvent.REGISTERED, registration);
		return registration;
	}

	void unregister(HostServiceRegistration<?> registration) {
		fireServiceEvent(ServiceEvent.UNREGISTERING, registration);
		synchronized (this) {
			services.remove(registration);
		}
	}

	void unregisterAll(HostBundle owner) {
		for (HostServiceRegistration<?> registration : registeredBy(owner)) {
			registration.unregister();
		}
	}

	synchronized List<HostServiceRegistration<?>> registeredBy(HostBundle owner) {
		List<HostServiceRegistration<?>> list = new ArrayList<HostServiceRegistration<?>>();
		for (HostServiceRegistration<?> registration : services) {
			if (registration.owner == owner) {
				list.add(registration);
			}
		}
		return list;
	}

	/** The references under the class name (any when null) that match the filter, best first. */
	List<ServiceReference<?>> findReferences(String clazz, String filter) throws InvalidSyntaxException {
		Filter f = (filter == null) ? null : org.osgi.framework.FrameworkUtil.createFilter(filter);
		List<ServiceReference<?>> found = new ArrayList<ServiceReference<?>>();
		synchronized (this) {
			for (HostServiceRegistration<?> registration : services) {
				if ((clazz == null || registration.hasClass(clazz)) && (f == null || f.match(registration))) {
					found.add(registration);
				}
			}
		}
		java.util.Collections.sort(found, java.util.Collections.reverseOrder());
		return found;
	}

	/* ---------- listeners ---------- */

	synchronized void addServiceListener(ServiceListener listener, Filter filter) {
		removeServiceListener(listener);
		serviceListeners.add(listener);
		serviceListenerFilters.add(filter);
	}

	synchronized void removeServiceListener(ServiceListener listener) {
		int index = serviceListeners.indexOf(listener);
		if (index >= 0) {
			serviceListeners.remove(index);
			serviceListenerFilters.remove(index);
		}
	}

	synchronized void addBundleListener(BundleListener listener) {
		if (!bundleListeners.contains(listener)) {
			bundleListeners.add(listener);
		}
	}

	synchronized void removeBundleListener(BundleListener listener) {
		bundleListeners.remove(listener);
	}

	void fireServiceEvent(int type, HostServiceRegistration<?> registration) {
		List<ServiceListener> listeners = new ArrayList<ServiceListener>();
		synchronized (this) {
			for (int i = 0; i < serviceListeners.size(); i++) {
				Filter filter = serviceListenerFilters.get(i);
				if (filter == null || filter.match(registration)) {
					listeners.add(serviceListeners.get(i));
				}
			}
		}
		ServiceEvent event = new ServiceEvent(type, registration);
		for (ServiceListener listener : listeners) {
			listener.serviceChanged(event);
		}
	}

	void fireBundleEvent(int type, Bundle bundle) {
		List<BundleListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<BundleListener>(bundleListeners);
		}
		BundleEvent event = new BundleEvent(type, bundle);
		for (BundleListener listener : listeners) {
			listener.bundleChanged(event);
		}
	}

	static Hashtable<String, Object> copyOf(Dictionary<String, ?> properties) {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		if (properties != null) {
			for (Enumeration<String> keys = properties.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				table.put(key, properties.get(key));
			}
		}
		return table;
	}
}
