/*
 * Fills one row of a report list from a single Report object, putting its reporter, creation date
 * text and liker text into three TextViews, and exposes the other row views as fields. Callers
 * inflate or bind the row through the static factories, which check the root tag, then call
 * setReport or setVariable with BR.report. Each set raises a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under a lock, reads the three strings and writes them
 * in one step.
 */
package net.dravator.aizhoukou.activity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.model.report.Report;

import net.dravator.aizhoukou.activity.BR;
import net.dravator.aizhoukou.activity.R;
import net.dravator.live.view.AudioPlayView;

public class ItemAudioReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 4 to 8 of the nine-slot array. Slots 0 to 3 are found through binding tags and
     * are the views that executeBindings writes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AudioPlayView audioPlayView;
    public final ImageView ivComment;
    public final SimpleDraweeView ivHeadImg;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    public final LinearLayout llCommentLayout;
    public final LinearLayout llCommentLikerContainer;
    // variables
    private Report mReport;
    public final TextView tvLiker;
    // runtime
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_head_img, 4);
        sViewsWithIds.put(R.id.audio_play_view, 5);
        sViewsWithIds.put(R.id.ivComment, 6);
        sViewsWithIds.put(R.id.ll_comment_liker_container, 7);
        sViewsWithIds.put(R.id.ll_comment_layout, 8);
    }

    public ItemAudioReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 9 slots, which is one per entry in sViewsWithIds plus the four tagged views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.audioPlayView = (AudioPlayView) bindings[5];
        this.ivComment = (ImageView) bindings[6];
        this.ivHeadImg = (SimpleDraweeView) bindings[4];
        this.llCommentLayout = (LinearLayout) bindings[8];
        this.llCommentLikerContainer = (LinearLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags used to find the root and the three text views, so the markers
        // do not stay on them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvLiker = (TextView) bindings[3];
        this.tvLiker.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the texts are set even if no report is ever supplied.
        invalidateAll();
    }

    public static ItemAudioReportBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAudioReportBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil
            .<ItemAudioReportBinding>inflate(inflater,
                net.dravator.aizhoukou.activity.R.layout.item_audio_report, root, attachToRoot,
                bindingComponent);
    }

    public static ItemAudioReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAudioReportBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(net.dravator.aizhoukou.activity.R.layout.item_audio_report, null, false), bindingComponent);
    }

    public static ItemAudioReportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAudioReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this row layout. Otherwise the view is rejected before any slot is
        // cast.
        if (!"layout/item_audio_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAudioReportBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 is enough, because the 0x3 mask in executeBindings treats it as a full
            // rewrite.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true only for BR.report. Other ids are ignored and reported as not set.
        switch (variableId) {
            case BR.report:
                setReport((Report) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so there is never a
        // field change to react to.
        return false;
    }

    public void setReport(Report Report) {
        this.mReport = Report;
        synchronized (this) {
            // Raised under the same lock executeBindings uses, so a set during a pass is picked up
            // by the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.report);
        super.requestRebind();
    }

    public Report getReport() {
        return mReport;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and resets the flags atomically. Any bit raised afterwards starts a new
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String reportReporter = null;
        java.lang.String reportCreateDateString = null;
        java.lang.String reportLiker = null;
        mobile.xinhuamm.model.report.Report report = mReport;

        // Either bit passes: 0x1 after setReport, 0x2 after invalidateAll, and 0 does nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null report leaves all three strings null, which blanks the three TextViews.
            if (report != null) {
                // read report.reporter
                reportReporter = report.getReporter();
                // read report.createDateString
                reportCreateDateString = report.getCreateDateString();
                // read report.liker
                reportLiker = report.getLiker();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 and mboundView2 are private and have no other writers, so these lines
            // are the only way their text changes.
            TextViewBindingAdapter.setText(this.mboundView1, reportReporter);
            TextViewBindingAdapter.setText(this.mboundView2, reportCreateDateString);
            TextViewBindingAdapter.setText(this.tvLiker, reportLiker);
        }
    }
}
