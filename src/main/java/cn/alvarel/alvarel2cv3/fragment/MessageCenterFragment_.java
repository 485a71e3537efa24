/*
 * Creates MessageCenterFragment instances and their view: newInstance sets an empty arguments
 * bundle so getArguments returns a bundle, and onCreateView inflates the layout unattached because
 * the fragment manager adds the returned view to the container itself.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.huoerguosi.R;

/**
 * Inflates fragment_message_center for MessageCenterFragment.
 */
public final class MessageCenterFragment_
    extends MessageCenterFragment
{

    public static MessageCenterFragment_ newInstance() {
        MessageCenterFragment_ fragment = new MessageCenterFragment_();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_center, container, false);
    }

}
