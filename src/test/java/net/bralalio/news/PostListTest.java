/*
 * Checks the first screen's post list as filled from the local news server that AppTestBase runs:
 * the default sync, a category given as an intent extra, the offline toast, a refresh once the
 * server is back, appending older posts and a rotation in the middle of a sync. Rows are read from
 * the ListView with id LIST by index and row view id.
 */
package net.bralalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.bralalio.news.fragments.Listfmmain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PostListTest extends AppTestBase {

    private static final int LIST = R.id.fm_list_main_listView;

    @Test
    public void startShowsTheServersNewestPosts() {
        MainnActivity activity = start();

        assertTrue(shown(activity) instanceof Listfmmain);
        assertEquals(0, MainnActivity.getCurrentfg());
        // The server's json caps each answer at ten rows, so the first sync shows ten although the
        // data holds at least thirteen.
        assertEquals(10, rows(activity, LIST));
        assertEquals("Airport plans second runway", row(activity, LIST, 0, R.id.clist_row_title));
        assertEquals("Omar Said", row(activity, LIST, 0, R.id.clist_row_author));
        assertEquals("Winter storm expected", row(activity, LIST, 9, R.id.clist_row_title));
        // Only prints every title to the test output; it asserts nothing.
        for (int i = 0; i < rows(activity, LIST); i++) {
            System.out.println("shown: " + row(activity, LIST, i, R.id.clist_row_title));
        }
    }

    @Test
    public void aCategoryWithFewPostsShowsOnlyItsOwn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainnActivity.class);
        // Category 2 is sent with the start intent; the server keeps only posts whose Cat is 2,
        // four here, all from Sport Weekly.
        MainnActivity activity = start(intent.putExtra(MainnActivity.EXTRA_CAT_ID, 2));

        assertEquals(4, rows(activity, LIST));
        for (int i = 0; i < 4; i++) {
            assertEquals("Sport Weekly", row(activity, LIST, i, R.id.clist_row_magazin));
        }
    }

    @Test
    public void offlineToastsThatThereIsNoInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network reads as offline, and it must be set before start so the first
        // connectivity check already sees it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainnActivity activity = start();

        assertEquals("there is no internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity, LIST));
    }

    @Test
    public void refreshSyncsAgainOnceTheServerIsBack() throws Exception {
        // With the server stopped the first sync gets nothing, leaving zero rows.
        server.stop();
        MainnActivity activity = start();
        assertEquals(0, rows(activity, LIST));

        // Restarted on the port the app's server_url names; the menu item with id
        // ic_action_settings then syncs again and this time receives ten rows.
        server.start(newsserver.NewsServer.PORT);
        clickMenuItem(activity, R.id.ic_action_settings);

        assertEquals(10, rows(activity, LIST));
    }

    @Test
    public void moreAppendsTheOlderPosts() {
        MainnActivity activity = start();

        // More asks for posts older than the last one shown: 10 + 3 = 13 rows, the first ten
        // unchanged at their indexes.
        click(activity, R.id.button_fm_list_main_more_data);

        assertEquals(13, rows(activity, LIST));
        assertEquals("Winter storm expected", row(activity, LIST, 9, R.id.clist_row_title));
        assertEquals("Rail line to close for repairs", row(activity, LIST, 11, R.id.clist_row_title));
        assertEquals("City council opens new library", row(activity, LIST, 12, R.id.clist_row_title));
    }

    @Test
    public void aRotationDuringTheSyncClosesItsDialogAndTheNewListSyncs() {
        // One held request is run before the rotation and the rest after it, so the sync is still
        // unfinished when the activity is recreated.
        List<Runnable> held = holdRequests();
        AtomicBoolean open = openWhenLeft(start());
        held.remove(0).run();

        MainnActivity activity = rotate();
        runHeld(held);

        // The flag from the first activity must be false, meaning its dialog closed, and the
        // recreated activity's list still fills with ten rows.
        assertFalse(open.get());
        assertEquals(10, rows(activity, LIST));
    }
}
