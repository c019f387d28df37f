/*
 * Backs the drawer ListView with IconItems and also serves as that list's click listener. A click
 * only forwards the row position to the registered callbacks. The highlight moves only when the
 * owner calls selectPosition, which redraws every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ring.sltnm.R;

/**
 * The drawer's rows. A row click is handed to the callbacks; the selected row is highlighted.
 */
public class NavigationDrawerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final List<IconItem> items;
    private NavigationDrawerCallbacks callbacks;
    /**
     * A value of -1 matches no row, so nothing is highlighted until selectPosition is first
     * called.
     */
    private int selectedPosition = -1;

    public NavigationDrawerAdapter(List<IconItem> items, ListView listView) {
        this.items = items;
        // The adapter registers itself as the click listener, so the list needs no other wiring.
        // Clicks that arrive before setNavigationDrawerCallbacks is called are dropped in
        // onItemClick.
        listView.setOnItemClickListener(this);
    }

    public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Any position is accepted; one that matches no row simply leaves every row transparent.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IconItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row may be passed in. Text, icon and background are all set again below, so
        // nothing from the row's previous position carries over.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false);
        }
        TextView row = (TextView) view;
        IconItem item = getItem(position);
        row.setText(item.getText());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        // The background is set on every bind, so a recycled row that was highlighted goes back to
        // transparent.
        row.setBackgroundResource(position == selectedPosition ? R.color.row_selected : android.R.color.transparent);
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This method never calls selectPosition itself; the highlight changes only if the
        // callback does so.
        if (callbacks != null) callbacks.onNavigationDrawerItemSelected(position);
    }
}
