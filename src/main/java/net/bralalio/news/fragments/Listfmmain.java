/*
 * Shows the news list for MainnActivity's current category from the local database, after asking
 * the server for newer posts in a background task. onCreateView calls install, which wires the
 * list, its listeners and the local stores, and then calls StartFillingData, which needs the dpost
 * that install creates. Server results go into the local database, and get_data and update_data
 * then read them back into DummyContent.ITEMS. The category, screen number and sync flag are
 * static state in MainnActivity, shared with the other screens. serverTask and serverDialog hold
 * the latest request so onDetach can cancel it.
 */
package net.bralalio.news.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.bralalio.news.Adabpter.CListAdapter;
import net.bralalio.news.CLibrary.ConnectionDetector;
import net.bralalio.news.LocalDB.DImage;
import net.bralalio.news.LocalDB.DPost;
import net.bralalio.news.MainnActivity;
import net.bralalio.news.Object.Post;
import net.bralalio.news.R;
import net.bralalio.news.ServerConnection.ConnectionMethods;
import net.bralalio.news.dummy.DummyContent;

public class Listfmmain extends Fragment {

    Fragment myfragment;
    ListView listmain;
    CListAdapter lAdapter;
    /**
     * Category of the last request, read again from MainnActivity before each one.
     */
    public int ccat_id;
    public boolean ucat;
    DummyContent dc;
    /**
     * Local post store, built in install, so it stays null until onCreateView has run.
     */
    public DPost dpost;
    public DImage dimage;
    int currentfg;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;

    Button button_fm_list_main_more_data;

    // The server request that runs last and its dialog. onDetach drops both if it is unfinished.
    AsyncTask<Void, Void, Void> serverTask;
    ProgressDialog serverDialog;

