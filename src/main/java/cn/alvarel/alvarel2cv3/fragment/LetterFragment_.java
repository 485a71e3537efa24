/*
 * Supplies LetterFragment's view: newInstance gives the fragment an empty arguments bundle, and
 * onCreateView inflates the layout without attaching it, leaving that to the fragment manager.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

/**
 * Inflates fragment_letter for LetterFragment.
 */
public final class LetterFragment_
    extends LetterFragment
{

    public static LetterFragment_ newInstance() {
        LetterFragment_ fragment = new LetterFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_letter, container, false);
    }

}
