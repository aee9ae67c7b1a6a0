/*
 * Immutable record of one comment: row id, comment id, owning post id, author name, text, date
 * string, status id and icon, each set once in the constructor.
 */
package net.bralalio.news.Object;

public class Comment {

    public final int Id;
    public final int Comment_Id;
    public final int Post_Id;
    public final String Username;
    public final String Content;
    public final String Date;
    public final int Status_Id;
    public final String Icon;

    public Comment(int id, int comment_id, int postid, String username, String content, String date, int statusid, String icon) {
        Id = id;
        Comment_Id = comment_id;
        Post_Id = postid;
        Username = username;
        Content = content;
        Date = date;
        Status_Id = statusid;
        Icon = icon;
    }

}
