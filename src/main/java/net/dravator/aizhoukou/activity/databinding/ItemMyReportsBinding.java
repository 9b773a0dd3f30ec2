/*
 * Binds a list item layout to a MyReportResult and shows only the report's content text. The
 * cover, edit, type, create-time and check-state views are exposed as fields but never written
 * here. Instances come from inflate or bind, which reject a root whose tag does not match this
 * layout. setMyreport, or setVariable with id 3, stores the model, sets dirty bit 1 and asks for a
 * rebind. Later executeBindings swaps the bits for zero under the lock and, when bit 1 or 2 is
 * set, copies the content into tvContent.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.model.myreport.MyReportResult;

import net.dravator.aizhoukou.activity.R;

public class ItemMyReportsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final SimpleDraweeView imgCoverMyReport;
    @NonNull
    public final ImageView imgEditMyReport;
    @NonNull
    public final ImageView ivReportType;
    /**
     * Bit 1 marks a new model and bit 2 a full invalidate. The value -1 sets every bit until the
     * first pass clears them.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private MyReportResult mMyreport;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    public final TextView tvCheckState;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvCreateTime;

    static {
        sViewsWithIds.put(R.id.img_cover_myReport, 3);
        sViewsWithIds.put(R.id.tv_create_time, 4);
        sViewsWithIds.put(R.id.img_edit_myReport, 5);
        sViewsWithIds.put(R.id.tv_check_state, 6);
        sViewsWithIds.put(R.id.iv_report_type, 7);
    }

    public ItemMyReportsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover indexes 0 to 7; the highest, 7, is ivReportType.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgCoverMyReport = (SimpleDraweeView) bindings[3];
        this.imgEditMyReport = (ImageView) bindings[5];
        this.ivReportType = (ImageView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        // Its tag is cleared like the other tagged views, although executeBindings never writes to
        // it.
        this.mboundView2.setTag(null);
        this.tvCheckState = (TextView) bindings[6];
        this.tvContent = (TextView) bindings[1];
        this.tvContent.setTag(null);
        this.tvCreateTime = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough: 2 & 3 is nonzero, so the next pass rewrites tvContent.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the -1 start value before the first pass.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z;
        // Id 3 is the only id accepted. Other ids return false without touching the stored model.
        switch (variableId) {
            case 3:
                setMyreport((MyReportResult) variable);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setMyreport(@Nullable MyReportResult Myreport) {
        this.mMyreport = Myreport;
        synchronized (this) {
            // ORing keeps a pending invalidate bit: if 2 is still set, the bits become 3 and one
            // pass covers both.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public MyReportResult getMyreport() {
        return this.mMyreport;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are taken and zeroed together under the lock. A concurrent setMyreport then
            // raises a new bit and a further pass, so the change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MyReportResult myreport = this.mMyreport;
        String contentMyreport = null;
        // A null model leaves contentMyreport null, and when the bits pass the test, that null
        // clears tvContent.
        if ((dirtyFlags & 3) != 0 && myreport != null) {
            contentMyreport = myreport.getContent();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, contentMyreport);
        }
    }

    @NonNull
    public static ItemMyReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyReportsBinding) DataBindingUtil.inflate(inflater, R.layout.item_my_reports, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_my_reports, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyReportsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyReportsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's root tag, including a null tag, makes bind
        // throw.
        if ("layout/item_my_reports_0".equals(view.getTag())) {
            return new ItemMyReportsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
