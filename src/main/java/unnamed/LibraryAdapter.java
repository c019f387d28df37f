/*
 * Shows the tracks from AppUtils.loadTracks as list rows, filters them by title and offers a popup
 * of actions for each row. items holds the rows shown and allItems the full list; reload points
 * both at the loaded list, and the filter's publishResults replaces items with the matches.
 * getView reuses rows through a tag holder, numbers rows from 1 and highlights the track whose
 * title equals the player's current title. Its menu sets the track as a ringtone, notification or
 * alarm sound, or deletes it after confirmation.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import ring.sltnm.MainActivity;
import ring.sltnm.R;

public class LibraryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, Filterable {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Scratch holder, reassigned on each getView call.
	 */
	private ItemViewHolder holder;
	private BaseAdapter adapter;

	private ArrayList<Track> items;
	ArrayList<Track> allItems;

	CharSequence filterText = "";
	LibraryFilter filter;

	public LibraryAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// Inside the anonymous listeners "this" is the listener, so the adapter is kept here for
		// confirmDeleteTrack.
		this.adapter = this;
		// reload() also sets allItems, the unfiltered source for the filter.
		reload();
		AppUtils.hideKeyboard(activity);
	}

	public Track getItemAt(int position) {
		return items.get(position);
	}

	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.library_item, null);

			holder = new ItemViewHolder();

			holder.title = (TextView) view.findViewById(R.id.txtSong);
			holder.count = (TextView) view.findViewById(R.id.txtCount);
			holder.artist = (TextView) view.findViewById(R.id.txtArtist);
			holder.optionsButton = (ImageButton) view.findViewById(R.id.imgBtnOptions);

			view.setTag(holder);
		}

		// Read back from the tag, so new and reused rows are handled alike.
		holder = (ItemViewHolder) view.getTag();

		final Track track = getItemAt(position);

		holder.title.setText(track.getTitle());
		// Display numbers are one-based: position 0 shows "1 -".
		holder.count.setText((position + 1) + " -");
		holder.artist.setText(track.getArtist());

		// The highlight depends on the title view inside MainActivity.playerView, compared by
		// exact, case-sensitive equality.
		TextView titleView = (TextView) MainActivity.playerView.findViewById(R.id.title);

		if (track.getTitle().equals(titleView.getText())) {
			holder.title.setTextColor(activity.getResources().getColor(R.color.theme_blue));
		} else {
			holder.title.setTextColor(activity.getResources().getColor(R.color.black));
		}

		holder.optionsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(activity, v);
			    popup.inflate(R.menu.options_lib);
			    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			         @Override
			         public boolean onMenuItemClick(MenuItem item) {
			        	 switch (item.getItemId()) {
				        	 // Each sound option passes its MenuAction with the track at the
				        	 // position captured when this row was bound.
				        	 case R.id.zilsesi:
				        		 AppUtils.setAsRingtone(activity, MenuAction.ZILSESI, getItemAt(position));
				        		 break;
				        	 case R.id.bildirim:
				        		 AppUtils.setAsRingtone(activity, MenuAction.BILDIRIMSESI, getItemAt(position));
				        		 break;
				        	 case R.id.alarm:
				        		 AppUtils.setAsRingtone(activity, MenuAction.ALARMSESI, getItemAt(position));
				        		 break;
				        	 case R.id.sil:
				        		 // Deletion goes through a confirmation, then the library fragment
				        		 // is refreshed.
				        		 AppUtils.confirmDeleteTrack(activity, getItemAt(position), adapter);
				        		 LibraryFragment.refresh();
				        		 break;
			        	 }
			        	 // Every menu item is reported as handled.
			        	 return true;
			         }
			     });
			     AppUtils.forceShowMenuIcons(popup);
			     popup.show();
			}
			
		});

		return view;
	}

	@Override
	public int getCount() {
		// Zero rows until a list is loaded.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a filter changes the list.
		return position;
	}

	public void reload() {
		items = AppUtils.loadTracks(activity);
		allItems = items;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		System.out.println("notifyDataSetChangednotifyDataSetChanged");

		super.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new LibraryFilter();

		return filter;
	}

	class ItemViewHolder {
		TextView count;
		TextView title;
		TextView artist;
		ImageButton optionsButton;
	}
	
	class LibraryFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// A null or empty constraint brings back the full list.
			if (constraint != null && constraint.length() > 0) {
				ArrayList<Track> filteredItems = new ArrayList<Track>();

				for (int i = 0; i < allItems.size(); i++) {
					// Case-insensitive substring match on the title, using the default locale:
					// "rain" matches "Purple Rain".
					if (allItems.get(i).getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
						filteredItems.add(allItems.get(i));
					}
				}

				filterResults.count = filteredItems.size();
				filterResults.values = filteredItems;
			} else {
				filterResults.count = allItems.size();
				filterResults.values = allItems;
			}
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter delivers results on the UI thread, so swapping items and notifying is done
			// there.
			items = (ArrayList<Track>) results.values;
			filterText = constraint;
			notifyDataSetChanged();
		}
	}
}
