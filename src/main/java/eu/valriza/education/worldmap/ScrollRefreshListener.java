/*
 * Controls flag image loading in a CountryAdapter-backed list around scrolling. Any scroll state
 * other than idle sets the adapter's loadImages flag to true. On reaching idle the listener clears
 * the flag and asks the adapter to load images for visible rows missing either drawable. It then
 * refreshes the list.
 */
package eu.valriza.education.worldmap;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import eu.valriza.education.worldmap.adapter.CountryAdapter;

class ScrollRefreshListener implements AbsListView.OnScrollListener
{
    final CountryListFragment owner;
    final ListView listView;

    ScrollRefreshListener(CountryListFragment owner, ListView listView)
    {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        try
        {
            // If the list's adapter is not a CountryAdapter the cast throws and the event is
            // ignored.
            CountryAdapter adapter = (CountryAdapter) listView.getAdapter();
            if (scrollState != SCROLL_STATE_IDLE)
            {
                adapter.loadImages = true;
            }
            else
            {
                adapter.loadImages = false;

                ImageView imageView = null;
                int totalCount = view.getChildCount();

                // load images still missing for the visible rows
                for (int i = 0; i < totalCount; i++)
                {
                    // The child index i counts from the first visible row rather than the adapter
                    // position, and loadImage receives that index.
                    CountryAdapter.ViewHolder holder = (CountryAdapter.ViewHolder) (view.getChildAt(i)).getTag();
                    if (holder != null) imageView = holder.flagView;
                    if ((holder.item != null) && ((holder.item.getSmallDrawable() == null) || (holder.item.getLittleDrawable() == null)))
                        adapter.loadImage(i, imageView, holder.item);
                }

                // Forces the visible rows to redraw so newly loaded images appear.
                adapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
