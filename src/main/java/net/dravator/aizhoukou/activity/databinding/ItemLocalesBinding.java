/*
 * Binds one Locale to a list row, writing its state text and topic into two TextViews, and exposes
 * the cover image, type icon and count view as fields. The factories inflate or bind the row after
 * checking the root tag. setLocale or setVariable with BR.locale raises a dirty bit and requests a
 * rebind, and executeBindings takes and clears the bits under a lock, then writes both texts
 * together.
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

import mobile.xinhuamm.model.locale.Locale;

import net.dravator.aizhoukou.activity.BR;
import net.dravator.aizhoukou.activity.R;

public class ItemLocalesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 3 to 5 by layout id, including the count view. Slots 0 to 2 are found through
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SimpleDraweeView ivCover;
    public final ImageView ivLocalesType;
    private final LinearLayout mboundView0;
    // variables
    private Locale mLocale;
    // views
    public final TextView tvNumofpartake;
    public final TextView tvState;
    public final TextView tvTitle;
    // runtime
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.iv_locales_type, 4);
        sViewsWithIds.put(R.id.tv_numofpartake, 5);
    }

    public ItemLocalesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots cover the three tagged views and the three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivCover = (SimpleDraweeView) bindings[3];
        this.ivLocalesType = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The count view is reached by id and not by a binding tag, so it has no tag to clear.
        // executeBindings never writes it, so its text must be set by callers.
        this.tvNumofpartake = (TextView) bindings[5];
        this.tvState = (TextView) bindings[2];
        this.tvState.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Requests an initial pass so the state and title are written even before setLocale is
        // called.
        invalidateAll();
    }

    public static ItemLocalesBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLocalesBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemLocalesBinding>inflate(inflater,
            net.dravator.aizhoukou.activity.R.layout.item_locales, root, attachToRoot,
            bindingComponent);
    }

    public static ItemLocalesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLocalesBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(net.dravator.aizhoukou.activity.R.layout.item_locales, null,
            false), bindingComponent);
    }

    public static ItemLocalesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLocalesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root from this row layout carries the tag. Any other view throws before the
        // casts.
        if (!"layout/item_locales_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLocalesBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 instead of ORing, since that bit alone makes executeBindings rewrite
            // both texts.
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
        // Accepts only BR.locale and returns false for any other id.
        switch (variableId) {
            case BR.locale:
                setLocale((Locale) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor registered no observable fields.
        return false;
    }

    public void setLocale(Locale Locale) {
        this.mLocale = Locale;
        synchronized (this) {
            // Raised under the lock shared with executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.locale);
        super.requestRebind();
    }

    public Locale getLocale() {
        return mLocale;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and zeroes the flags in one locked step, so a later setLocale schedules a new
            // pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String localeStateString = null;
        java.lang.String localeTopic = null;
        mobile.xinhuamm.model.locale.Locale locale = mLocale;

        // Passes when either bit is set, for example 0x1 from setLocale or 0x2 from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

            if (locale != null) {
                // read locale.stateString
                localeStateString = locale.getStateString();
                // read locale.topic
                localeTopic = locale.getTopic();
            }
        }
        // With a null locale both strings stay null and both TextViews are blanked.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvState, localeStateString);
            TextViewBindingAdapter.setText(this.tvTitle, localeTopic);
        }
    }
}
