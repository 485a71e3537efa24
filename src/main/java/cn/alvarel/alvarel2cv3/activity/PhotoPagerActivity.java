/*
 * Full-screen image browser: initViews takes the URL list from the launching intent and wraps it
 * in a pager adapter that builds one drawee view per page when the pager asks for it. It then
 * moves the pager to the requested page.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.alvarel.alvarel2cv3.BaseActivity;
import cn.alvarel.alvarel2cv3.huoerguosi.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * Shows the image URLs of the "files" extra in a pager, opened at the "position" extra (a position
 * past the end shows the last image).
 */
@EActivity(R.layout.activity_photo_pager)
public class PhotoPagerActivity extends BaseActivity {

    /**
     * Assigned by PhotoPagerActivity_.onCreate before initViews runs, and null until then.
     */
    @ViewById(R.id.photo_pager)
    ViewPager photoPager;

    @AfterViews
    void initViews() {
        // Null when the intent has no "files" extra; getCount then reports zero pages, so
        // instantiateItem never indexes into it.
        final List<String> files = getIntent().getStringArrayListExtra("files");
        photoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files == null ? 0 : files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the view itself, so an identity check matches the view
                // that instantiateItem added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView photo = new SimpleDraweeView(container.getContext());
                photo.setImageURI(Uri.parse(files.get(position)));
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view; the pager calls instantiateItem again to rebuild it
                // when the page comes back into range.
                container.removeView((View) object);
            }
        });
        // Must follow setAdapter, because the pager ignores a current-item request while it has no
        // adapter or no pages. A missing extra opens page 0.
        photoPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
