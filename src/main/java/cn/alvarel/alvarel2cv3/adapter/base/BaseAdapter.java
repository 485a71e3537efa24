/*
 * Base for the app's recycler adapters. onCreateViewHolder inflates the layout the subclass names
 * for the view type, wraps it in a BaseViewHolder and sets one click handler on the row view.
 * onBindViewHolder passes all binding to the subclass's onBindItem.
 */
package cn.alvarel.alvarel2cv3.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.adapter.listener.OnItemClickListener;

/**
 * RecyclerView adapter whose subclasses name each row's layout and fill its views; a tap on a row
 * goes to the listener with the row's position.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Read when a row is tapped, so setting it after rows exist still works; while it is null,
     * taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public abstract void onBindItem(BaseViewHolder holder, int position);

    public abstract int getItemLayout(int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            // Read at tap time rather than at creation, because the holder is reused for other
            // positions.
            int position = holder.getAdapterPosition();
            // NO_POSITION covers a row that is being removed or has no position yet; such taps are
            // dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindItem(holder, position);
    }
}
