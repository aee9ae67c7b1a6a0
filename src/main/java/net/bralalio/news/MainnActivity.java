package net.bralalio.news;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.bralalio.news.dummy.DummyContent;
import net.bralalio.news.fragments.FragmentOne;
import net.bralalio.news.fragments.Listcomments;
import net.bralalio.news.fragments.Listfmmain;
import net.bralalio.news.fragments.addcomment;
import net.bralalio.news.fragments.fmarticle;

/**
 * Hosts the screens in fragment_switch and holds the state they share: which screen is shown
 * (0 list, 1 article, 2 comments or FragmentOne, 3 add comment), whether the list has synced, the
 * category, and the post that is open.
 */
public class MainnActivity extends AppCompatActivity {

    /** The category to show, an int extra of the starting Intent; 0 means all categories. */
    public static final String EXTRA_CAT_ID = "cat_id";

    private static int Currentfg;
    private static int IsUpdated;
    private static int Currentcatid;
    private static DummyContent.DummyItem CurrentDummy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainn);
        Currentcatid = getIntent().getIntExtra(EXTRA_CAT_ID, 0);

        final FragmentManager fm = getFragmentManager();
        // Back pops the stack without telling the fragments, so the shown screen is read again.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment shown = fm.findFragmentById(R.id.fragment_switch);
                if (shown instanceof fmarticle) {
                    Currentfg = 1;
                } else if (shown instanceof Listcomments || shown instanceof FragmentOne) {
                    Currentfg = 2;
                } else if (shown instanceof addcomment) {
                    Currentfg = 3;
                } else {
                    Currentfg = 0;
                }
            }
        });
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.fragment_switch, new Listfmmain()).commit();
            Currentfg = 0;
        }
    }

    public static int getCurrentfg() {
        return Currentfg;
    }

    public static void setCurrentfg(int currentfg) {
        Currentfg = currentfg;
    }

    public static int getIsUpdated() {
        return IsUpdated;
    }

    public static void setIsUpdated(int isUpdated) {
        IsUpdated = isUpdated;
    }

    public static int getCurrentcatid() {
        return Currentcatid;
    }

    public static void SetCurrentDummy(DummyContent.DummyItem dummyItem) {
        CurrentDummy = dummyItem;
    }

    public static DummyContent.DummyItem getCurrentDummy() {
        return CurrentDummy;
    }

    /** The id of the open post, or null when none is open. */
    public static String getCurrentPost() {
        return CurrentDummy == null ? null : CurrentDummy.id;
    }
}
