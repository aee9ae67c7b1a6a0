/*
 * Holder for one picture row of a post; its public fields are not final, so callers may reassign
 * them after construction.
 */
package net.bralalio.news.Object;

public class Image {

    public int Id;
    public int Image_Id;
    public int Post_Id;
    public String Pic;
    public int Status_id;

    public Image(int id, int image_id, int post_id, String pic, int status_id) {

        Id = id;
        Image_Id = image_id;
        Post_Id = post_id;
        Pic = pic;
        Status_id = status_id;

    }
}
