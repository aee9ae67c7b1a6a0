package net.bralalio.news.ServerConnection;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.bralalio.news.LocalDB.DComment;
import net.bralalio.news.LocalDB.DPost;
import net.bralalio.news.Object.Comment;
import net.bralalio.news.Object.Post;
import net.bralalio.news.R;

/**
 * The requests to the news server (R.string.server_url). Each stores what comes back through
 * DPost or DComment and returns 1 when the server answered and all was stored, 2 when not.
 */
public class ConnectionMethods {

    public static final int DONE = 1;
    public static final int NOT_DONE = 2;

    private final Context context;
    private final String server;

    public ConnectionMethods(Context context) {
        this.context = context;
        this.server = context.getString(R.string.server_url);
    }

    /** Type 1: the category's posts newer than postId; type 3: its newest posts. */
    public int GetLastUpdate(int type, int cat, int postId, int nPostId) {
        return storePosts("posts?type=" + type + "&cat=" + cat + "&post_id=" + postId + "&npost_id=" + nPostId);
    }

    /** The category's posts older than postId. */
    public int GetMoreData(int cat, int postId, int nPostId) {
        return storePosts("posts/more?cat=" + cat + "&post_id=" + postId + "&npost_id=" + nPostId);
    }

    /** The post's comments newer than commentId. */
    public int GetLastUpdateComment(String post, int commentId, int nCommentId) {
        return storeComments("comments?post_id=" + encode(post) + "&comment_id=" + commentId + "&ncomment_id=" + nCommentId);
    }

    /** The post's comments older than commentId. */
    public int GetMoreCommentData(String post, int commentId, int nCommentId) {
        return storeComments("comments/more?post_id=" + encode(post) + "&comment_id=" + commentId + "&ncomment_id=" + nCommentId);
    }

    /** Sends a new comment for the post; the next comment sync brings it back. */
    public int AddCommentContent(String post, String text) {
        try {
            request("comments/add", "post_id=" + encode(post) + "&content=" + encode(text));
            return DONE;
        } catch (IOException e) {
            return NOT_DONE;
        }
    }

    private int storePosts(String path) {
        final DPost dpost = new DPost(context);
        return store(path, o -> dpost.AddPost(new Post(0, o.getInt("Post_Id"), o.getString("Title"),
                o.getString("Description"), o.getInt("Cat"), o.getString("Creat_At"), o.getInt("Status_Id"),
                o.getString("Icon"), o.getString("Author"), o.getString("Magazin"))));
    }

    private int storeComments(String path) {
        final DComment dComment = new DComment(context);
        return store(path, o -> dComment.AddComment(new Comment(0, o.getInt("Comment_Id"), o.getInt("Post_Id"),
                o.getString("Username"), o.getString("Content"), o.getString("Date"), o.getInt("Status_Id"),
                o.getString("Icon"))));
    }

    private interface RowStore {
        void store(JSONObject row) throws JSONException;
    }

    /** Stores each row of the JSON array that the server answers to the path. */
    private int store(String path, RowStore rowStore) {
        try {
            JSONArray rows = new JSONArray(request(path, null));
            for (int i = 0; i < rows.length(); i++) {
                rowStore.store(rows.getJSONObject(i));
            }
            return DONE;
        } catch (IOException | JSONException e) {
            return NOT_DONE;
        }
    }

    /** GETs the path, or POSTs the form when there is one, and gives the body of a 200 answer. */
    private String request(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            if (form != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("the server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
