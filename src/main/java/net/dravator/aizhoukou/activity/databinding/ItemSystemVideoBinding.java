/*
 * Wraps a layout whose root is an ImageView, ivVideoCover, which is the only view this binding
 * exposes. No data reaches that view: setVariable accepts id 6 without storing anything, the
 * VideoResult accessors hold no state, and executeBindings only clears the dirty bits. The usual
 * flow still applies: inflate or bind checks the root tag, the constructor marks the binding
 * dirty, and a later pass resets the bits so hasPendingBindings becomes false.
 */
package net.dravator.aizhoukou.activity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mobile.xinhuamm.model.videos.VideoResult;

import net.dravator.aizhoukou.activity.R;

public class ItemSystemVideoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    public final ImageView ivVideoCover;
    private long mDirtyFlags = -1;

    public ItemSystemVideoBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        super(bindingComponent, root, 0);
        // One slot, index 0, which is the root ImageView itself.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.ivVideoCover = (ImageView) bindings[0];
        // Clears the layout tag used to find the root; setRootTag then records this binding on it.
        this.ivVideoCover.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from the -1 start value or the constructor's invalidate until
            // executeBindings runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z;
        switch (variableId) {
            // Id 6 reports success but the value is not kept anywhere. Any other id returns false.
            case 6:
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    // The variable is declared in the layout but not bound to any view.
    public void setVideoresult(@Nullable VideoResult Videoresult) {
    }

    @Nullable
    public VideoResult getVideoresult() {
        return null;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The bits are only read and zeroed; nothing is written to ivVideoCover.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemSystemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSystemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSystemVideoBinding) DataBindingUtil.inflate(inflater, R.layout.item_system_video, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSystemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSystemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_system_video, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSystemVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSystemVideoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other view gets the exception below.
        if ("layout/item_system_video_0".equals(view.getTag())) {
            return new ItemSystemVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
