/*
 * Shows the post held as MainnActivity's current item and switches the fragment_switch container
 * to the comment list or the main list. install fills five text views from that item each time the
 * view is inflated, so the item must be set before this fragment is shown. Both switch methods
 * first check MainnActivity's current-fragment number, then replace the container, push onto the
 * back stack and record the new number.
 */
package net.bralalio.news.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.bralalio.news.MainnActivity;
import net.bralalio.news.R;
import net.bralalio.news.dummy.DummyContent;

/**
 * Shows the post from MainnActivity's current item. Its button opens the post's comments, its
 * menu goes back to the post list.
 */
public class fmarticle extends Fragment {

    private DummyContent.DummyItem dummyItem;

    public fmarticle() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // False because the fragment manager attaches the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_fmarticle, container, false);
        install(rootView);
        return rootView;
    }

    public void install(View rootView) {

        // Read again on every inflate, so coming back from the back stack shows whichever item is
        // current then.
        dummyItem = MainnActivity.getCurrentDummy();
        ((TextView) rootView.findViewById(R.id.fm_article_title)).setText(dummyItem.title);
        ((TextView) rootView.findViewById(R.id.fm_article_author)).setText(dummyItem.author);
        ((TextView) rootView.findViewById(R.id.fm_article_date)).setText(dummyItem.CreateAt);
        ((TextView) rootView.findViewById(R.id.fm_article_magazin)).setText(dummyItem.Magazin);
        ((TextView) rootView.findViewById(R.id.fm_article_content)).setText(dummyItem.content);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fm_article_comments);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickcommentbtn();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the menu button back to the main
        // list does not appear.
        setHasOptionsMenu(true);
    }

    public void onclickcommentbtn() {
        // A value of 2 means the comment list is already showing, so it is not pushed twice.
        if (MainnActivity.getCurrentfg() != 2) {
            Fragment nextFragment = new Listcomments();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_switch, nextFragment);
            // The back stack entry lets the Back key return to this post.
            ft.addToBackStack(null);
            ft.commit();
            // The guard above reads this number, not the fragment manager, so it has to be updated
            // together with the transaction.
            MainnActivity.setCurrentfg(2);
        }
    }

    public void callMainList() {
        // A value of 0 means the main list is showing. A new Listfmmain fetches from the server
        // only if IsUpdated is 0.
        if (MainnActivity.getCurrentfg() != 0) {
            Fragment nextFragment = new Listfmmain();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_switch, nextFragment);
            ft.addToBackStack(null);
            ft.commit();
            // Recording 0 stops a second tap on the menu item from pushing another main list.
            MainnActivity.setCurrentfg(0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fmarticlemenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fmartic_menu_ic_action_mainlist:
                callMainList();
                break;
        }
        // False leaves the item unconsumed.
        return false;
    }
}
