/*
 * Holds the comments shown in the comment list as one process-wide store: a list in display order
 * and a map from comment id string to item, both static and shared by every instance.
 * addTopTenItem replaces the contents with a new batch, while updateTopTenItem appends one. Both
 * turn each Comment into a string-only CommentItem and pass it through addItem, which updates the
 * list and the map together.
 */
package net.bralalio.news.dummy;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bralalio.news.Object.Comment;

public class CommentsContent {

    public static final List<CommentItem> CommentsITEMS = new ArrayList<CommentItem>();
    public static final Map<String, CommentItem> CommentsITEM_MAP = new HashMap<String, CommentItem>();
    Context Context;

    public CommentsContent(Context c) {
        Context = c;
    }

    public static void clear() {
        CommentsITEMS.clear();
        CommentsITEM_MAP.clear();
    }

    public static void addItem(CommentItem item) {
        CommentsITEMS.add(item);
        // A repeated id replaces the map entry but adds a second list entry, so getSizeITEMS can
        // then exceed getSizeITEM_MAP.
        CommentsITEM_MAP.put(item.Id, item);
    }

    public static void addTopTenItem(ArrayList<Comment> CommentList) {
        CommentsITEMS.clear();
        CommentsITEM_MAP.clear();
        for (int i = 0; i < CommentList.size(); i++) {
            // The item id is the Comment_Id, not the row Id, turned into a string; e.g. Comment_Id
            // 42 becomes "42". The row Id and Status_Id are not carried over.
            addItem(new CommentItem("" + CommentList.get(i).Comment_Id, "" + CommentList.get(i).Post_Id, CommentList.get(i).Username, CommentList.get(i).Content, CommentList.get(i).Date, CommentList.get(i).Icon));
        }
    }

    public static void updateTopTenItem(ArrayList<Comment> CommentList) {

        for (int i = 0; i < CommentList.size(); i++) {
            addItem(new CommentItem("" + CommentList.get(i).Comment_Id, "" + CommentList.get(i).Post_Id, CommentList.get(i).Username, CommentList.get(i).Content, CommentList.get(i).Date, CommentList.get(i).Icon));
        }
    }

    public static int getSizeITEMS() {
        return CommentsITEMS.size();
    }

    public static int getSizeITEM_MAP() {
        return CommentsITEM_MAP.size();
    }

    public static class CommentItem {

        public final String Id;
        public final String Post_Id;
        public final String Username;
        public final String Content;
        public final String Date;
        public final String Icon;


        public CommentItem(String id, String PostId, String Username_, String Content_, String date_, String icon) {
            Id = id;
            Post_Id = PostId;
            Username = Username_;
            Content = Content_;
            Date = date_;
            Icon = icon;
        }
    }
}