    public Listfmmain() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_list_main, container, false);
        install(view);
        StartFillingData();

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    public void install(View v) {

        listmain = (ListView) v.findViewById(R.id.fm_list_main_listView);
        button_fm_list_main_more_data = (Button) v.findViewById(R.id.button_fm_list_main_more_data);

        // the "more" button stays hidden until the list is scrolled to the bottom (see scroll listener)
        button_fm_list_main_more_data.setVisibility(View.GONE);
        button_fm_list_main_more_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {

                    ccat_id = MainnActivity.getCurrentcatid();

                    int LastPostId = 0;
                    int NPostId = 0;
                    try {

                        // Asks the store for post IDs that come after the CreateAt of the last
                        // item shown. If ITEMS or the result is empty, the exception is caught and
                        // both IDs stay 0.
                        ArrayList<Integer> lastIDS = dpost.GetMoreTwoPost(ccat_id, DummyContent.ITEMS.get(DummyContent.ITEMS.size() - 1).CreateAt + "");

                        // Two IDs fill both request values, while a single ID fills only
                        // LastPostId and leaves NPostId at 0.
                        if (lastIDS.size() > 1) {
                            LastPostId = lastIDS.get(0);
                            NPostId = lastIDS.get(1);
                        } else {
                            LastPostId = lastIDS.get(0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new getMoreDataFrServer(ccat_id, LastPostId, NPostId).execute();

                } else {
                    Toast.makeText(getActivity(), "there is no internet", Toast.LENGTH_LONG).show();

                }
            }
        });


        lAdapter = new CListAdapter(getActivity());
        listmain.setAdapter(lAdapter);
        listmain.setClickable(true);
        listmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Screen number 1 is the article. While it is current, a tap opens nothing.
                if (MainnActivity.getCurrentfg() != 1) {
                    Fragment nextFragment = new fmarticle();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_switch, nextFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                    MainnActivity.setCurrentfg(1);
                    // The tapped row's position indexes DummyContent.ITEMS, and that item is
                    // stored in MainnActivity's static state.
                    MainnActivity.SetCurrentDummy(DummyContent.ITEMS.get(position));
                    setHasOptionsMenu(false);

                    button_fm_list_main_more_data.setVisibility(View.GONE);

                }
                setHasOptionsMenu(false);
            }
        });
        // onScroll only records the latest counts. The visibility check runs only when the scroll
        // state changes, so the button is updated when a drag or fling starts or ends.
        listmain.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            private void isScrollCompleted() {
                // True when the last row is in view. For example, 20 rows with the first visible
                // at 12 and 8 visible gives 20 - 12 = 8. Any other position, or any state other
                // than idle, hides the button.
                if (((totalItem - currentFirstVisibleItem) == currentVisibleItemCount)
                        && (this.currentScrollState == SCROLL_STATE_IDLE)) {


                    button_fm_list_main_more_data.setVisibility(View.VISIBLE);

                } else {
                    button_fm_list_main_more_data.setVisibility(View.GONE);

                }
            }
        });

        // StartFillingData uses dpost, so install must run before it.
        dpost = new DPost(getActivity());
        dimage = new DImage(getActivity());

    }

    public void StartFillingData() {

        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {

            ccat_id = MainnActivity.getCurrentcatid();

            int LastPostId = 0;
            int NPostId = 0;
            try {

                // Uses the two newest local post IDs. With one post, get(1) throws after
                // LastPostId is set, so NPostId stays 0. With none, both stay 0.
                ArrayList<Integer> lastIDS = dpost.GetLastTwoPost(ccat_id);
                LastPostId = lastIDS.get(0);
                NPostId = lastIDS.get(1);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag limits the sync to one run until something sets it back to 0, as
            // onOptionsItemSelected and onDetach do. Request type 3 is used for a category other
            // than 0 that has fewer than 9 local posts, for example category 5 holding 4. Every
            // other case uses type 1, category 0 included.
            if (MainnActivity.getIsUpdated() == 0) {
                if (dpost.getPostCountInCat(ccat_id) < 9 && ccat_id != 0 ) {
                    new getPostsFrServer(3, ccat_id, LastPostId, NPostId).execute();
                } else {
                    new getPostsFrServer(1, ccat_id, LastPostId, NPostId).execute();
                }
                // The flag is set at once, before the task ends, so another list built while it
                // runs does not start a second sync.
                MainnActivity.setIsUpdated(1);
            }
        } else {
            Toast.makeText(getActivity(), "there is no internet", Toast.LENGTH_LONG).show();

        }

    }

    public void update_data(String lastpostid) {

        // Finds the CreateAt of the post the "more" request started from, then reads the posts
        // after it from the local database via GetPostTopTenAfter.
        String LastPostIdCreatAt = dpost.getCreatAtOfPostId(lastpostid);

        ArrayList<Post> topTen = dpost.GetPostTopTenAfter(MainnActivity.getCurrentcatid(), LastPostIdCreatAt);

        // A null result leaves the shown list unchanged.
        if (topTen != null) {

            DummyContent.updateTopTenItem(topTen);
            lAdapter.notifyDataSetChanged();
        }
    }

    public void get_data() {

        // When the store returns null, the list is emptied and the button hidden instead.
        ArrayList<Post> topTen = dpost.GetPostTopTen(MainnActivity.getCurrentcatid() + "");
        if (topTen != null) {
            DummyContent.addTopTenItem(topTen);
            lAdapter.notifyDataSetChanged();
        } else {
            button_fm_list_main_more_data.setVisibility(View.GONE);
            DummyContent.clear();
            lAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server for updates, then reloads from the local database, whatever check_id holds,
     * unless onDetach has cancelled it.
     */
    private class getPostsFrServer extends AsyncTask<Void, Void, Void> {

        ProgressDialog pdLoading;
        int check_id;
        int TypeId, NPostId, PostId, CatId;

        public getPostsFrServer(int type_id, int cat_id, int post_id, int npostid) {
            this.NPostId = npostid;
            this.PostId = post_id;
            this.CatId = cat_id;
            this.TypeId = type_id;
        }

        @Override
        protected void onPreExecute() {

            // The task and dialog are recorded here, on the main thread when execute is called, so
            // onDetach can reach them from then on.
            pdLoading = new ProgressDialog(getActivity());
            pdLoading.setIndeterminate(true);
            pdLoading.setMessage(getResources().getString(R.string.loading));
            pdLoading.show();
            serverTask = this;
            serverDialog = pdLoading;

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread, and the returned code is kept for onPostExecute.
            check_id = new ConnectionMethods(getActivity()).GetLastUpdate(TypeId, CatId, PostId, NPostId);

            return null;
        }


        protected void onPause() {

        }

        @Override
        protected void onPostExecute(Void result) {
            // After onDetach's cancel this method is not called, so get_data does not run for a
            // detached fragment.
            pdLoading.dismiss();

            get_data();

            if (check_id == ConnectionMethods.NOT_DONE) {
            }
        }
    }

    private class getMoreDataFrServer extends AsyncTask<Void, Void, Void> {

        ProgressDialog pdLoading;
        int check_id;
        int NPostId, PostId, CatId;

        public getMoreDataFrServer(int cat_id, int post_id, int npostid) {
            this.NPostId = npostid;
            this.PostId = post_id;
            this.CatId = cat_id;
        }

        @Override
        protected void onPreExecute() {

            pdLoading = new ProgressDialog(getActivity());
            pdLoading.setIndeterminate(true);
            pdLoading.setMessage(getResources().getString(R.string.loading));
            pdLoading.show();
            // This task replaces any earlier one in serverTask, so onDetach only sees the latest
            // request.
            serverTask = this;
            serverDialog = pdLoading;

        }

        @Override
        protected Void doInBackground(Void... params) {

            check_id = new ConnectionMethods(getActivity()).GetMoreData(CatId, PostId, NPostId);

            return null;
        }


        protected void onPause() {

        }

        @Override
        protected void onPostExecute(Void result) {
            pdLoading.dismiss();

            // PostId is the last post's ID taken at click time, so the new rows are read from
            // after it.
            update_data("" + PostId);
        }
    }

    @Override
    public void onDetach() {
        // The activity goes (rotated or left) while a request runs: its dialog closes with the
        // window and its result is not shown here. A cancelled sync runs again in the next list.
        if (serverTask != null && serverTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(false) lets the network call finish but stops onPostExecute from running.
            serverTask.cancel(false);
            serverDialog.dismiss();
            if (serverTask instanceof getPostsFrServer) {
                MainnActivity.setIsUpdated(0);
            }
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.ic_action_settings:
                // Clearing the flag lets StartFillingData pass its guard and sync again. Returning
                // false leaves the event open to other handlers.
                MainnActivity.setIsUpdated(0);
                StartFillingData();
                break;

        }
        return false;
    }

}
