// Stand-in for the Android support library's FragmentPagerAdapter: one fragment per page, kept
// in the framework fragment manager under a tag per pager and position; only the shown page is
// attached. notifyDataSetChanged tells the pager, which rebuilds the shown page's view.
package android.support.v4.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fm;
    private final DataSetObservable observers = new DataSetObservable();

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    /**
     * Attaches the page at position into container and detaches the others; reload first
     * detaches every page, so the shown one gets a new view.
     */
    public void showPage(ViewGroup container, int position, boolean reload) {
        if (reload) {
            // A data change recreates the shown page's view here; the library keeps existing pages
            // unless getItemPosition says otherwise.
            commitPages(container, -1);
        }
        commitPages(container, position);
    }

    private void commitPages(ViewGroup container, int position) {
        android.app.FragmentTransaction t = fm.fm.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            String tag = "pager:" + container.getId() + ":" + i;
            android.app.Fragment f = fm.fm.findFragmentByTag(tag);
            if (i != position) {
                if (f != null && !f.isDetached()) {
                    t.detach(f);
                }
            } else if (f == null) {
                t.add(container.getId(), getItem(i), tag);
            } else if (f.isDetached()) {
                t.attach(f);
            }
        }
        t.commitNowAllowingStateLoss();
    }
}
