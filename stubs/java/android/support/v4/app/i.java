// Stand-in for the Android support library's fragment pager adapter under its shrunk name `i`:
// subclasses build each page in a(position).
package android.support.v4.app;

public abstract class i extends FragmentPagerAdapter {

    public i(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
