package net.bralalio.news.LocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.bralalio.news.Object.Comment;

/**
 * The comments stored on the device, newest first by Comment_Id.
 */
public class DComment extends SQLiteOpenHelper {

    public DComment(Context context) {
        super(context, "comments.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE comments (Id INTEGER PRIMARY KEY AUTOINCREMENT, Comment_Id INTEGER UNIQUE,"
                + " Post_Id INTEGER, Username TEXT, Content TEXT, Date TEXT, Status_Id INTEGER, Icon TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the comment, replacing the one already held with the same Comment_Id. */
    public void AddComment(Comment comment) {
        ContentValues values = new ContentValues();
        values.put("Comment_Id", comment.Comment_Id);
        values.put("Post_Id", comment.Post_Id);
        values.put("Username", comment.Username);
        values.put("Content", comment.Content);
        values.put("Date", comment.Date);
        values.put("Status_Id", comment.Status_Id);
        values.put("Icon", comment.Icon);
        getWritableDatabase().insertWithOnConflict("comments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The ids of the post's two newest comments. */
    public ArrayList<Integer> GetLastTwoCommentId(String post) {
        return DPost.ids(getReadableDatabase(), "SELECT Comment_Id FROM comments WHERE Post_Id = ?1"
                + " ORDER BY Comment_Id DESC LIMIT 2", post);
    }

    /** commentId if it is stored, then the id of the post's next older comment. */
    public ArrayList<Integer> GetMoreTwoPost(String post, String commentId) {
        return DPost.ids(getReadableDatabase(), "SELECT Comment_Id FROM comments WHERE Post_Id = ?1"
                + " AND Comment_Id <= ?2 ORDER BY Comment_Id DESC LIMIT 2", post, commentId);
    }

    /** The post's ten newest comments, or null when it has none. */
    public ArrayList<Comment> GetCommentTopTen(String post) {
        return comments("Post_Id = ?1", post);
    }

    /** The post's ten newest comments older than commentId, or null when there are none. */
    public ArrayList<Comment> GetPostTopTenAfter(String post, String commentId) {
        return comments("Post_Id = ?1 AND Comment_Id < ?2", post, commentId);
    }

    private ArrayList<Comment> comments(String where, String... args) {
        ArrayList<Comment> list = new ArrayList<Comment>();
        Cursor c = getReadableDatabase().rawQuery("SELECT Id, Comment_Id, Post_Id, Username, Content, Date, Status_Id,"
                + " Icon FROM comments WHERE " + where + " ORDER BY Comment_Id DESC LIMIT 10", args);
        while (c.moveToNext()) {
            list.add(new Comment(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getInt(6), c.getString(7)));
        }
        c.close();
        return list.isEmpty() ? null : list;
    }
}
