/*
 * Lets the user write a comment on MainnActivity's current post and send it to the server in a
 * background task. The button's listener starts AddCommentToServer, which records itself in
 * sending, shows a dialog and calls ConnectionMethods off the main thread. On success it replaces
 * this screen with the comment list. The options menu leads back to the main list, and both
 * navigations check and set MainnActivity's static screen number so a screen that is already
 * current is not opened again. onDetach cancels an unfinished send and closes its dialog.
 */
package net.bralalio.news.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import net.bralalio.news.MainnActivity;
import net.bralalio.news.R;
import net.bralalio.news.ServerConnection.ConnectionMethods;
import net.bralalio.news.dummy.DummyContent;

public class addcomment extends Fragment  {

    private DummyContent.DummyItem dummyItem;
    EditText comment_edit;
    // The comment being sent. onDetach drops it and its dialog if it is unfinished.
    AddCommentToServer sending;

    public addcomment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_addcomment, container, false);
        install(rootView);
        return rootView;

    }

    public void install(View rootView) {

        comment_edit = (EditText) rootView.findViewById(R.id.fm_add_commment_editText);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fm_add_commment_appbar);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("fab : " , "it works");
                // Only empty text is refused. Text made only of spaces passes, because nothing is
                // trimmed.
                if (comment_edit.getText().toString().length() != 0) {

                    // The post ID is read at click time, so the comment goes to the post that is
                    // current when the button is pressed.
                    new AddCommentToServer(MainnActivity.getCurrentPost(), comment_edit.getText().toString()).execute();

                } else {
                    Toast.makeText(getActivity(), "please enter text", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void loadBackdrop() {}
 


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }


    public void onclickcommentbtn(){
        // Screen number 2 is the comment list. When it is current, nothing is replaced.
        if (MainnActivity.getCurrentfg() == 2) {
            Log.e("clicked", "no");

        } else {
            Fragment nextFragment = new Listcomments();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_switch, nextFragment);
            ft.addToBackStack(null);//comment page
            ft.commit();
            MainnActivity.setCurrentfg(2);

            setHasOptionsMenu(false);
            Log.e("clicked", "yes");
        }
        setHasOptionsMenu(false);
    }

    public void callMainList (){
        // Number 0 is the main list. Otherwise a new Listfmmain goes on the back stack, and it
        // syncs with the server only if MainnActivity's update flag has been cleared.
        if(MainnActivity.getCurrentfg() == 0){

            Log.e("clicked", "no");
        } else {

            Fragment nextFragment = new Listfmmain();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_switch, nextFragment);
            ft.addToBackStack(null);
            ft.commit();
            MainnActivity.setCurrentfg(0);

            Log.e("clicked", "yes");

        }
        setHasOptionsMenu(false);
        Log.e("its working", "fmartic_menu_ic_action_settings :: yes");
    }


    @Override
    public void onDetach() {
        // The activity goes (rotated or left) while the comment is sent: its dialog closes with
        // the window, and no result is shown and no screen opened from here.
        if (sending != null && sending.getStatus() != AsyncTask.Status.FINISHED) {
            sending.cancel(false);
            // progressDialog is set in onPreExecute before sending is, so it is never null here.
            sending.progressDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fmarticlemenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.fmartic_menu_ic_action_mainlist:
                callMainList();
                break;

        }
        return false;
    }



    private class AddCommentToServer extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        int check_id;
        String CommentContent;
        String PostId;

        public AddCommentToServer(String postid, String CommentContent) {
            this.CommentContent = CommentContent;
            this.PostId = postid;

        }

        protected void onPreExecute() {


            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            // Recorded here rather than in the constructor, because execute calls onPreExecute at
            // once on the main thread.
            sending = this;
        }


        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread. The returned code chooses the message in onPostExecute.
            check_id = new ConnectionMethods(getActivity()).AddCommentContent(PostId,CommentContent);


            return null;
        }


        protected void onPause() {

        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs only when the task was not cancelled, so the toast and the screen change happen
            // only while the fragment is attached.
            progressDialog.dismiss();

            // DONE shows success and opens the comment list. NOT_DONE shows failure. Any other
            // value gives no message.
            if (check_id == ConnectionMethods.DONE) {
                Toast.makeText(getActivity(), "its done ", Toast.LENGTH_LONG).show();
                onclickcommentbtn();
            } else if (check_id == ConnectionMethods.NOT_DONE) {
                Toast.makeText(getActivity(), "its not done ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
