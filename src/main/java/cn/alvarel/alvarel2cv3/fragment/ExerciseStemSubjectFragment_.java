/*
 * Binds the views of the exercise stem screen to the fields of ExerciseStemSubjectFragment and
 * routes three clicks to one handler. The notifier steps follow a fixed order. onCreate registers
 * this fragment on its own notifier while that notifier is current. onCreateView stores the root.
 * onViewCreated fires the notifier, and onViewChanged then resolves twelve views under the root.
 * Unlike the list and subject fragments, onViewChanged calls no initViews afterwards.
 * onDestroyView clears the root and all twelve fields.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.response.ExDetailModel;
import cn.alvarel.alvarel2cv3.widget.AnalysisReportWebView;
import cn.alvarel.alvarel2cv3.widget.HackyViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExerciseStemSubjectFragment_
    extends ExerciseStemSubjectFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Packs the three values into the arguments bundle under the keys "detail", "pageMode" and
     * "exerciseId". detail goes in as a Serializable, so it must stay serializable. injectExtras
     * here copies none of these into fields; they remain reachable through getArguments().
     */
    public static ExerciseStemSubjectFragment_ newInstance(ExDetailModel detail, int pageMode, String exerciseId) {
        ExerciseStemSubjectFragment_ fragment = new ExerciseStemSubjectFragment_();
        Bundle args = new Bundle();
        args.putSerializable("detail", detail);
        args.putInt("pageMode", pageMode);
        args.putString("exerciseId", exerciseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in only for the duration of injectExtras and super.onCreate ties
        // the registration to viewHelper. The previous notifier is then put back.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root makes every lookup return null. This holds until onCreateView has run, and
        // again after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The fallback inflation runs only when the superclass returns null. The view is not
            // attached here because the fragment manager adds it to the container.
            rootView = inflater.inflate(R.layout.fragment_exerice_stem_subject, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared in the same set that onViewChanged assigns. Any view field added
        // there should also be nulled here, or it keeps the old hierarchy alive.
        rootView = null;
        stemWebView = null;
        answerImageRecycler = null;
        subjectiveImageRecycler = null;
        answerToggleText = null;
        actionButton = null;
        submitStateText = null;
        answerLayout = null;
        subjectiveLayout = null;
        photoViewPager = null;
        photoFrame = null;
        indicatorText = null;
        viewPagerCancel = null;
    }

    private void injectExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must come after onCreateView, because onViewChanged reads through rootView.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is absent from the layout, its field is left null and the matching listener
        // block below is skipped.
        stemWebView = ((AnalysisReportWebView) hasViews.internalFindViewById(R.id.timu_webview));
        answerImageRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.daan_recycler_img));
        subjectiveImageRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.zgt_recycler_img));
        answerToggleText = ((TextView) hasViews.internalFindViewById(R.id.daan_title_up_down));
        actionButton = ((TextView) hasViews.internalFindViewById(R.id.btn));
        submitStateText = ((TextView) hasViews.internalFindViewById(R.id.tijiao_state));
        answerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_daan));
        subjectiveLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.linear_zgt));
        photoViewPager = ((HackyViewPager) hasViews.internalFindViewById(R.id.photo_view_pager));
        photoFrame = ((FrameLayout) hasViews.internalFindViewById(R.id.photo_frame));
        indicatorText = ((TextView) hasViews.internalFindViewById(R.id.indicator));
        viewPagerCancel = ((TextView) hasViews.internalFindViewById(R.id.view_pager_cancel));
        {
            // Each block takes a local copy and null-checks it. The three listeners all call the
            // same onViewClick, so that method has to tell the sources apart, for example by the
            // view's id.
            View view = answerToggleText;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExerciseStemSubjectFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = actionButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExerciseStemSubjectFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
        {
            // The cancel view inside the photo frame goes to the same handler as the two buttons
            // above.
            View view = viewPagerCancel;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ExerciseStemSubjectFragment_.this.onViewClick(view);
                    }

                }
                );
            }
        }
    }

}
