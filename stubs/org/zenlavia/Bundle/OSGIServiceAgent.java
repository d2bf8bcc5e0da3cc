// Stand-in for the org.zenlavia plug-in host's OSGIServiceAgent.
package org.zenlavia.Bundle;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Finds the service registered under a class's name in a bundle context. By default the service
 * found first is kept; with real_time every getService() looks it up again.
 */
public class OSGIServiceAgent<T> {

	/** Look the service up on every call. */
	public static final int real_time = 1;

	private final BundleContext context;
	private final Class<T> clazz;
	private final int mode;
	private T service;

	public OSGIServiceAgent(BundleContext context, Class<T> clazz) {
		this(context, clazz, 0);
	}

	public OSGIServiceAgent(BundleContext context, Class<T> clazz, int mode) {
		this.context = context;
		this.clazz = clazz;
		this.mode = mode;
	}

	/** The service, or null when none is registered. */
	public T getService() {
		if (mode != real_time && service != null) {
			return service;
		}
		ServiceReference<?> reference = context.getServiceReference(clazz.getName());
		service = (reference == null) ? null : clazz.cast(context.getService(reference));
		return service;
	}
}
