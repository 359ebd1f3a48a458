package jalvinix.plugins.util.other;

import jalvinix.plugins.util.JalvinixPlugin;

import java.util.NoSuchElementException;

import lombok.experimental.UtilityClass;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;

/**
 * The type Service helper.
 */
@UtilityClass
public class ServiceHelper {

	/**
	 * Add void.
	 *
	 * @param <T>          the type parameter
	 * @param serviceClass the service class
	 * @param service      the service
	 */
	public static <T> void add(Class<T> serviceClass, T service) {
		// Registered at Normal priority under this plugin. A higher-priority provider for the same
		// class is returned by load instead.
		Bukkit.getServicesManager().register(serviceClass, service, JalvinixPlugin.getInstance(), ServicePriority.Normal);
	}

	/**
	 * Get r.
	 *
	 * @param <R>          the type parameter
	 * @param serviceClass the service class
	 * @return the r
	 */
	public static <R> R get(Class<R> serviceClass) {
		// load gives null when no provider exists. This turns that into an exception naming the
		// class, so callers never receive null.
		R service = Bukkit.getServicesManager().load(serviceClass);
		if (service == null)
			throw new NoSuchElementException("Service for %s not found".formatted(serviceClass.getSimpleName()));
		return service;
	}

}
