/*
 * Immutable record of one news post with ids, title, description, category number, creation date
 * string, status id, icon, author and magazine name. DummyContent copies all but Id, Cat and
 * Status_Id into its list items.
 */
package net.bralalio.news.Object;

public class Post {

    public final int Id;
    public final int Post_Id;
    public final String Title;
    public final String Description;
    public final int Cat;
    public final String Creat_At;
    public final int Status_Id;
    public final String Icon;
    public final String Author;
    public final String Magazin;

    public Post(int id, int post_id, String title, String description, int cat, String creat_at, int statusid, String icon, String author, String magazin) {

        Id = id;
        Post_Id = post_id;
        Title = title;
        Description = description;
        Cat = cat;
        Creat_At = creat_at;
        Status_Id = statusid;
        Icon = icon;
        Author = author;
        Magazin = magazin;
    }
}
