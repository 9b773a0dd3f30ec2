/*
 * Binds one Locale object to a detail screen's inflated views, writing its participant count,
 * remark and topic into three TextViews, and exposes the layout's other views as fields. A factory
 * method inflates or binds the layout and checks the root's tag, and the constructor maps the
 * views into fields. Data then flows from setLocale, which sets a dirty bit and asks for a rebind,
 * to executeBindings, which reads and clears the bits under the same lock and pushes the strings
 * into the views. The locale can also be set through setVariable with BR.locale.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import mobile.xinhuamm.alivcplayer.VideoPlayerView;
import mobile.xinhuamm.model.locale.Locale;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;

import net.dravator.aizhoukou.activity.BR;
import net.dravator.aizhoukou.activity.R;

public class ActivityLocaleDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 4 to 19 in the array that mapBindings fills. Slots 0 to 3 hold the
     * views found by their binding tags, so the two ranges must not overlap and must fit the size
     * of 20 passed in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final VideoPlayerView aliVideoPlayerView;
    public final Button btnPublishReport;
    public final View dividerLivingLayout;
    public final View dividerPubliscBtn;
    public final ImageButton ibtnAudioPlay;
    public final ImageButton ibtnBack;
    public final ImageButton ibtnMore;
    public final SimpleDraweeView ivCover;
    public final JCVideoPlayerStandard jcVideoplayer;
    public final LinearLayout llRemarkLayout;
    public final LinearLayout llTitleLayout;
    public final RefreshRecyclerView recyclerviewReport;
    public final RelativeLayout rlActivityLocaleDetaile;
    public final RelativeLayout rlCoverLayout;
    public final RelativeLayout rlLivingLayout;
    public final TextView tvNoData;
    public final TextView tvNumofpartake;
    public final TextView tvRemark;
    public final TextView tvState;
    public final TextView tvTopic;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Bit 0x1 means the locale changed and bit 0x2 means a full invalidation. The starting value
     * of -1 sets every bit, so hasPendingBindings is true before the first pass.
     */
    private Locale mLocale;

    static {
        sViewsWithIds.put(R.id.rl_living_layout, 4);
        sViewsWithIds.put(R.id.rl_cover_layout, 5);
        sViewsWithIds.put(R.id.iv_cover, 6);
        sViewsWithIds.put(R.id.tv_state, 7);
        sViewsWithIds.put(R.id.ali_video_player_view, 8);
        sViewsWithIds.put(R.id.jc_videoplayer, 9);
        sViewsWithIds.put(R.id.ibtn_audio_play, 10);
        sViewsWithIds.put(R.id.ll_remark_layout, 11);
        sViewsWithIds.put(R.id.ibtn_more, 12);
        sViewsWithIds.put(R.id.divider_living_layout, 13);
        sViewsWithIds.put(R.id.ll_title_layout, 14);
        sViewsWithIds.put(R.id.ibtn_back, 15);
        sViewsWithIds.put(R.id.btn_publish_report, 16);
        sViewsWithIds.put(R.id.divider_publisc_btn, 17);
        sViewsWithIds.put(R.id.tv_noData, 18);
        sViewsWithIds.put(R.id.recyclerview_report, 19);
    }

    public ActivityLocaleDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observable fields, which matches onFieldChange having nothing to
        // handle.
        super(bindingComponent, root, 0);
        // Walks the root once and returns 20 slots, indexed by binding tag for slots 0 to 3 and by
        // sViewsWithIds for the rest. A view missing from the layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.aliVideoPlayerView = (VideoPlayerView) bindings[8];
        this.btnPublishReport = (Button) bindings[16];
        this.dividerLivingLayout = (View) bindings[13];
        this.dividerPubliscBtn = (View) bindings[17];
        this.ibtnAudioPlay = (ImageButton) bindings[10];
        this.ibtnBack = (ImageButton) bindings[15];
        this.ibtnMore = (ImageButton) bindings[12];
        this.ivCover = (SimpleDraweeView) bindings[6];
        this.jcVideoplayer = (JCVideoPlayerStandard) bindings[9];
        this.llRemarkLayout = (LinearLayout) bindings[11];
        this.llTitleLayout = (LinearLayout) bindings[14];
        this.recyclerviewReport = (RefreshRecyclerView) bindings[19];
        this.rlActivityLocaleDetaile = (RelativeLayout) bindings[0];
        // The four views that carry expressions (root, count, remark, topic) had binding tags so
        // mapBindings could find them. Clearing those tags keeps the markers from lingering on the
        // views.
        this.rlActivityLocaleDetaile.setTag(null);
        this.rlCoverLayout = (RelativeLayout) bindings[5];
        this.rlLivingLayout = (RelativeLayout) bindings[4];
        this.tvNoData = (TextView) bindings[18];
        this.tvNumofpartake = (TextView) bindings[1];
        this.tvNumofpartake.setTag(null);
        this.tvRemark = (TextView) bindings[2];
        this.tvRemark.setTag(null);
        this.tvState = (TextView) bindings[7];
        this.tvTopic = (TextView) bindings[3];
        this.tvTopic.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Forces a first pass even if setLocale is never called, so the three texts are written
        // once from a null locale.
        invalidateAll();
    }

    public static ActivityLocaleDetailBinding inflate(LayoutInflater inflater,
        ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLocaleDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil
            .<ActivityLocaleDetailBinding>inflate(inflater,
                net.dravator.aizhoukou.activity.R.layout.activity_locale_detail, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityLocaleDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLocaleDetailBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, so the tag check below also applies
        // here.
        return bind(inflater.inflate(net.dravator.aizhoukou.activity.R.layout.activity_locale_detail, null, false), bindingComponent);
    }

    public static ActivityLocaleDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLocaleDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. A view from any other layout is rejected
        // here, before the constructor casts slots to view types.
        if (!"layout/activity_locale_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLocaleDetailBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because 0x2 alone already passes the 0x3 mask in
            // executeBindings and rewrites every text.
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
        // Only BR.locale is handled. Any other id stores nothing and returns false, and a
        // non-Locale value under BR.locale throws ClassCastException at the cast.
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
        return false;
    }

    public void setLocale(Locale Locale) {
        this.mLocale = Locale;
        synchronized (this) {
            // The flag is raised under the lock that executeBindings uses to take and reset the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified before the rebind is requested, so observers see the new value
        // even while the views still show the old text.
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
            // Takes the flags and resets them in one locked step. A setLocale that arrives during
            // this pass raises the bit again and triggers another pass, instead of its change
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String localeNumofpartakeString = null;
        java.lang.String localeNumofpartake = null;
        java.lang.String localeRemark = null;
        java.lang.String localeTopic = null;
        mobile.xinhuamm.model.locale.Locale locale = mLocale;

        // The mask 0x3 accepts either bit. For example, 0x1 after setLocale or 0x2 after
        // invalidateAll both pass, and a value of 0 skips all work.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null locale the remark and topic stay null, which clears those two TextViews.
            if (locale != null) {
                // read locale.numofpartake
                localeNumofpartake = locale.getNumofpartake();
                // read locale.remark
                localeRemark = locale.getRemark();
                // read locale.topic
                localeTopic = locale.getTopic();
            }


            // read (locale.numofpartake) + (@string/join)
            localeNumofpartakeString = (localeNumofpartake) + (tvNumofpartake.getResources().getString(R.string.join));
        }
        // Views are written only after all values are read, and the same mask is used, so a pass
        // never updates some texts and skips others.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvNumofpartake, localeNumofpartakeString);
            TextViewBindingAdapter.setText(this.tvRemark, localeRemark);
            TextViewBindingAdapter.setText(this.tvTopic, localeTopic);
        }
    }
}
