/*
 * Creates RecordFragment instances and their view: newInstance attaches an empty arguments bundle,
 * and onCreateView inflates the layout with attachToRoot false, as the fragment manager adds the
 * returned view to the container.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

/**
 * Inflates fragment_record for RecordFragment.
 */
public final class RecordFragment_
    extends RecordFragment
{

    public static RecordFragment_ newInstance() {
        RecordFragment_ fragment = new RecordFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

}
