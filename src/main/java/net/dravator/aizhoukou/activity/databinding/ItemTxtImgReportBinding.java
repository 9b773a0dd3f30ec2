/*
 * Binds a text-and-image report item layout to a Report: the reporter, creation date string,
 * content and liker texts go into four TextViews. The head image, the grid images, the single
 * image, the comment icon and the comment containers are exposed as fields and never written here.
 * inflate or bind builds the binding after a root-tag check. setReport, or setVariable with id 4,
 * stores the model, sets dirty bit 1 and requests a rebind. executeBindings takes and clears the
 * bits under the lock and, when bit 1 or 2 is set, writes all four texts at once, so a null model
 * clears every one of them.
 */
package net.dravator.aizhoukou.activity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class ItemTxtImgReportBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @Nullable
    public final ImageView ivComment;
    @Nullable
    public final SimpleDraweeView ivHeadImg;
    @Nullable
    public final SimpleDraweeView ivImgFour;
    @Nullable
    public final SimpleDraweeView ivImgOne;
    @Nullable
    public final SimpleDraweeView ivImgSingle;
    @Nullable
    public final SimpleDraweeView ivImgThree;
    @Nullable
    public final SimpleDraweeView ivImgTwo;
    @Nullable
    public final LinearLayout llCommentLayout;
    @Nullable
    public final LinearLayout llCommentLikerContainer;
    /**
     * Bit 1 marks a new Report and bit 2 a full invalidate. The value -1 keeps hasPendingBindings
     * true until the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private Report mReport;
    private final LinearLayout mboundView0;
    /**
     * Text view in slot 1; executeBindings writes the reporter name here.
     */
    @Nullable
    private final TextView mboundView1;
    /**
     * Text view in slot 3, which receives the creation date string.
     */
    @Nullable
    private final TextView mboundView3;
    @Nullable
    public final RelativeLayout rlImgLayout;
    @Nullable
    public final TextView tvContent;
    @Nullable
    public final TextView tvLiker;

    static {
        sViewsWithIds.put(R.id.iv_head_img, 5);
        sViewsWithIds.put(R.id.iv_img_single, 6);
        sViewsWithIds.put(R.id.rl_Img_Layout, 7);
        sViewsWithIds.put(R.id.iv_img_one, 8);
        sViewsWithIds.put(R.id.iv_img_two, 9);
        sViewsWithIds.put(R.id.iv_img_three, 10);
        sViewsWithIds.put(R.id.iv_img_four, 11);
        sViewsWithIds.put(R.id.ivComment, 12);
        sViewsWithIds.put(R.id.ll_comment_liker_container, 13);
        sViewsWithIds.put(R.id.ll_comment_layout, 14);
    }

    public ItemTxtImgReportBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots, so index 14, used for llCommentLayout, is the highest valid one.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ivComment = (ImageView) bindings[12];
        this.ivHeadImg = (SimpleDraweeView) bindings[5];
        this.ivImgFour = (SimpleDraweeView) bindings[11];
        this.ivImgOne = (SimpleDraweeView) bindings[8];
        this.ivImgSingle = (SimpleDraweeView) bindings[6];
        this.ivImgThree = (SimpleDraweeView) bindings[10];
        this.ivImgTwo = (SimpleDraweeView) bindings[9];
        this.llCommentLayout = (LinearLayout) bindings[14];
        this.llCommentLikerContainer = (LinearLayout) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each bound view's layout tag is cleared after mapBindings has used it to find that view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rlImgLayout = (RelativeLayout) bindings[7];
        this.tvContent = (TextView) bindings[2];
        this.tvContent.setTag(null);
        this.tvLiker = (TextView) bindings[4];
        this.tvLiker.setTag(null);
        setRootTag(root);
        // Sets bit 2 and schedules a pass, so all four texts are written once even before any
        // Report is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 & 3 is nonzero, so this value alone triggers the full rewrite of the four texts.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z;
        switch (variableId) {
            // Only id 4 is accepted. Other ids return false and leave mReport as it was.
            case 4:
                setReport((Report) variable);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setReport(@Nullable Report Report) {
        this.mReport = Report;
        synchronized (this) {
            // ORing keeps a pending invalidate: 2 | 1 gives 3, which still needs only one pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public Report getReport() {
        return this.mReport;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Swapping the bits for zero inside the lock means a setReport that arrives mid-pass
            // sets a new bit and causes another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String createDateStringRepo = null;
        Report report = this.mReport;
        String likerReport = null;
        String reporterReport = null;
        String contentReport = null;
        // With a null Report the four strings stay null and are still written below, which blanks
        // all four texts.
        if ((dirtyFlags & 3) != 0 && report != null) {
            createDateStringRepo = report.getCreateDateString();
            reporterReport = report.getReporter();
            likerReport = report.getLiker();
            contentReport = report.getContent();
        }
        if ((dirtyFlags & 3) != 0) {
            // Each getter's result is passed through as it is, with no formatting or fallback
            // text.
            TextViewBindingAdapter.setText(this.mboundView1, reporterReport);
            TextViewBindingAdapter.setText(this.mboundView3, createDateStringRepo);
            TextViewBindingAdapter.setText(this.tvContent, contentReport);
            TextViewBindingAdapter.setText(this.tvLiker, likerReport);
        }
    }

    @NonNull
    public static ItemTxtImgReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTxtImgReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemTxtImgReportBinding) DataBindingUtil.inflate(inflater, R.layout.item_txt_img_report, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTxtImgReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTxtImgReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then checks the root tag as bind does.
        return bind(inflater.inflate(R.layout.item_txt_img_report, null, false), bindingComponent);
    }

    @NonNull
    public static ItemTxtImgReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTxtImgReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails for a view from any other layout, which then gets the exception below.
        if ("layout/item_txt_img_report_0".equals(view.getTag())) {
            return new ItemTxtImgReportBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
