// Stand-in for the Android support library's LinearLayoutManager: marks a RecyclerView as a vertical
// list (the stand-in RecyclerView always stacks its rows vertically).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
