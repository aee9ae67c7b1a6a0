/*
 * Fragment whose button3 swaps the activity's fragment_switch container to FragmentOne.
 * MainnActivity keeps a static current-fragment number that guards the swap: while that number is
 * 2 a click only logs, and a successful swap sets it to 2, so repeated clicks cannot stack copies.
 */
package net.bralalio.news.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.bralalio.news.MainnActivity;
import net.bralalio.news.R;

public class FragmentTwo extends Fragment {

    FragmentTransaction fragmentTransaction;
    FragmentManager fm;
    Fragment myfragment;
    int currentfg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tow, container, false);
        Button Button3 = (Button) view.findViewById(R.id.button3);

        Button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Together with setCurrentfg(2) below, this check lets the button commit again
                // only once the number has been set to something other than 2.
                if (MainnActivity.getCurrentfg() != 2) {

                    Fragment nextFragment = new FragmentOne();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();


                    ft.replace(R.id.fragment_switch, nextFragment);
                    // The back stack entry lets the Back key undo the replace and return to this
                    // fragment.
                    ft.addToBackStack(null);
                    ft.commit();
                    MainnActivity.setCurrentfg(2);
                    Log.e("clicked","yes");

                }else {

                    Log.e("clicked","no");
                }
            }
        });


        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
