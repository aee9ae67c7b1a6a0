/*
 * Immutable holder for one post-details row: its id, owning post id, content text, picture value
 * and status id.
 */
package net.bralalio.news.Object;

public class PDetails {

    public final int Id;
    public final int Post_Id;
    public final String Content;
    public final String Pic;
    public final int Status_Id;


    public PDetails(int pdid, int postid, String pcontent, String pic, int statusid){

        Id = pdid;
        Post_Id = postid;
        Content = pcontent;
        Pic = pic;
        Status_Id = statusid;
    }

}
