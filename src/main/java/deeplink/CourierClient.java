package deeplink;

/**
 * Marks a module's client interface; CourierRegistry.getClient answers it with a proxy to the
 * module's server.
 */
public interface CourierClient {
}
