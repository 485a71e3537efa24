/*
 * Shows one exercise that has a stem. onActivityCreated reads the ExDetailModel from the "detail"
 * argument, loads the stem into the web view and fills two three-column image grids, with the
 * answer grid starting folded. A tap on an image in either grid calls openViewer, which points the
 * one pager at that grid's URL list and shows the overlay frame on the tapped page; the cancel
 * view hides it again. The host must be an ExerciseDetailActivity, whose isSubmitted sets the
 * starting state text and button, and the button hands off to ExerciseSubjectFragment.submit.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ExerciseDetailActivity;
import cn.alvarel.alvarel2cv3.adapter.ExerciseImageAdapter;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.AnalysisReportWebView;
import cn.alvarel.alvarel2cv3.widget.HackyViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The question tab of an exercise with a stem: the stem page, the answer images (folded), the
 * student's submitted images, an in-page image viewer, the state and the submit button.
 */
@EFragment(R.layout.fragment_exerice_stem_subject)
public class ExerciseStemSubjectFragment extends Fragment {

    @ViewById(R.id.timu_webview)
    AnalysisReportWebView stemWebView;
    @ViewById(R.id.daan_recycler_img)
    RecyclerView answerImageRecycler;
    @ViewById(R.id.zgt_recycler_img)
    RecyclerView subjectiveImageRecycler;
    @ViewById(R.id.daan_title_up_down)
    TextView answerToggleText;
    @ViewById(R.id.btn)
    TextView actionButton;
    @ViewById(R.id.tijiao_state)
    TextView submitStateText;
    @ViewById(R.id.linear_daan)
    LinearLayout answerLayout;
    @ViewById(R.id.linear_zgt)
    LinearLayout subjectiveLayout;
    @ViewById(R.id.photo_view_pager)
    HackyViewPager photoViewPager;
    @ViewById(R.id.photo_frame)
    FrameLayout photoFrame;
    @ViewById(R.id.indicator)
    TextView indicatorText;
    @ViewById(R.id.view_pager_cancel)
    TextView viewPagerCancel;

    private ExDetailModel detail;

    /** The _ class binds the views in onViewCreated, which runs before this. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detail = (ExDetailModel) getArguments().getSerializable("detail");
        stemWebView.loadHtml(detail.getStem());
        // Hiding only the recycler after showImages keeps the answer title and its toggle on
        // screen, so the answer starts folded under the unfold label.
        showImages(answerLayout, answerImageRecycler, detail.getAnswer());
        answerImageRecycler.setVisibility(View.GONE);
        answerToggleText.setText(R.string.exercise_answer_unfold);
        showImages(subjectiveLayout, subjectiveImageRecycler, detail.getImages());
        boolean submitted = ((ExerciseDetailActivity) getActivity()).isSubmitted();
        // Code 1 is also what submit sets on success, so an exercise submitted earlier and one
        // submitted just now show the same state text.
        Utils.setStatusText(submitStateText, submitted ? 1 : 3);
        actionButton.setVisibility(submitted ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the whole section, title included, when the list is null or empty, yet still sets up
     * the grid and an adapter, over an empty list in the null case. The click listener keeps the
     * list as passed, so openViewer pages through the images of the grid that was tapped.
     */
    private void showImages(LinearLayout layout, RecyclerView recycler, final List<String> urls) {
        layout.setVisibility(urls == null || urls.isEmpty() ? View.GONE : View.VISIBLE);
        Utils.setupGridLayout(getActivity(), recycler, 3);
        ExerciseImageAdapter adapter = new ExerciseImageAdapter(urls == null ? new ArrayList<String>() : urls);
        adapter.setOnItemClickListener(position -> openViewer(urls, position));
        recycler.setAdapter(adapter);
    }

    /**
     * Both grids share one pager, so old listeners are cleared first; otherwise an earlier grid's
     * count would reach the indicator. Each page is a new SimpleDraweeView added to the container
     * and returned as its own key, which is why isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    private void openViewer(final List<String> urls, int position) {
        photoViewPager.clearOnPageChangeListeners();
        photoViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(Utils.getFileUrl(getActivity(), urls.get(page)));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        photoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Pages count from zero, so the third of five images shows "3/5".
                indicatorText.setText((page + 1) + "/" + urls.size());
            }
        });
        photoViewPager.setCurrentItem(position, false);
        // The indicator is written here as well, not left to the listener, so the starting page is
        // labelled too.
        indicatorText.setText((position + 1) + "/" + urls.size());
        photoFrame.setVisibility(View.VISIBLE);
    }

    @Click({R.id.daan_title_up_down, R.id.btn, R.id.view_pager_cancel})
    public void onViewClick(View view) {
        if (view == answerToggleText) {
            // The recycler's current visibility decides: visible folds it and shows the unfold
            // label, anything else unfolds it and shows the fold label.
            boolean fold = answerImageRecycler.getVisibility() == View.VISIBLE;
            answerImageRecycler.setVisibility(fold ? View.GONE : View.VISIBLE);
            answerToggleText.setText(fold ? R.string.exercise_answer_unfold : R.string.exercise_answer_fold);
        } else if (view == actionButton) {
            // Passes both views so a successful submit hides the button and sets the state text;
            // "exerciseId" must be in the arguments next to "detail".
            ExerciseSubjectFragment.submit(this, getArguments().getString("exerciseId"), actionButton, submitStateText);
        } else if (view == viewPagerCancel) {
            photoFrame.setVisibility(View.GONE);
        }
    }
}
