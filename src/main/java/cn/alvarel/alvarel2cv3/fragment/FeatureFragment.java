/*
 * Shows the feature menu as one vertical list and opens the matching screen when a row is tapped.
 * At start it reads cached menu data, then triggers a pull-to-refresh that requests the menu from
 * the server. It flattens the returned function groups into one list, marks the first row of each
 * group, and caches the new data. A single shared list feeds the adapter's rows and the click
 * handling, so positions from either side index the same entries. Each row's function_id picks its
 * icon, colour, badge and target screen.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.content.Intent;
import android.jiang.com.library.ws_ret;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.activity.ActiveListActivity_;
import cn.alvarel.alvarel2cv3.activity.DaoXueActivity_;
import cn.alvarel.alvarel2cv3.activity.EvaluateListActivity_;
import cn.alvarel.alvarel2cv3.activity.ExamIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.ExerciseIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.KeTangActivity_;
import cn.alvarel.alvarel2cv3.activity.KeTangLianxiActivity_;
import cn.alvarel.alvarel2cv3.activity.QingjiaIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.TaskListActivity_;
import cn.alvarel.alvarel2cv3.activity.WebViewActivity_;
import cn.alvarel.alvarel2cv3.activity.WrongCourseListActivity_;
import cn.alvarel.alvarel2cv3.adapter.listener.OnItemClickListener;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.FeatureMenuModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.CacheUtils;
import cn.alvarel.alvarel2cv3.utils.HttpRequest;
import cn.alvarel.alvarel2cv3.utils.ToastUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.IconTextView;
import cn.alvarel.alvarel2cv3.widget.MarqueeTextView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_feature)
public class FeatureFragment extends BaseFragment {
    /**
     * TAG is declared here but no method in this class reads it.
     */
    public static final String TAG = "FeatureFragment";
    @ViewById(R.id.mNavigationRefresh)
    MaterialRefreshLayout refreshLayout;
    @ViewById(R.id.rlvXueYeMenu)
    RecyclerView menuRecycler;
    @ViewById(R.id.multiStateView)
    MultiStateView multiStateView;
    /**
     * This title is looked up under the android.support.v4 R id rather than the app's own R class.
     */
    @ViewById(android.support.v4.R.id.title)
    MarqueeTextView titleView;

    /**
     * Flat list of menu entries across all groups, in server order. Row positions in the adapter
     * and in openFunction are indices into it.
     */
    private List<FeatureMenuModel.StudiesBean.FunctionBean.ListBean> functionList = new ArrayList<>();
    /**
     * The adapter is created once by setupAdapter. Later data changes only notify it.
     */
    private BaseAdapter adapter;

    /**
     * Holds the most recent menu data, first from the cache and then from each successful load.
     * openFunction takes the course list passed to several screens from it.
     */
    private FeatureMenuModel.StudiesBean studies;

    /**
     * Returns the subclass that binds the views, with an empty arguments bundle so getArguments()
     * is non-null.
     */
    public static FeatureFragment_ newInstance() {
        FeatureFragment_ featureFragment = new FeatureFragment_();
        featureFragment.setArguments(new Bundle());
        return featureFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These two calls run here because the bound views exist by the time onActivityCreated
        // fires. onViewCreated and the view binding come earlier in the lifecycle.
        initRefreshLayout(refreshLayout, multiStateView);
        initMultiStateView(refreshLayout, multiStateView);

        // The cached value is stored under the same key that handleMenu writes after each
        // successful load.
        studies = (FeatureMenuModel.StudiesBean) CacheUtils.get(getActivity(), "feature_index_v5");
        // The content state is shown at once; loadMenu's callbacks switch it to error or empty
        // when needed.
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

        setupRefresh();
    }

    private void setupRefresh() {
        titleView.setText(getResources().getString(R.string.feature_index));
        titleView.setTextColor(getResources().getColor(R.color.white));
        // The refresh starts 500 ms later, on the view's message queue. By then the refresh
        // listener below has already been set, so the automatic refresh goes through loadMenu like
        // a manual pull.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500);
        // Only pull-to-refresh is used; the menu has no paging.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMenu();
            }
        });
    }

    private void loadMenu() {
        // The request is tied to this fragment and sends the header k12av = 1.1.
        HttpRequest
                .request(getActivity(), "/mockjsdata/", "school_public/2d_app_function_menu")
                .with(this)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The callback gives an untyped object, which is cast to the menu model.
                        // The cast is unchecked.
                        handleMenu((BaseModel<FeatureMenuModel>) object);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter ends the refresh spinner and keeps load-more off.
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadMore(false);
                    }

                    @Override
                    public void onFail(ws_ret ret) {
                        refreshLayout.finishRefreshLoadMore();
                        // On failure, the error state and the server's message replace the list.
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        ToastUtils.show(menuRecycler, ret.getMsg());
                    }

                    @Override
                    public void onNoData(ws_ret ret) {
                        // With no data, the empty state shows its icon and a fixed empty message.
                        multiStateView.setIconVisibility();
                        multiStateView.setEmptyMsg("暂无数据");
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    public void handleMenu(BaseModel<FeatureMenuModel> baseModel) {
                        // This restores the content view after an earlier error or empty state.
                        if (multiStateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }
                        studies = baseModel.getData().getStudies();
                        List<FeatureMenuModel.StudiesBean.FunctionBean> function = baseModel.getData().getStudies().getFunction();
                        // An empty function list leaves functionList and the adapter untouched, so
                        // the old rows stay on screen. studies is still replaced and cached below.
                        if (!function.isEmpty()) {
                            functionList.clear();
                            for (int i = 0; i < function.size(); i++) {
                                // For example, groups of sizes 3 and 2 produce 5 rows, with
                                // headers at flat positions 0 and 3. A group with an empty list
                                // adds no rows and no header.
                                for (int j = 0; j < function.get(i).getList().size(); j++) {
                                    //标识出首个item,好做分割区域线
                                    if (j == 0) {
                                        function.get(i).getList().get(j).setHeader(true);
                                    }
                                    functionList.add(function.get(i).getList().get(j));
                                }
                            }
                            setupAdapter();
                        }

                        // The cache key matches the one read in onActivityCreated, so the next
                        // start shows this data before the network answers.
                        CacheUtils.put(getActivity(), "feature_index_v5", studies);
                    }
                });
    }

    private void setupAdapter() {
        // On the first call this builds the adapter, attaches the click listener and layout
        // manager, and sets it on the recycler. Later calls only notify, because the adapter reads
        // functionList directly.
        if (null == adapter) {
            adapter = new BaseAdapter() {
                @Override
                public void onBindItem(BaseViewHolder baseHolder, int position) {
                    final IconTextView menuIcon = (IconTextView) baseHolder.getView(R.id.menu_icon);
                    final TextView menuName = (TextView) baseHolder.getView(R.id.menu_name);
                    final TextView menuBadge = (TextView) baseHolder.getView(R.id.unread_msg_number);
                    final View divider = baseHolder.getView(R.id.divider);
                    // functionId drives the icon text, icon colour and badge for this row.
                    final int functionId = functionList.get(position).getFunction_id();

                    menuIcon.setText(Utils.getIconLabel(getActivity(), functionId));
                    menuIcon.setTextColor(getActivity().getResources().getColor(Utils.getIconColor(functionId)));

                    // Divider visibility is set on both branches because recycled holders keep
                    // whatever the previous row set.
                    if (functionList.get(position).isHeader()) {
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        divider.setVisibility(View.GONE);
                    }
                    menuName.setText(functionList.get(position).getFunction_name());
                    updateBadge(menuBadge, functionId);
                }

                @Override
                public int getItemCount() {
                    return functionList.size();
                }

                @Override
                public int getItemLayout(int i) {
                    return R.layout.item_feature_index;
                }
            };

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openFunction(position);
                }
            });

            menuRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // setHasFixedSize tells the RecyclerView that adapter changes do not change its own
            // size, so it skips re-measuring itself on updates.
            menuRecycler.setHasFixedSize(true);
            menuRecycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows with any id other than 43 hide the badge. Row 43 shows the total unread count for the
     * student's chat account when it is above zero. INVISIBLE is used instead of GONE, so the
     * badge's space stays reserved and row layouts line up.
     */
    public void updateBadge(TextView badgeView, int menuId) {
        //只有功能id 43 显示未读消息数
        if (menuId != 43) {
            badgeView.setVisibility(View.INVISIBLE);
            return;
        }
        int unreadNumber = DemoHelper.getUnreadMsgCountTotal(Utils.getPersonalInfo(getActivity()).getDetails().getStudent_easemob_account());
        if (unreadNumber > 0) {
            badgeView.setText(String.valueOf(unreadNumber));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据 function_id 打开对应的功能页面
     */
    private void openFunction(int position) {
        // Every branch reads the tapped entry by position. Ids without a case fall to default,
        // where a tap does nothing.
        switch (functionList.get(position).getFunction_id()) {
            case 10:
                // Ids 10, 24, 46, 901 and 48 each pass the cached course list and the entry's
                // name. They differ only in which screen they start.
                ExerciseIndexActivity_.intentBuilder(getActivity())
                        .extra("course_list", (Serializable) studies.getCourse())
                        .extra("function_name", functionList.get(position).getFunction_name()).start();
                break;

            case 24:
                KeTangActivity_.intentBuilder(getActivity()).extra("course_list", (Serializable) studies.getCourse())
                        .extra("function_name", functionList.get(position).getFunction_name()).start();
                break;
            case 46:
                KeTangLianxiActivity_.intentBuilder(getActivity()).extra("course_list", (Serializable) studies.getCourse())
                        .extra("function_name", functionList.get(position).getFunction_name()).start();
                break;
            case 11:
                //小学
                if (Utils.getPersonalInfo(getActivity()).getStage() == 1) {
                    WebViewActivity_.intentBuilder(getActivity()).extra("function_id", functionList.get(position).getFunction_id())
                            .extra("url", "http://app.school.example/app/exam_primary/app_exam_list/index").start();
                } else {
                    // Any stage other than 1 opens the native exam index, passing the function id
                    // and name.
                    ExamIndexActivity_.intentBuilder(getActivity()).extra("function_id", functionList.get(position).getFunction_id())
                            .extra("function_name", functionList.get(position).getFunction_name()).start();
                }
                break;
            case 30:
                // Id 30 branches on the student's stage in the same way as id 11, with a different
                // web page for stage 1.
                if (Utils.getPersonalInfo(getActivity()).getStage() == 1) {
                    WebViewActivity_.intentBuilder(getActivity()).extra("function_id", functionList.get(position).getFunction_id())
                            .extra("url", "http://app.school.example/app/test/test_app_primary/index").start();
                } else {
                    ExamIndexActivity_.intentBuilder(getActivity()).extra("function_id", functionList.get(position).getFunction_id())
                            .extra("function_name", functionList.get(position).getFunction_name()).start();
                }
                break;
            case 34:
                final String url = "http://app.school.example/app/schedule/app_schedule/index?student_id=%1$s&student_name=%2$s";
                PersonalModel.DetailsEntity details = Utils.getPersonalInfo(getActivity()).getDetails();
                // %1$s and %2$s are positional. For example, id 7 and name Li give
                // student_id=7&student_name=Li. The values go in as they are, without URL
                // encoding.
                String scheduleUrl = String.format(url, details.getStudent_id(), details.getName());
                WebViewActivity_.intentBuilder(getActivity()).extra("url", scheduleUrl).start();
                break;

            case 902: //webView
                // The entry's own url is appended to a fixed host, so the server decides which
                // page opens.
                WebViewActivity_.intentBuilder(getActivity())
                        .extra("title", functionList.get(position).getFunction_name())
                        .extra("url", "http://app.school.example/" + functionList.get(position).getUrl()).start();
                break;
            case 6:
                // Ids 6 and 7 open the same list screen with Active_Type 1 or 2. The builder is
                // created from the fragment itself, not from getActivity().
                ActiveListActivity_.intentBuilder(this).extra("Active_Type", 1)
                        .extra("url", "http://app.school.example/" + functionList.get(position).getUrl()).start();
                break;
            case 7:
                ActiveListActivity_.intentBuilder(this).extra("Active_Type", 2)
                        .extra("url", "http://app.school.example/" + functionList.get(position).getUrl()).start();
                break;
            case 13:
                // The entry's count is set to 0 before the screen opens. This changes only the
                // in-memory entry; the list is not redrawn here.
                functionList.get(position).setCount(0);
                DaoXueActivity_.intentBuilder(getActivity()).extra("function_name", functionList.get(position).getFunction_name()).start();
                break;

            case 43:
                // This uses a plain Intent, keyed "userId", with the student's chat account as the
                // conversation id.
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", Utils.getPersonalInfo(getActivity()).getDetails().getStudent_easemob_account()));
                break;

            case 19:
                //请假(function_id:19)
                QingjiaIndexActivity_.intentBuilder(getActivity()).start();
                break;

            case 20:
                //评价列表
                EvaluateListActivity_.intentBuilder(getActivity()).start();
                break;

            case 901:
                TaskListActivity_.intentBuilder(getActivity()).extra("course_list", (Serializable) studies.getCourse())
                        .extra("function_name", functionList.get(position).getFunction_name()).start();
                break;

            case 48:
                //错题
                WrongCourseListActivity_.intentBuilder(getActivity()).extra("course_list", (Serializable) studies.getCourse())
                        .extra("function_name", functionList.get(position).getFunction_name()).start();
                break;
            default:
                break;
        }
    }

    public void refreshAdapter() {
        // Rebinding every row re-runs updateBadge, so a changed unread count shows up. The call is
        // ignored until the first menu load has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
