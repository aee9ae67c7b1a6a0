/*
 * Adapts the static DummyContent.ITEMS list to a ListView. Every call reads that list afresh, so
 * the row count and the row contents follow whatever it holds at the moment the view asks. getView
 * fills four text fields of a clist_row layout for each post.
 */
package net.bralalio.news.Adabpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.bralalio.news.R;
import net.bralalio.news.dummy.DummyContent;

/**
 * One row a post of DummyContent.ITEMS, in that list's order.
 */
public class CListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    public CListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return DummyContent.ITEMS.size();
    }

    @Override
    public Object getItem(int position) {
        return DummyContent.ITEMS.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so a post's id shifts when posts are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row handed back by the list view is refilled rather than inflated again. The
        // false flag leaves a new row unattached, because the list view adds it itself.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.clist_row, parent, false);
        DummyContent.DummyItem item = DummyContent.ITEMS.get(position);
        ((TextView) row.findViewById(R.id.clist_row_title)).setText(item.title);
        ((TextView) row.findViewById(R.id.clist_row_author)).setText(item.author);
        ((TextView) row.findViewById(R.id.clist_row_date)).setText(item.CreateAt);
        ((TextView) row.findViewById(R.id.clist_row_magazin)).setText(item.Magazin);
        return row;
    }
}
