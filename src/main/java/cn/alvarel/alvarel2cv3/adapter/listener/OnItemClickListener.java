package cn.alvarel.alvarel2cv3.adapter.listener;

/**
 * Told the position of the list row the user tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
