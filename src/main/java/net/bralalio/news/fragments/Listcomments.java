/*
 * Shows the comments of MainnActivity's current post in a ListView whose adapter reads the static
 * CommentsContent list. onCreateView runs install, which wires the views and creates the local
 * DComment store, and then StartFillingData, which reads the last two stored comment ids and
 * starts a background sync with the server. When that sync ends, get_data reloads up to ten stored
 * comments into CommentsContent. Scrolling to the end reveals a "more" button; it runs a second
 * task, and update_data then merges the stored comments that follow the id it sent. Options menu
 * items switch to the article or add-comment fragment, guarded by MainnActivity's current-fragment
 * number. onDetach cancels a request that is still running.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.bralalio.news.Adabpter.CommentListAdapter;
import net.bralalio.news.CLibrary.ConnectionDetector;
import net.bralalio.news.LocalDB.DComment;
import net.bralalio.news.MainnActivity;
import net.bralalio.news.Object.Comment;
import net.bralalio.news.R;
import net.bralalio.news.ServerConnection.ConnectionMethods;
import net.bralalio.news.dummy.CommentsContent;

public class Listcomments extends Fragment {


    ListView listmain;
    Button button_fm_list_comments_more_data;
    CommentListAdapter lAdapter;
    /**
     * Post id of the latest request, read again from MainnActivity before each server call.
     */
    public String ppost_id;
    public DComment dComment;
    FragmentTransaction fragmentTransaction;
    FragmentManager fm;
    Fragment myfragment;
    int currentfg;
    CommentsContent dc;
    public boolean ucat;

    // The server request that runs last and its dialog. onDetach drops both if it is unfinished.
    AsyncTask<Void, Void, Void> serverTask;
    ProgressDialog serverDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fm_list_comments, container, false);
        install(view);
        // install must run first: it creates dComment and lAdapter, which StartFillingData and its
        // task's get_data use.
        StartFillingData();
        return view;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the back and add items appear.
        setHasOptionsMenu(true);
    }


    public void install(View v) {
        listmain = (ListView) v.findViewById(R.id.fm_list_comments_listView);
        button_fm_list_comments_more_data = (Button) v.findViewById(R.id.button_fm_list_comments_more_data);
        button_fm_list_comments_more_data.setVisibility(View.GONE);

        // Asks the local store for the ids that follow the last comment now held in
        // CommentsContent, then fetches more comments from the server for them.
        button_fm_list_comments_more_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                    // Refreshed at click time so the request uses the post that is current now,
                    // not the one from view creation.
                    ppost_id = MainnActivity.getCurrentPost();
                    int LastCommentId = 0;
                    int nCommentid = 0;
                    try {
                        // If CommentsITEMS is empty, get(-1) throws and the catch leaves both ids
                        // at 0.
                        ArrayList<Integer> lastIDS = dComment.GetMoreTwoPost(ppost_id, CommentsContent.CommentsITEMS.get(CommentsContent.CommentsITEMS.size() - 1).Id);
                        // When only one id comes back, it fills LastCommentId and nCommentid
                        // stays 0.
                        if (lastIDS.size() > 1) {
                            LastCommentId = lastIDS.get(0);
                            nCommentid = lastIDS.get(1);
                        } else {
                            LastCommentId = lastIDS.get(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sends 0 for any id that the lookup above could not supply.
                    new getMoreDataFrServerComments(ppost_id, LastCommentId, nCommentid).execute();
                } else {

                    Toast.makeText(getActivity(), "there is no internet", Toast.LENGTH_LONG).show();

                }

            }
        });

        lAdapter = new CommentListAdapter(getActivity());
        listmain.setAdapter(lAdapter);

        // Shows the "more" button only once the list is scrolled to its end and idle
        listmain.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // Relies on onScroll having stored the latest positions; the button is
                // re-evaluated only when the scroll state changes, not on every scroll step.
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }

            private void isScrollCompleted() {


                // The last item is visible when total minus first visible equals the visible
                // count: with 20 items, first visible 15 and 5 visible, 20 - 15 = 5, so the button
                // shows once scrolling stops.
                if (this.totalItem - this.currentFirstVisibleItem == this.currentVisibleItemCount && this.currentScrollState == SCROLL_STATE_IDLE) {

                    button_fm_list_comments_more_data.setVisibility(View.VISIBLE);


                } else {

                    button_fm_list_comments_more_data.setVisibility(View.GONE);
                }
            }
        });
        // Created last in install but before StartFillingData, which reads it straight away.
        dComment = new DComment(getActivity());
    }

    public void StartFillingData() {
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            ppost_id = MainnActivity.getCurrentPost();
            int LastCommentId = 0;
            int nCommentid = 0;
            try {
                // get(1) throws when fewer than two ids come back: with exactly one, LastCommentId
                // keeps it and nCommentid stays 0; with none or a null list, both stay 0.
                ArrayList<Integer> lastIDS = dComment.GetLastTwoCommentId(ppost_id);
                LastCommentId = lastIDS.get(0);
                nCommentid = lastIDS.get(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            new getPostsFrServerComments(ppost_id, LastCommentId, nCommentid).execute();
        } else {

            Toast.makeText(getActivity(), "there is no internet", Toast.LENGTH_LONG).show();

        }
    }

    public void update_data(String postid, String lastcommentid) {


        // A null result leaves CommentsContent and the adapter untouched; the id passed in is the
        // one sent with the "more" request.
        ArrayList<Comment> topTen = dComment.GetPostTopTenAfter(postid, lastcommentid);

        if (topTen != null) {

            CommentsContent.updateTopTenItem(topTen);
            lAdapter.notifyDataSetChanged();
        }
    }

    public void get_data() {


        // Reads only the local store; the server sync has already written into it before this
        // runs.
        ArrayList<Comment> topTen = dComment.GetCommentTopTen("" + MainnActivity.getCurrentPost());

        if (topTen != null) {

            CommentsContent.addTopTenItem(topTen);
            lAdapter.notifyDataSetChanged();
        } else {

            button_fm_list_comments_more_data.setVisibility(View.GONE);
            CommentsContent.clear();
            lAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Syncs the newest comments of a post from the server into the local store, then shows them
     * from there.
     */
    private class getPostsFrServerComments extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String PostId;
        int CommentId;
        int NCommentId;
        int check_id;

        public getPostsFrServerComments(String postid, int commentid, int ncommentid) {
            NCommentId = ncommentid;
            PostId = postid;
            CommentId = commentid;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so building the dialog and recording this task
            // in serverTask and serverDialog happens before any background work.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            serverTask = this;
            serverDialog = progressDialog;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread; check_id is read only in onPostExecute, after the work has
            // finished.
            check_id = new ConnectionMethods(getActivity()).GetLastUpdateComment(PostId, CommentId, NCommentId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();


            // get_data runs whatever check_id is, so the comments already stored are shown even
            // when the sync returns NOT_DONE.
            get_data();
            if (check_id == ConnectionMethods.NOT_DONE) {
            }
        }

        protected void onPause() {

        }
    }

    /**
     * Fetches further comments of a post from the server, starting from the given ids, then merges
     * the newly stored ones into the list.
     */
    private class getMoreDataFrServerComments extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String PostId;
        int CommentId;
        int NCommentId;
        int check_id;

        public getMoreDataFrServerComments(String postid, int commentid, int ncommentid) {

            NCommentId = ncommentid;
            PostId = postid;
            CommentId = commentid;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
            serverTask = this;
            serverDialog = progressDialog;

        }

        @Override
        protected Void doInBackground(Void... params) {
            check_id = new ConnectionMethods(getActivity()).GetMoreCommentData(PostId, CommentId, NCommentId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();


            // Converts CommentId to a String so that the local lookup returns comments after the
            // same id that was sent to the server.
            update_data(PostId, "" + CommentId);
        }

        protected void onPause() {

        }
    }

    public void backToArticle() {

        // Skips the transaction when the article fragment is already current, which avoids
        // stacking duplicates.
        if (MainnActivity.getCurrentfg() != 1) {

            Fragment nextFragment = new fmarticle();
            FragmentTransaction ft = getFragmentManager().beginTransaction();


            ft.replace(R.id.fragment_switch, nextFragment);
            ft.addToBackStack(null);
            ft.commit();
            MainnActivity.setCurrentfg(1);
            // Hides this fragment's menu items and the "more" button because the container now
            // shows the article.
            setHasOptionsMenu(false);
            button_fm_list_comments_more_data.setVisibility(View.GONE);

        }
    }

    public void onclickaddcomment() {
        if (MainnActivity.getCurrentfg() != 3) {

            Fragment nextFragment = new addcomment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();


            ft.replace(R.id.fragment_switch, nextFragment);
            ft.addToBackStack(null);
            ft.commit();
            MainnActivity.setCurrentfg(3);
            setHasOptionsMenu(false);

        }
        // Called even when no switch happens, so the menu items are hidden in both cases.
        setHasOptionsMenu(false);
    }

    @Override
    public void onDetach() {
        // The activity goes (rotated or left) while a request runs: its dialog closes with the
        // window and its result is not shown here. The next comment list syncs again.
        if (serverTask != null && serverTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(false) does not interrupt the background call, but AsyncTask then runs
            // onCancelled instead of onPostExecute, so neither get_data nor update_data touches
            // this detached fragment.
            serverTask.cancel(false);
            // serverDialog is not null here because onPreExecute always assigns it together with
            // serverTask.
            serverDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sample_comments, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case R.id.ic_action_back_fmcomments:

                backToArticle();
                break;

            case R.id.ic_action_add_fmcomments:


                onclickaddcomment();


                break;

            default:
                break;
        }


        // Returns false for every item, handled ones included.
        return false;
    }

}
