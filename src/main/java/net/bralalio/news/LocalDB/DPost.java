package net.bralalio.news.LocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.bralalio.news.Object.Post;

/**
 * The posts stored on the device, newest first by Creat_At. Category 0 means all categories.
 */
public class DPost extends SQLiteOpenHelper {

    // ?1 is the category; the text '0' matches every row.
    private static final String IN_CAT = "(Cat = ?1 OR ?1 = '0')";

    public DPost(Context context) {
        super(context, "posts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE posts (Id INTEGER PRIMARY KEY AUTOINCREMENT, Post_Id INTEGER UNIQUE, Title TEXT,"
                + " Description TEXT, Cat INTEGER, Creat_At TEXT, Status_Id INTEGER, Icon TEXT, Author TEXT, Magazin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the post, replacing the one already held with the same Post_Id. */
    public void AddPost(Post post) {
        ContentValues values = new ContentValues();
        values.put("Post_Id", post.Post_Id);
        values.put("Title", post.Title);
        values.put("Description", post.Description);
        values.put("Cat", post.Cat);
        values.put("Creat_At", post.Creat_At);
        values.put("Status_Id", post.Status_Id);
        values.put("Icon", post.Icon);
        values.put("Author", post.Author);
        values.put("Magazin", post.Magazin);
        getWritableDatabase().insertWithOnConflict("posts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The ids of the two newest posts of the category. */
    public ArrayList<Integer> GetLastTwoPost(int cat) {
        return ids(getReadableDatabase(), "SELECT Post_Id FROM posts WHERE " + IN_CAT
                + " ORDER BY Creat_At DESC LIMIT 2", "" + cat);
    }

    /** The id of the post created at creatAt, then that of the next older one stored. */
    public ArrayList<Integer> GetMoreTwoPost(int cat, String creatAt) {
        return ids(getReadableDatabase(), "SELECT Post_Id FROM posts WHERE " + IN_CAT
                + " AND Creat_At <= ?2 ORDER BY Creat_At DESC LIMIT 2", "" + cat, creatAt);
    }

    public int getPostCountInCat(int cat) {
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(*) FROM posts WHERE " + IN_CAT, new String[]{"" + cat});
    }

    /** The post's Creat_At, or "" when it is not stored, which no post is older than. */
    public String getCreatAtOfPostId(String postId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT Creat_At FROM posts WHERE Post_Id = ?", new String[]{postId});
        String creatAt = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return creatAt;
    }

    /** The ten newest posts of the category, or null when it has none. */
    public ArrayList<Post> GetPostTopTen(String cat) {
        return posts(IN_CAT, cat);
    }

    /** The ten newest posts of the category older than creatAt, or null when there are none. */
    public ArrayList<Post> GetPostTopTenAfter(int cat, String creatAt) {
        return posts(IN_CAT + " AND Creat_At < ?2", "" + cat, creatAt);
    }

    private ArrayList<Post> posts(String where, String... args) {
        ArrayList<Post> list = new ArrayList<Post>();
        Cursor c = getReadableDatabase().rawQuery("SELECT Id, Post_Id, Title, Description, Cat, Creat_At, Status_Id,"
                + " Icon, Author, Magazin FROM posts WHERE " + where + " ORDER BY Creat_At DESC LIMIT 10", args);
        while (c.moveToNext()) {
            list.add(new Post(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5),
                    c.getInt(6), c.getString(7), c.getString(8), c.getString(9)));
        }
        c.close();
        return list.isEmpty() ? null : list;
    }

    /** The first column of each row that the query gives, as ints. */
    static ArrayList<Integer> ids(SQLiteDatabase db, String sql, String... args) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(c.getInt(0));
        }
        c.close();
        return list;
    }
}
