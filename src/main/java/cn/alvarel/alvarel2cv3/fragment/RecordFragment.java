package cn.alvarel.alvarel2cv3.fragment;

import android.app.Fragment;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.EFragment;

/**
 * The growth records tab (tab 3); it shows its title only.
 */
@EFragment(R.layout.fragment_record)
public class RecordFragment extends Fragment {
}
