/*
 * Tests DPost and DComment directly under Robolectric, with no activity. Each test fills an empty
 * store, re-adds one id with new text to show that adding an existing id replaces that row, then
 * checks newest-first order, the ten-row cap, the category or post filter, the null returned when
 * nothing matches, and the anchors that paging with more relies on.
 */
package net.bralalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bralalio.news.LocalDB.DComment;
import net.bralalio.news.LocalDB.DPost;
import net.bralalio.news.Object.Comment;
import net.bralalio.news.Object.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the local store that the lists rely on. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Keeps the store's order, so the list asserts check order as well as membership.
     */
    private static List<Integer> postIds(ArrayList<Post> posts) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Post post : posts) {
            ids.add(post.Post_Id);
        }
        return ids;
    }

    @Test
    public void postsComeNewestFirstTenAtMostByCategory() {
        DPost dpost = new DPost(RuntimeEnvironment.getApplication());
        // An empty store answers null rather than an empty list.
        assertNull(dpost.GetPostTopTen("0"));
        // Post i was created on day i; odd ones are in category 1, even ones in 2.
        for (int i : new int[]{5, 12, 1, 9, 3, 11, 7, 2, 10, 4, 8, 6}) {
            // For i = 5 the category is 2 - 5 % 2 = 1; for i = 12 it is 2 - 0 = 2.
            dpost.AddPost(new Post(0, i, "t" + i, "", 2 - i % 2, String.format("2026-01-%02d", i), 1, "", "", ""));
        }
        // Same id 12 again; the title asserted later and the count of 12 show the row was
        // replaced, not duplicated.
        dpost.AddPost(new Post(0, 12, "edited", "", 2, "2026-01-12", 1, "", "", ""));

        ArrayList<Post> all = dpost.GetPostTopTen("0");
        // Category "0" means all twelve; the ten newest by date are 12 down to 3, so 2 and 1 are
        // cut.
        assertEquals(Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), postIds(all));
        assertEquals("edited", all.get(0).Title);
        // Category 1 holds the six odd ids, all within the cap.
        assertEquals(Arrays.asList(11, 9, 7, 5, 3, 1), postIds(dpost.GetPostTopTen("1")));
        assertNull(dpost.GetPostTopTen("3"));
        assertEquals(12, dpost.getPostCountInCat(0));
        assertEquals(6, dpost.getPostCountInCat(2));
        // The two newest ids in category 2, even ones only: 12 and 10.
        assertEquals(Arrays.asList(12, 10), dpost.GetLastTwoPost(2));

        // The anchor of "more": the last post shown, then the next older one of its category.
        assertEquals(Arrays.asList(7, 5), dpost.GetMoreTwoPost(1, dpost.getCreatAtOfPostId("7")));
        // Strictly older than post 7's date, so 7 itself is left out: 5, 3, 1.
        assertEquals(Arrays.asList(5, 3, 1), postIds(dpost.GetPostTopTenAfter(1, "2026-01-07")));
        // Nothing is older than the first day, and an unknown id 99 gives null in the same way.
        assertNull(dpost.GetPostTopTenAfter(0, "2026-01-01"));
        assertNull(dpost.GetPostTopTenAfter(0, dpost.getCreatAtOfPostId("99")));
    }

    @Test
    public void commentsComeNewestFirstByIdPerPost() {
        DComment dComment = new DComment(RuntimeEnvironment.getApplication());
        assertNull(dComment.GetCommentTopTen("1"));
        // Comments 1 to 12 are on post 1, 13 on post 2.
        for (int i = 1; i <= 13; i++) {
            dComment.AddComment(new Comment(0, i, i < 13 ? 1 : 2, "user", "c" + i, "", 1, ""));
        }
        // Re-adding comment 12 replaces its content, which is why the newest row reads "edited".
        dComment.AddComment(new Comment(0, 12, 1, "user", "edited", "", 1, ""));

        ArrayList<Comment> top = dComment.GetCommentTopTen("1");
        // Post 1 has twelve comments; the cap keeps ids 12 down to 3, so the tenth is 3.
        assertEquals(10, top.size());
        assertEquals("edited", top.get(0).Content);
        assertEquals(3, top.get(9).Comment_Id);
        assertEquals(Arrays.asList(12, 11), dComment.GetLastTwoCommentId("1"));
        // Post 2 has one comment, so the list holds one id, not two.
        assertEquals(Arrays.asList(13), dComment.GetLastTwoCommentId("2"));

        // Ids compare as numbers: 10 comes after 9, not before 2.
        assertEquals(Arrays.asList(10, 9), dComment.GetMoreTwoPost("1", "10"));
        // Below id 10 on post 1 lie ids 9 to 1, nine rows newest first, so c9 leads.
        assertEquals(9, dComment.GetPostTopTenAfter("1", "10").size());
        assertEquals("c9", dComment.GetPostTopTenAfter("1", "10").get(0).Content);
        // No comment id is below 1, so the query gives null.
        assertNull(dComment.GetPostTopTenAfter("1", "1"));
    }
}
