// Stand-in for a service registration of the org.zenlavia plug-in host (an OSGi
// ServiceRegistration that is its own ServiceReference).
package org.zenlavia.app;

import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * A service in the host's registry: the object (or ServiceFactory) under its class names with its
 * properties (objectClass, service.id, service.ranking and the registrant's own).
 */
public class HostServiceRegistration<S> implements ServiceRegistration<S>, ServiceReference<S> {

	private final Frame frame;
	/** The registrant; null once unregistered. */
	HostBundle owner;
	private final String[] classes;
	private final Object service;
	private final long id;
	private Hashtable<String, Object> properties;
	/** What a ServiceFactory made for each bundle that asked. */
	private final Map<Bundle, Object> made = new HashMap<Bundle, Object>();

	HostServiceRegistration(Frame frame, HostBundle owner, String[] classes, Object service, long id,
			Dictionary<String, ?> properties) {
		this.frame = frame;
		this.owner = owner;
		this.classes = classes.clone();
		this.service = service;
		this.id = id;
		setOwnProperties(properties);
	}

	private void setOwnProperties(Dictionary<String, ?> own) {
		Hashtable<String, Object> table = Frame.copyOf(own);
		table.put(Constants.OBJECTCLASS, classes.clone());
		table.put(Constants.SERVICE_ID, id);
		if (!(table.get(Constants.SERVICE_RANKING) instanceof Integer)) {
			table.put(Constants.SERVICE_RANKING, 0);
		}
		properties = table;
	}

	boolean hasClass(String clazz) {
		return Arrays.asList(classes).contains(clazz);
	}

	/** The service object for the bundle, made by the ServiceFactory once per bundle. */
	@SuppressWarnings("unchecked")
	synchronized S getService(Bundle user) {
		if (owner == null) {
			return null;
		}
		if (!(service instanceof ServiceFactory)) {
			return (S) service;
		}
		Object object = made.get(user);
		if (object == null) {
			object = ((ServiceFactory<S>) service).getService(user, this);
			made.put(user, object);
		}
		return (S) object;
	}

	@SuppressWarnings("unchecked")
	synchronized boolean ungetService(Bundle user) {
		if (owner == null) {
			return false;
		}
		Object object = made.remove(user);
		if (object != null) {
			((ServiceFactory<S>) service).ungetService(user, this, (S) object);
		}
		return true;
	}

	/* ServiceRegistration */

	@Override
	public ServiceReference<S> getReference() {
		if (owner == null) {
			throw new IllegalStateException("service " + id + " is unregistered");
		}
		return this;
	}

	@Override
	public void setProperties(Dictionary<String, ?> own) {
		if (owner == null) {
			throw new IllegalStateException("service " + id + " is unregistered");
		}
		setOwnProperties(own);
		frame.fireServiceEvent(ServiceEvent.MODIFIED, this);
	}

	@Override
	public void unregister() {
		if (owner == null) {
			throw new IllegalStateException("service " + id + " is unregistered");
		}
		frame.unregister(this);
		owner = null;
		made.clear();
	}

	/* ServiceReference */

	@Override
	public Object getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public String[] getPropertyKeys() {
		return properties.keySet().toArray(new String[properties.size()]);
	}

	@Override
	public Bundle getBundle() {
		return owner;
	}

	/** The stand-in does not track which bundles use a service. */
	@Override
	public Bundle[] getUsingBundles() {
		return null;
	}

	/** Every bundle here sees the same classes. */
	@Override
	public boolean isAssignableTo(Bundle bundle, String className) {
		return true;
	}

	/** Higher service.ranking first, then the lower service.id. */
	@Override
	public int compareTo(Object other) {
		HostServiceRegistration<?> that = (HostServiceRegistration<?>) other;
		int ranking = Integer.compare((Integer) getProperty(Constants.SERVICE_RANKING),
				(Integer) that.getProperty(Constants.SERVICE_RANKING));
		if (ranking != 0) {
			return ranking;
		}
		return Long.compare(that.id, id);
	}
}
