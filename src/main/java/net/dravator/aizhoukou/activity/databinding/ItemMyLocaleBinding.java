/*
 * Binds one list item layout to a MyLocaleResult: the item's topic goes into the title TextView,
 * and its participant count followed by a string resource goes into a second TextView. Callers get
 * an instance from inflate or bind, which check the root tag, and then pass the model through
 * setMylocale or setVariable. Setting the model marks a dirty bit and asks for a rebind. Later
 * executeBindings reads and clears the bits under the object lock and writes both texts. The other
 * views are exposed as fields but are never written here.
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

import mobile.xinhuamm.model.mylocale.MyLocaleResult;

import net.dravator.aizhoukou.activity.R;

public class ItemMyLocaleBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @Nullable
    public final ImageView imgEditMylocale;
    @Nullable
    public final SimpleDraweeView imgMylocaleCover;
    @Nullable
    public final ImageView ivMylocaleType;
    /**
     * Bit 1 means the model changed and bit 2 means a full invalidate. Starting at -1 sets every
     * bit, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private MyLocaleResult mMylocale;
    private final LinearLayout mboundView0;
    @Nullable
    public final TextView tvMylocaleCheckState;
    @Nullable
    public final TextView tvNumofpartake;
    @Nullable
    public final TextView tvTitle;

    static {
        sViewsWithIds.put(R.id.img_mylocale_cover, 3);
        sViewsWithIds.put(R.id.iv_mylocale_type, 4);
        sViewsWithIds.put(R.id.tv_mylocale_check_state, 5);
        sViewsWithIds.put(R.id.img_edit_mylocale, 6);
    }

    public ItemMyLocaleBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        super(bindingComponent, root, 0);
        // Seven slots are needed because the highest index used is 6, for imgEditMylocale.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgEditMylocale = (ImageView) bindings[6];
        this.imgMylocaleCover = (SimpleDraweeView) bindings[3];
        this.ivMylocaleType = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view. The other bound views below get
        // the same treatment.
        this.mboundView0.setTag(null);
        this.tvMylocaleCheckState = (TextView) bindings[5];
        this.tvNumofpartake = (TextView) bindings[2];
        this.tvNumofpartake.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        // Records this binding on the root view so that later lookups from the root can find it.
        setRootTag(root);
        // Sets bit 2 and requests a pass, so the texts are written even if setMylocale is never
        // called. With no model the title is cleared and the count shows 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the bits instead of ORing them in. Bit 2 alone still passes the mask-3
            // test in executeBindings.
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

    /**
     * Only id 2 is handled. Any other id returns false and leaves the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z;
        switch (variableId) {
            case 2:
                setMylocale((MyLocaleResult) variable);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setMylocale(@Nullable MyLocaleResult Mylocale) {
        // The reference is written outside the lock; only the dirty bits are guarded.
        this.mMylocale = Mylocale;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public MyLocaleResult getMylocale() {
        return this.mMylocale;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        int numofpartakeMylocale = 0;
        synchronized (this) {
            // Reading and zeroing the bits in one locked step means a setMylocale that arrives
            // during this pass sets a fresh bit and causes another pass, so the change is not
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String topicMylocale = null;
        MyLocaleResult mylocale = this.mMylocale;
        String numofpartakeMylocale1 = null;
        // Example: the constructor leaves 2 and setMylocale ORs in 1, giving 3. Since 3 & 3 is
        // nonzero, both texts are rebuilt.
        if ((dirtyFlags & 3) != 0) {
            if (mylocale != null) {
                numofpartakeMylocale = mylocale.getNumofpartake();
                topicMylocale = mylocale.getTopic();
            }
            // This is built even when the model is null, in which case the count text becomes 0
            // followed by the string. With 12 participants it reads 12 followed by the
            // R.string.join text.
            numofpartakeMylocale1 = numofpartakeMylocale + this.tvNumofpartake.getResources().getString(R.string.join);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.tvNumofpartake, numofpartakeMylocale1);
            TextViewBindingAdapter.setText(this.tvTitle, topicMylocale);
        }
    }

    @NonNull
    public static ItemMyLocaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyLocaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemMyLocaleBinding) DataBindingUtil.inflate(inflater, R.layout.item_my_locale, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMyLocaleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyLocaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_my_locale, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMyLocaleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyLocaleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. A view from any other layout fails the check
        // and gets the exception below.
        if ("layout/item_my_locale_0".equals(view.getTag())) {
            return new ItemMyLocaleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
