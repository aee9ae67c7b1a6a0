/*
 * Exercises the comment screens through the running app against the sample server: listing a
 * post's newest comments, paging in older ones, sending a comment, refusing empty text or a
 * stopped server, and rotating while requests are still pending. Each test reaches the comment
 * list by opening the newest post's article.
 */
package net.bralalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.bralalio.news.fragments.Listcomments;
import net.bralalio.news.fragments.addcomment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends AppTestBase {

    private static final int LIST = R.id.fm_list_comments_listView;

    @Test
    public void theArticleShowsItsNewestComments() {
        MainnActivity activity = openComments();

        assertTrue(shown(activity) instanceof Listcomments);
        // The sample post has twelve comments. The first page holds the ten newest, newest first,
        // so the rows run from number 12 at row 0 down to number 3 at row 9.
        assertEquals(10, rows(activity, LIST));
        assertEquals("Kim", row(activity, LIST, 0, R.id.comment_row_username));
        assertEquals("Comment number 12 on the runway plan.", row(activity, LIST, 0, R.id.comment_row_content));
        assertEquals("Comment number 3 on the runway plan.", row(activity, LIST, 9, R.id.comment_row_content));
    }

    @Test
    public void moreAppendsTheOlderComments() {
        MainnActivity activity = openComments();

        click(activity, R.id.button_fm_list_comments_more_data);

        // The older page adds the remaining two, leaving number 1 last at row 11.
        assertEquals(12, rows(activity, LIST));
        assertEquals("Comment number 1 on the runway plan.", row(activity, LIST, 11, R.id.comment_row_content));
    }

    @Test
    public void anAddedCommentShowsInTheList() {
        MainnActivity activity = openComments();
        clickMenuItem(activity, R.id.ic_action_add_fmcomments);
        ((EditText) activity.findViewById(R.id.fm_add_commment_editText)).setText("Finally, a second runway.");

        click(activity, R.id.fm_add_commment_appbar);

        assertEquals("its done ", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof Listcomments);
        // The new comment shows above number 12, so it was stored as the newest.
        assertEquals("Finally, a second runway.", row(activity, LIST, 0, R.id.comment_row_content));
        assertEquals("Comment number 12 on the runway plan.", row(activity, LIST, 1, R.id.comment_row_content));
    }

    @Test
    public void aCommentIsRefusedWhenEmptyOrWhenTheServerIsDown() {
        MainnActivity activity = openComments();
        clickMenuItem(activity, R.id.ic_action_add_fmcomments);

        click(activity, R.id.fm_add_commment_appbar);
        assertEquals("please enter text", ShadowToast.getTextOfLatestToast());

        // With the server stopped the send fails, so the toast changes and the add screen stays.
        server.stop();
        ((EditText) activity.findViewById(R.id.fm_add_commment_editText)).setText("Anyone there?");
        click(activity, R.id.fm_add_commment_appbar);
        assertEquals("its not done ", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof addcomment);
    }

    @Test
    public void aRotationWhileCommentsLoadOrOneIsSentClosesTheDialogAndKeepsTheScreen() {
        MainnActivity activity = start();
        tapRow(activity, 0);
        List<Runnable> held = holdRequests();
        click(activity, R.id.fm_article_comments);
        AtomicBoolean open = openWhenLeft(activity);
        // Runs the first held background step without idling, so its result has not reached the
        // main thread when the device turns.
        held.remove(0).run();

        activity = rotate();
        runHeld(held);
        // False means the dialog was already closed when the old screen detached during rotation.
        assertFalse(open.get());
        assertEquals(10, rows(activity, LIST));

        clickMenuItem(activity, R.id.ic_action_add_fmcomments);
        ((EditText) activity.findViewById(R.id.fm_add_commment_editText)).setText("Finally, a second runway.");
        // performClick without idle leaves the send queued in held.
        activity.findViewById(R.id.fm_add_commment_appbar).performClick();
        open = openWhenLeft(activity);
        held.remove(0).run();

        activity = rotate();
        idle();
        assertFalse(open.get());
        assertTrue(shown(activity) instanceof addcomment);
    }
}
