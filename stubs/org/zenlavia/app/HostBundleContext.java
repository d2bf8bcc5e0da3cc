// Stand-in for the bundle context of the org.zenlavia plug-in host.
package org.zenlavia.app;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Dictionary;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceObjects;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * What a started bundle sees of the host: the bundles, the service registry, the listeners and
 * the Android Context.
 */
public class HostBundleContext implements BundleContext {

	private final Frame frame;
	private final HostBundle bundle;

	HostBundleContext(Frame frame, HostBundle bundle) {
		this.frame = frame;
		this.bundle = bundle;
	}

	@Override
	public Context getAndroidContext() {
		return frame.androidContext;
	}

	/** The system property of that name. */
	@Override
	public String getProperty(String key) {
		// Only the JVM's system properties are read here, unlike an OSGi framework, whose
		// getProperty looks first in the framework's own properties and falls back to the system
		// properties only when the key is not among them.
		return System.getProperty(key);
	}

	@Override
	public Bundle getBundle() {
		return bundle;
	}

	@Override
	public Bundle installBundle(String location, InputStream input) throws BundleException {
		return frame.installBundle(location, input);
	}

	@Override
	public Bundle installBundle(String location) throws BundleException {
		return frame.installBundle(location, null);
	}

	@Override
	public Bundle getBundle(long id) {
		return frame.getBundle(id);
	}

	@Override
	public Bundle getBundle(String location) {
		return frame.getBundle(location);
	}

	@Override
	public Bundle[] getBundles() {
		return frame.getBundles();
	}

	@Override
	public void addServiceListener(ServiceListener listener, String filter) throws InvalidSyntaxException {
		frame.addServiceListener(listener, filter == null ? null : FrameworkUtil.createFilter(filter));
	}

	@Override
	public void addServiceListener(ServiceListener listener) {
		frame.addServiceListener(listener, null);
	}

	@Override
	public void removeServiceListener(ServiceListener listener) {
		frame.removeServiceListener(listener);
	}

	@Override
	public void addBundleListener(BundleListener listener) {
		frame.addBundleListener(listener);
	}

	@Override
	public void removeBundleListener(BundleListener listener) {
		frame.removeBundleListener(listener);
	}

	/** The host sends no framework events, so it keeps no framework listeners. */
	@Override
	public void addFrameworkListener(FrameworkListener listener) {
	}

	@Override
	public void removeFrameworkListener(FrameworkListener listener) {
	}

	@Override
	public ServiceRegistration<?> registerService(String[] clazzes, Object service, Dictionary<String, ?> properties) {
		return frame.registerService(bundle, clazzes, service, properties);
	}

	@Override
	public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) {
		return frame.registerService(bundle, new String[] { clazz }, service, properties);
	}

	@Override
	public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
		return frame.<S>registerService(bundle, new String[] { clazz.getName() }, service, properties);
	}

	@Override
	public <S> ServiceRegistration<S> registerService(Class<S> clazz, ServiceFactory<S> factory,
			Dictionary<String, ?> properties) {
		return frame.<S>registerService(bundle, new String[] { clazz.getName() }, factory, properties);
	}

	@Override
	public ServiceReference<?>[] getServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
		List<ServiceReference<?>> found = frame.findReferences(clazz, filter);
		return found.isEmpty() ? null : found.toArray(new ServiceReference<?>[found.size()]);
	}

	@Override
	public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) throws InvalidSyntaxException {
		return getServiceReferences(clazz, filter);
	}

	@Override
	public ServiceReference<?> getServiceReference(String clazz) {
		try {
			List<ServiceReference<?>> found = frame.findReferences(clazz, null);
			return found.isEmpty() ? null : found.get(0);
		} catch (InvalidSyntaxException e) {
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
		return (ServiceReference<S>) getServiceReference(clazz.getName());
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter)
			throws InvalidSyntaxException {
		return (Collection) frame.findReferences(clazz.getName(), filter);
	}

	@Override
	public <S> S getService(ServiceReference<S> reference) {
		return ((HostServiceRegistration<S>) reference).getService(bundle);
	}

	@Override
	public boolean ungetService(ServiceReference<?> reference) {
		return ((HostServiceRegistration<?>) reference).ungetService(bundle);
	}

	@Override
	public <S> ServiceObjects<S> getServiceObjects(final ServiceReference<S> reference) {
		if (reference.getBundle() == null) {
			return null;
		}
		return new ServiceObjects<S>() {
			@Override
			public S getService() {
				return HostBundleContext.this.getService(reference);
			}

			@Override
			public void ungetService(S service) {
				HostBundleContext.this.ungetService(reference);
			}

			@Override
			public ServiceReference<S> getServiceReference() {
				return reference;
			}
		};
	}

	@Override
	public File getDataFile(String filename) {
		return bundle.getDataFile(filename);
	}

	@Override
	public Filter createFilter(String filter) throws InvalidSyntaxException {
		return FrameworkUtil.createFilter(filter);
	}
}
