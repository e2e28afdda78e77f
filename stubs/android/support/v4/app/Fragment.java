// Stand-in for the support library class that Glide 3.7.0 links against (the support library is not
// served by Maven Central); only its name is needed, as the app hands Glide an application context.
package android.support.v4.app;

public class Fragment {
}
