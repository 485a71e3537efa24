package cn.alvarel.alvarel2cv3.fragment;

import android.app.Fragment;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.EFragment;

/**
 * The letters tab (tab 1, the IM tab); it shows its title only.
 */
@EFragment(R.layout.fragment_letter)
public class LetterFragment extends Fragment {
}
