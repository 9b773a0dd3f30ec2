/*
 * Fills a list item from a Report. The reporter, content, creation date and liker text views get
 * their text from the report's getters; the image and container views are only exposed as fields.
 * setReport and invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the object lock and, if any bit is set, rewrites all four
 * texts. Instances come from the static inflate and bind methods, which check the root view's
 * layout tag first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.model.report.Report;

import net.dravator.aizhoukou.activity.R;

public class ItemVideoReportBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 5 to 11 of the 12-slot array from mapBindings. Slots 0 to 4
     * hold the root and the four bound text views, which are found by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_head_img, 5);
        sViewsWithIds.put(R.id.rl_img, 6);
        sViewsWithIds.put(R.id.iv_img, 7);
        sViewsWithIds.put(R.id.iv_video_icon, 8);
        sViewsWithIds.put(R.id.ivComment, 9);
        sViewsWithIds.put(R.id.ll_comment_liker_container, 10);
        sViewsWithIds.put(R.id.ll_comment_layout, 11);
    }
    public final ImageView ivComment;
    public final SimpleDraweeView ivHeadImg;
    public final SimpleDraweeView ivImg;
    public final ImageView ivVideoIcon;
    public final LinearLayout llCommentLayout;
    public final LinearLayout llCommentLikerContainer;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlImg;
    public final TextView tvContent;
    private final TextView tvCreateDate;
    private final TextView tvReporter;
    public final TextView tvLiker;
    private Report report;

    /**
     * Bit 0x1 marks a new report and 0x2 a full invalidation. The initial -1 sets every bit, but
     * the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemVideoReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivComment = (ImageView) bindings[9];
        this.ivHeadImg = (SimpleDraweeView) bindings[5];
        this.ivImg = (SimpleDraweeView) bindings[7];
        this.ivVideoIcon = (ImageView) bindings[8];
        this.llCommentLayout = (LinearLayout) bindings[11];
        this.llCommentLikerContainer = (LinearLayout) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root and the bound text views have their tag cleared after lookup; the views
        // mapped by id are left as they are.
        this.rootLayout.setTag(null);
        this.tvReporter = (TextView) bindings[1];
        this.tvReporter.setTag(null);
        this.tvCreateDate = (TextView) bindings[3];
        this.tvCreateDate.setTag(null);
        this.rlImg = (RelativeLayout) bindings[6];
        this.tvContent = (TextView) bindings[2];
        this.tvContent.setTag(null);
        this.tvLiker = (TextView) bindings[4];
        this.tvLiker.setTag(null);
        // Stores this binding on the root view so the view can later be resolved back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. Since 0x2 is inside
                // the 0x3 mask, the next pass still rewrites every text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Accepts only id 4, the id setReport announces. Any other id leaves the binding
            // unchanged and returns false.
            case 4 :
                setReport((Report) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setReport(Report report) {
        // Only the flag update is synchronized, not this write. A null report is accepted and
        // later blanks all four texts.
        this.report = report;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public Report getReport() {
        return report;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to super, so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setReport that arrives during this pass sets
            // fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String reportCreateDateString = null;
        java.lang.String reportReporter = null;
        java.lang.String reportLiker = null;
        java.lang.String reportContent = null;
        mobile.xinhuamm.model.report.Report report = this.report;

        // Example: after setReport, dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the getters run. With
        // a null report the four strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (report != null) {
                // read report.createDateString
                reportCreateDateString = report.getCreateDateString();
                // read report.reporter
                reportReporter = report.getReporter();
                // read report.liker
                reportLiker = report.getLiker();
                // read report.content
                reportContent = report.getContent();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvReporter, reportReporter);
            TextViewBindingAdapter.setText(this.tvCreateDate, reportCreateDateString);
            TextViewBindingAdapter.setText(this.tvContent, reportContent);
            TextViewBindingAdapter.setText(this.tvLiker, reportLiker);
        }
    }
    public static ItemVideoReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemVideoReportBinding)DataBindingUtil.inflate(inflater, R.layout.item_video_report, root, attachToRoot, bindingComponent);
    }
    public static ItemVideoReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoReportBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the layout tag is still checked.
        return bind(inflater.inflate(R.layout.item_video_report, null, false), bindingComponent);
    }
    public static ItemVideoReportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view other than this layout's root, including one with no tag, throws before a
        // binding is built.
        if (!"layout/item_video_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoReportBinding(bindingComponent, view);
    }
}
