/*
 * Each row holds one drawee image. onBindItem turns the row's stored path into a loadable address
 * through Utils.getFileUrl, using the image view's context.
 */
package cn.alvarel.alvarel2cv3.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.utils.Utils;

import java.util.List;

/**
 * Images of an exercise (answers or a student's submission) by their file url.
 */
public class ExerciseImageAdapter extends BaseAdapter {
    /**
     * Kept as passed, not copied, so a caller that changes the list must notify the adapter
     * itself.
     */
    private final List<String> urls;

    public ExerciseImageAdapter(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.exercise_image);
        // The path is resolved again on every bind, so recycled rows always show their current
        // position's image.
        image.setImageURI(Utils.getFileUrl(image.getContext(), urls.get(position)));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_exercise_image;
    }
}
