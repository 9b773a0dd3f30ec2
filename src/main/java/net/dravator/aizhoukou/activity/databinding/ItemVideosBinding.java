/*
 * Shows a VideoResult's title in the item_videos layout; every other view is only exposed as a
 * public field for callers to use. setVideoresult or invalidateAll marks mDirtyFlags and requests
 * a rebind. executeBindings then snapshots and clears the flags under the lock and, when bit 0x1
 * or 0x2 is set, writes the title into tvVideoTopic.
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

import mobile.xinhuamm.model.videos.VideoResult;

import net.dravator.aizhoukou.activity.R;

public class ItemVideosBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the six id-only views slots 3 to 8. Slots 0 to 2 are the outer layout, the inner
     * layout and the title view, which the constructor clears of their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_play_videos, 3);
        sViewsWithIds.put(R.id.img_cover_videos, 4);
        sViewsWithIds.put(R.id.rl_edit_videos, 5);
        sViewsWithIds.put(R.id.tv_video_length, 6);
        sViewsWithIds.put(R.id.tv_video_size, 7);
        sViewsWithIds.put(R.id.img_edit_videos, 8);
    }
    public final ImageView imgCoverVideos;
    public final ImageView imgEditVideos;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;
    public final RelativeLayout rlEditVideos;
    public final RelativeLayout rlPlayVideos;
    public final TextView tvVideoLength;
    public final TextView tvVideoSize;
    public final TextView tvVideoTopic;
    private VideoResult mVideoresult;

    /**
     * Bit 0x1 means a new VideoResult and 0x2 means full invalidation. The -1 start is overwritten
     * with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemVideosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is the slot count: three tagged views plus six views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.imgCoverVideos = (ImageView) bindings[4];
        this.imgEditVideos = (ImageView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.rlEditVideos = (RelativeLayout) bindings[5];
        this.rlPlayVideos = (RelativeLayout) bindings[3];
        this.tvVideoLength = (TextView) bindings[6];
        this.tvVideoSize = (TextView) bindings[7];
        this.tvVideoTopic = (TextView) bindings[2];
        this.tvVideoTopic.setTag(null);
        // Attaches this binding to the root view so the view can be resolved back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2. That bit lies in the 0x3 mask, so the next
                // pass still sets the title.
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
            // Only variable id 6 is handled, the same id setVideoresult notifies. Other ids return
            // false and change nothing.
            case 6 :
                setVideoresult((VideoResult) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setVideoresult(VideoResult videoresult) {
        // The field is written outside the lock. Passing null is allowed and clears the title on
        // the next pass.
        this.mVideoresult = videoresult;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public VideoResult getVideoresult() {
        return mVideoresult;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the same lock means an update made during this pass is kept for the
            // next pass, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoresultTitle = null;
        mobile.xinhuamm.model.videos.VideoResult videoresult = mVideoresult;

        // Example: with only 0x2 set, 0x2 & 0x3 = 2, which is non-zero, so the title is read, or
        // stays null when no VideoResult is set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (videoresult != null) {
                // read videoresult.title
                videoresultTitle = videoresult.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvVideoTopic, videoresultTitle);
        }
    }
    public static ItemVideosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemVideosBinding)DataBindingUtil.inflate(inflater, R.layout.item_videos, root, attachToRoot, bindingComponent);
    }
    public static ItemVideosBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideosBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.item_videos, null, false), bindingComponent);
    }
    public static ItemVideosBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideosBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a different tag, or none, makes bind throw instead of returning a binding.
        if (!"layout/item_videos_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideosBinding(bindingComponent, view);
    }
}
