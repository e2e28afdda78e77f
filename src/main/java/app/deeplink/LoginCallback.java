package app.deeplink;

/**
 * Handed with a login or bind request through the courier (AppCourierClient.doLogin/doBind).
 */
public interface LoginCallback {
}
