/*
 * Drives MainnActivity's fragment navigation through the AppTestBase helpers: each test starts the
 * activity, moves between the post list, an article, its comments and the comment form by tapping
 * rows and clicking views and menu items, then checks the fragment shown and the article's fields.
 * MainnActivity.getCurrentfg is read statically; the asserts expect 0 for the list, 1 for the
 * article, 2 for the comments and 3 for the form. Back is simulated by popping the fragment back
 * stack directly.
 */
package net.bralalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import net.bralalio.news.fragments.FragmentOne;
import net.bralalio.news.fragments.FragmentTwo;
import net.bralalio.news.fragments.Listcomments;
import net.bralalio.news.fragments.Listfmmain;
import net.bralalio.news.fragments.addcomment;
import net.bralalio.news.fragments.fmarticle;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

    /**
     * If no article fragment is attached, findViewById gives null and this throws
     * NullPointerException instead of returning a title.
     */
    private static String articleTitle(MainnActivity activity) {
        return ((TextView) activity.findViewById(R.id.fm_article_title)).getText().toString();
    }

    /**
     * What Activity.onBackPressed does with a back stack; Robolectric's shadow of it only finishes.
     */
    private static void pressBack(MainnActivity activity) {
        // The pop runs synchronously, so the following idle and asserts see the fragment that was
        // under the top entry.
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    @Test
    public void aRowOpensTheArticleOfItsPost() {
        MainnActivity activity = start();

        // Rows follow the list's newest-first order, so index 2 is the third post, the swimmer
        // article of Sport Weekly.
        tapRow(activity, 2);

        assertTrue(shown(activity) instanceof fmarticle);
        assertEquals(1, MainnActivity.getCurrentfg());
        assertEquals("Swimmer breaks national record", articleTitle(activity));
        assertEquals("Sport Weekly", ((TextView) activity.findViewById(R.id.fm_article_magazin)).getText().toString());
    }

    @Test
    public void theArticleOpensItsCommentsAndItsMenuTheList() {
        MainnActivity activity = openComments();
        assertTrue(shown(activity) instanceof Listcomments);
        assertEquals(2, MainnActivity.getCurrentfg());

        pressBack(activity);
        assertEquals(1, MainnActivity.getCurrentfg());
        // The article's own menu goes straight to the list, taking the counter from 1 back to 0.
        clickMenuItem(activity, R.id.fmartic_menu_ic_action_mainlist);

        assertTrue(shown(activity) instanceof Listfmmain);
        assertEquals(0, MainnActivity.getCurrentfg());
    }

    @Test
    public void theCommentsMenuOpensTheArticleAndTheForm() {
        MainnActivity activity = openComments();

        // The comments' back item shows the article again; the title asserted next is the first
        // row's post, the one whose comments were open.
        clickMenuItem(activity, R.id.ic_action_back_fmcomments);
        assertTrue(shown(activity) instanceof fmarticle);
        assertEquals("Airport plans second runway", articleTitle(activity));

        // The comments are reopened first because the add item belongs to the comments menu, not
        // the article's.
        click(activity, R.id.fm_article_comments);
        clickMenuItem(activity, R.id.ic_action_add_fmcomments);
        assertTrue(shown(activity) instanceof addcomment);
        assertEquals(3, MainnActivity.getCurrentfg());

        // While the form is shown, the menu item with the article's main-list id is expected to
        // lead back to the list.
        clickMenuItem(activity, R.id.fmartic_menu_ic_action_mainlist);
        assertTrue(shown(activity) instanceof Listfmmain);
    }

    @Test
    public void afterBackFromAnArticleAnotherRowOpensItsPost() {
        MainnActivity activity = start();
        tapRow(activity, 0);

        pressBack(activity);
        assertTrue(shown(activity) instanceof Listfmmain);
        // A different row after back checks that the list opens the tapped row's post (row 1) and
        // not the one opened before.
        tapRow(activity, 1);

        assertTrue(shown(activity) instanceof fmarticle);
        assertEquals("Market returns for the holidays", articleTitle(activity));
    }

    @Test
    public void fragmentTwoOpensFragmentOneOnce() {
        MainnActivity activity = start();
        // FragmentTwo is placed without addToBackStack, so the back stack is empty before the
        // clicks.
        activity.getFragmentManager().beginTransaction().replace(R.id.fragment_switch, new FragmentTwo()).commit();
        idle();
        View button3 = activity.findViewById(R.id.button3);

        // Two clicks with idle between; one back-stack entry afterwards means the second click
        // added no further FragmentOne.
        button3.performClick();
        idle();
        button3.performClick();
        idle();

        assertTrue(shown(activity) instanceof FragmentOne);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
    }
}
