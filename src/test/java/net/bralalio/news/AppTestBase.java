package net.bralalio.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.bralalio.news.dummy.CommentsContent;
import net.bralalio.news.dummy.DummyContent;
import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the news server stand-in with stubs/sample-news.tsv on the port that server_url names,
 * and the app as a user starts it. AsyncTasks run their background work at once; idle() then
 * delivers what they post to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected NewsServer server;
    private static ActivityController<MainnActivity> started;

    @Before
    public void startServer() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app's shared state is static and outlives one test.
        MainnActivity.setIsUpdated(0);
        DummyContent.clear();
        CommentsContent.clear();
        server = new NewsServer(Paths.get("stubs/sample-news.tsv"));
        server.start(NewsServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MainnActivity start(Intent intent) {
        started = Robolectric.buildActivity(MainnActivity.class, intent).setup();
        idle();
        return started.get();
    }

    /** Turns the device: the activity is destroyed and made again from its saved state. */
    protected static MainnActivity rotate() {
        started.recreate();
        return started.get();
    }

    /** From here on, background work waits in the list until a test runs it, as on a slow line. */
    protected static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Notes whether the latest dialog is still open when the screen shown leaves its activity. */
    protected static AtomicBoolean openWhenLeft(MainnActivity activity) {
        Fragment screen = shown(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AtomicBoolean open = new AtomicBoolean();
        screen.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                open.compareAndSet(false, f == screen && dialog.isShowing());
            }
        }, false);
        return open;
    }

    protected static void runHeld(List<Runnable> held) {
        while (!held.isEmpty()) {
            held.remove(0).run();
            idle();
        }
    }

    protected static MainnActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainnActivity.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(MainnActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_switch);
    }

    /** The text that row i of the list shown shows in the view textId. */
    protected static String row(MainnActivity activity, int listId, int i, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString();
    }

    protected static int rows(MainnActivity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    protected static void click(MainnActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected static void tapRow(MainnActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.fm_list_main_listView);
        list.performItemClick((View) null, position, position);
        idle();
    }

    /** Opens the comments of the newest post, through its article. */
    protected static MainnActivity openComments() {
        MainnActivity activity = start();
        tapRow(activity, 0);
        click(activity, R.id.fm_article_comments);
        return activity;
    }

    protected static void clickMenuItem(MainnActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }
}
