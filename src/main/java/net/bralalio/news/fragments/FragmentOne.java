package net.bralalio.news.fragments;

import android.app.Fragment;

/**
 * The screen that FragmentTwo's button opens. It shows nothing of its own.
 */
public class FragmentOne extends Fragment {
}
