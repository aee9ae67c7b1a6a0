/*
 * Backs the comment ListView with the static CommentsContent.CommentsITEMS list, which every
 * method reads directly. What is shown therefore tracks that list at the moment each row is asked
 * for, and each row takes its username, content and date from one comment.
 */
package net.bralalio.news.Adabpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.bralalio.news.R;
import net.bralalio.news.dummy.CommentsContent;

/**
 * One row a comment of CommentsContent.CommentsITEMS, in that list's order.
 */
public class CommentListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    public CommentListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return CommentsContent.CommentsITEMS.size();
    }

    @Override
    public Object getItem(int position) {
        return CommentsContent.CommentsITEMS.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not Comment_Id values, so they change when comments are inserted
        // above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list view offers one; otherwise comment_row is inflated
        // against the parent for its layout params, without being attached.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.comment_row, parent, false);
        CommentsContent.CommentItem item = CommentsContent.CommentsITEMS.get(position);
        ((TextView) row.findViewById(R.id.comment_row_username)).setText(item.Username);
        ((TextView) row.findViewById(R.id.comment_row_content)).setText(item.Content);
        ((TextView) row.findViewById(R.id.comment_row_date)).setText(item.Date);
        return row;
    }
}
