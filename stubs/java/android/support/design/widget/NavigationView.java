// Stand-in for the Android design library's NavigationView: a vertical list holding the header
// layout (app:headerLayout), one clickable row per item of the menu resource (app:menu), then
// any child views from XML. A tapped row goes to the listener.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<TextView> rows = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setClickable(true);
        int header = 0;
        int menu = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("headerLayout".equals(attrs.getAttributeName(i))) {
                header = attrs.getAttributeResourceValue(i, 0);
            } else if ("menu".equals(attrs.getAttributeName(i))) {
                menu = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (header != 0) {
            View view = LayoutInflater.from(context).inflate(header, this, false);
            headers.add(view);
            addView(view);
        }
        if (menu != 0) {
            PopupMenu popup = new PopupMenu(context, this);
            popup.inflate(menu);
            addRows(popup.getMenu());
        }
    }

    private void addRows(Menu menu) {
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(Math.round(48 * dp));
            row.setPadding(Math.round(16 * dp), 0, Math.round(16 * dp), 0);
            row.setCompoundDrawablePadding(Math.round(32 * dp));
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setBounds(0, 0, Math.round(24 * dp), Math.round(24 * dp));
                row.setCompoundDrawablesRelative(icon, null, null, null);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The listener's boolean result is ignored here; in the design library,
                    // returning true marks the tapped item as checked.
                    listener.onNavigationItemSelected(item);
                }
            });
            rows.add(row);
            addView(row);
            // An item that has a submenu gets a clickable row of its own here, whereas the design
            // library shows its title as a plain subheader.
            if (item.hasSubMenu()) {
                addRows(item.getSubMenu());
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * No tint is applied until this is called, whereas the design library tints item icons by
     * default with a colour list derived from the theme's secondary text colour.
     */
    public void setItemIconTintList(ColorStateList tint) {
        for (TextView row : rows) {
            Drawable icon = row.getCompoundDrawablesRelative()[0];
            if (icon != null) {
                icon.setTintList(tint);
            }
        }
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }
}
