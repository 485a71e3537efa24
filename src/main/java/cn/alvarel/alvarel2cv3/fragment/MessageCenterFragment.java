package cn.alvarel.alvarel2cv3.fragment;

import android.app.Fragment;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

import org.androidannotations.annotations.EFragment;

/**
 * The messages tab (tab 0); it shows its title only.
 */
@EFragment(R.layout.fragment_message_center)
public class MessageCenterFragment extends Fragment {
}
