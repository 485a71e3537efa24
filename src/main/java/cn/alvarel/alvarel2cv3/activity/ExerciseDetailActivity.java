/*
 * Loads one exercise from the server and shows it as tabs: a detail tab always, plus a questions
 * tab unless the page mode calls for details only. initData reads the intent extras and calls
 * fetchExercise. On success handleModel stores the data in detail, resolveState turns its status
 * fields into pageMode, buildFragments fills the parallel tabs and fragments lists, and
 * setupViewPager hands them to the pager and tab strip. Failed and empty responses switch
 * multiStateView to ERROR or EMPTY without building tabs.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Fragment;
import android.jiang.com.library.ws_ret;
import android.view.View;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.adapter.TabLayoutAdapter;
import cn.alvarel.alvarel2cv3.fragment.ExerciseDetailFragment_;
import cn.alvarel.alvarel2cv3.fragment.ExerciseStemSubjectFragment_;
import cn.alvarel.alvarel2cv3.fragment.ExerciseSubjectFragment_;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;
import cn.alvarel.alvarel2cv3.response.ModuleModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;
import cn.alvarel.alvarel2cv3.widget.SlideTripTabLayout;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chengzhang_index)
public class ExerciseDetailActivity extends BaseToolbarActivity {

    /**
     * 整体状态
     */
    @ViewById(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * TabLayout（Tab标题）
     */
    @ViewById(R.id.tabStrip)
    SlideTripTabLayout tabLayout;
    /**
     * Withoutscroll ViewPager(没有滑动的ViewPager)
     */
    @ViewById(R.id.withOutViewPager)
    WithOutScrollViewPager viewPager;

    private TabLayoutAdapter tabAdapter;
    private String exerciseId;
    private String courseName;
    private int pageMode;
    /**
     * Kept in step with tabs: the title at index i belongs to the fragment at index i, and
     * buildFragments adds to both lists together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ModuleModel.ListEntity> tabs = new ArrayList<>();
    /**
     * Starts as an empty model and is replaced by the response data in handleModel before
     * resolveState reads it.
     */
    private ExDetailModel detail = new ExDetailModel();
    private List<String> answers = new ArrayList<>();

    /**
     * 初始化数据(包含获取数据)
     */
    @AfterViews
    public void initData() {
        exerciseId = getIntent().getStringExtra("Exercise_id");
        courseName = getIntent().getStringExtra("Course_name");
        // A missing Course_name extra is concatenated as the text "null".
        setToolbarTitle("练习-" + courseName);

        fetchExercise();
    }

    private void fetchExercise() {

        // Paired with the hideLoading call in onAfter.
        showLoading();
        HttpRequest.newBuilder(this, "/mockjsdata/", "exercise/info")
                .tag(this)
                .addHeader("k12av", "1.1")
                .addParams("exercise_id", exerciseId)
                .addParams("group_id", "102")
                .build()
                .execute(new NormalCallBack() {
                    @Override
                    public void onSuccess(Object response) {

                        // The cast assumes the callback delivers a BaseModel carrying an
                        // ExDetailModel.
                        handleModel((BaseModel<ExDetailModel>) response);
                    }

                    @Override
                    public void onFail(ws_ret ret) {

                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void onNoData(ws_ret ret) {

                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    public void handleModel(BaseModel<ExDetailModel> model) {

                        detail = model.getData();

                        // Only a non-null, non-empty answer list is copied; answers is appended to
                        // and never cleared here.
                        if (model.getData().getAnswer() != null && model.getData().getAnswer().size() != 0) {
                            answers.addAll(model.getData().getAnswer());
                        }
                        // The tabs are built before CONTENT is shown, so they exist when the
                        // content view appears.
                        resolveState();
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }

                    @Override
                    public void onAfter() {

                        // The tabs are built in handleModel, so an error or empty answer keeps its
                        // state instead of showing tabs of the empty ExDetailModel.
                        ExerciseDetailActivity.this.hideLoading();
                    }
                });
    }

    /**
     * 处理状态
     */
    private void resolveState() {

        // pageMode defaults to status_student, and the first matching rule below overrides it, so
        // the order of the rules matters. For example, status 3, exist_late 0 and status_student 3
        // give 19. With exist_late 1 nothing matches, because the third rule needs status 1, so
        // pageMode stays 3.
        pageMode = detail.getStatus_student();

        if (detail.getStatus() == 3 && detail.getExist_late() == 0 && detail.getStatus_student() == 3) {
            pageMode = 19;
        } else if (detail.getStatus_student() == 1 && detail.getNeed_correct() == 2) {
            pageMode = 12;
        } else if (detail.getStatus() == 1 && isSubmitted()) {
            pageMode = 10;
        } else if (detail.getStatus_student() == 5 && detail.getNeed_correct() == 1) {
            pageMode = 18;
        }

        buildFragments();
    }

    /**
     * 创建Fragment（这一步先判断下需要添加哪几个Fragment）
     */
    private void buildFragments() {

        // Clearing both lists first makes a rebuild replace the tabs instead of appending
        // duplicates.
        if (fragments.size() != 0)
            fragments.clear();

        if (tabs.size() != 0)
            tabs.clear();

        // 无论如何始终会有一个详情
        tabs.add(new ModuleModel.ListEntity(0, "详情"));

        fragments.add(ExerciseDetailFragment_.newInstance(detail));

        // 如果是始终查看并且是只展示详情模式的话，那就不需要再加题目了
        if (detail.getIf_show() == 1 && pageMode == 10) {

        } else {

            // This tab is skipped only when if_show is 1 and pageMode is 10, leaving just the
            // detail tab; every other combination adds it.
            tabs.add(new ModuleModel.ListEntity(1, "题目"));

            // have_stem 1 picks the fragment that also receives the whole detail; otherwise only
            // pageMode and exerciseId are passed.
            if (detail.getHave_stem() == 1) {
                // 有题干的需要穿入题干信息
                fragments.add(ExerciseStemSubjectFragment_.newInstance(detail, pageMode, exerciseId));
            } else {
                fragments.add(ExerciseSubjectFragment_.newInstance(pageMode, exerciseId));
            }
        }

        setupViewPager();
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {

        // With the limit equal to the page count (one or two), every page stays loaded while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter uses the platform FragmentManager, matching the android.app.Fragment list.
        tabAdapter = new TabLayoutAdapter(getFragmentManager(), fragments, tabs);
        viewPager.setAdapter(tabAdapter);

        // The strip is made visible and bound only after the pager has its adapter.
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Counts status_student 3, 6 or 7 as submitted; resolveState relies on it for the pageMode 10
     * rule.
     */
    public boolean isSubmitted() {
        return detail.getStatus_student() == 3 || detail.getStatus_student() == 7 || detail.getStatus_student() == 6;
    }
}
