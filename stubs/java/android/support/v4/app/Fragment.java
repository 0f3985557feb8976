// Stand-in for the Android support library's Fragment: the framework android.app.Fragment,
// hosted by the activity's framework FragmentManager.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
