/*
 * Manages the user's columns as two grids: the top grid holds the columns used as tabs and the
 * bottom grid holds the rest. setAllData sorts models into the two lists using default flags, a
 * VIP level check and the ids saved through ColumnsHelp. Both NMGridAdapter instances report taps
 * through click, which moves the model to the other list, saves or clears its id and refreshes
 * both adapters. open and close slide the view in and out. The operate button toggles a delete
 * mode that hides the bottom grid.
 */
package net.dravator.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.NMGridAdapter;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.help.ColumnsItemClickListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;

/**
 * 描述：我的栏目管理view
 */
public class NMColumnsView extends LinearLayout implements View.OnClickListener, ColumnsItemClickListener{

    /**
     * Delete mode for the top grid. Each open resets it to false and the operate button flips it.
     */
    private boolean isDelete = false;
    private ImageButton ibtnColumnOperate;
    private GridView topGrid;
    private GridView bottomGrid;
    private TextView tvColumnsTips;
    private TextView tvBottomTips;

    /**
     * This view owns both lists. getTabColumns returns the top list itself, so later moves are
     * visible to the caller.
     */
    private ArrayList<Object> columnTopList = new ArrayList<Object>();
    private ArrayList<Object> columnBottomList = new ArrayList<Object>();
    private LayoutInflater mInflater;
    private NMGridAdapter topAdapter;
    private NMGridAdapter bottomAdapter;
    private int openPageIndex = 0;//打开管理页面时当前被选中的栏目位置,用于让该栏目保持选中

    public NMColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The top adapter is built with true and the bottom one with false; both report taps to
        // click in this view.
        topAdapter = new NMGridAdapter(getContext(), true);
        topAdapter.setColumnsItemClickListener(this);
        bottomAdapter = new NMGridAdapter(getContext(), false);
        bottomAdapter.setColumnsItemClickListener(this);
        initView();
    }

    private void initView() {

        addView(mInflater.inflate(R.layout.fragment_columns_edit, null));
        ibtnColumnOperate = (ImageButton) findViewById(R.id.ibtnColumnOperate);
        ibtnColumnOperate.setOnClickListener(this);
        tvColumnsTips = (TextView) findViewById(R.id.tvColumnsTips);
        tvColumnsTips.setOnClickListener(this);
        tvBottomTips = (TextView) findViewById(R.id.tvBottomTips);

        tvBottomTips.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        topGrid = (GridView) findViewById(R.id.gvTopColumns);
        bottomGrid = (GridView) findViewById(R.id.gvBottomColumns);

        bottomGrid.setAdapter(bottomAdapter);
        topGrid.setAdapter(topAdapter);
        // Passing null still makes the view clickable, so taps on empty areas are consumed here
        // instead of reaching views underneath.
        setOnClickListener(null);
    }


    public ArrayList<Object> getTabColumns() {
        return columnTopList;
    }


    /**
     * 重新索引栏目集合
     *
     * @param models
     */
    public void setAllData(ArrayList<Object> models) {
        // Both lists are rebuilt from scratch, so repeated calls do not duplicate entries.
        columnBottomList.clear();
        columnTopList.clear();

        for (int i = 0; i < models.size(); i++) {
            ShowLinkedModel model = (ShowLinkedModel)models.get(i);
            // Models whose getVip() is 1 appear only for a logged-in user of level 2; otherwise
            // they go into neither list.
            if(model.getVip() == 1){
                if (UIApplication.getInstance().getUserModel()!=null) {
                    UserModel user = UIApplication.getInstance().getUserModel();
                    if (user.getLevel() == 2) {
                        addColumn(model);
                    }

                }
            }else{
                addColumn(model);
            }
        }
        bottomAdapter.setData(columnBottomList);
        topAdapter.setData(columnTopList);
    }

    private void addColumn(ShowLinkedModel model){
        // Default columns always go to the top. Other columns go to the top only if their id
        // string was saved; for example, id 7 is stored under key "7".
        if (model.getIsDefault() == 1) {
            columnTopList.add(model);
        } else {
            if (ColumnsHelp.getInstance().contains("" + model.getId())) {
                columnTopList.add(model);
            } else {
                columnBottomList.add(model);
            }
        }
    }

    /**
     * 打开栏目
     */
    public void open(int _openPageIndex){
        isDelete = false;//每次打开默认为非删除状态
        ibtnColumnOperate.setBackgroundResource(R.drawable.btn_column_delete_click);

        openPageIndex = _openPageIndex;

        topAdapter.delete(isDelete);
        bottomGrid.setVisibility(VISIBLE);
        tvBottomTips.setVisibility(VISIBLE);
        // Marks the column at openPageIndex as selected in the top grid.
        topAdapter.setColumnsSelectNum(openPageIndex);
        Animation animaction = AnimationUtils.loadAnimation(getContext(), net.dravator.dangzeng.R.anim.anim_top_in);
        animaction.setDuration(400);
        // fillAfter keeps the final frame of the slide drawn after it ends.
        animaction.setFillAfter(true);
        animaction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setVisibility(VISIBLE);
            }
        });
        // The view is made visible before the animation starts so it is drawn while it slides in.
        setVisibility(VISIBLE);
        startAnimation(animaction);

    }

    /**
     * 收起栏目
     */
    public void close(boolean hasAnim) {
        Animation animaction = AnimationUtils.loadAnimation(getContext(), net.dravator.dangzeng.R.anim.anim_top_out);
        // With hasAnim false the duration is zero, so the view hides at once, but still through
        // onAnimationEnd.
        if(hasAnim){
            animaction.setDuration(400);
        }else{
            animaction.setDuration(0);
        }


        animaction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view becomes GONE only after the animation, so the slide-out stays visible.
                setVisibility(GONE);
            }
        });
        startAnimation(animaction);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnColumnOperate:
                // Entering delete mode hides the tips and the bottom grid so only the top grid can
                // be edited; leaving it brings them back.
                isDelete = !isDelete;
                if (isDelete) {
                    v.setBackgroundResource(R.drawable.btn_column_finish_click);
                    tvColumnsTips.setVisibility(GONE);
                    topAdapter.delete(true);
                    bottomGrid.setVisibility(GONE);
                    tvBottomTips.setVisibility(GONE);
                } else {
                    v.setBackgroundResource(R.drawable.btn_column_delete_click);
                    tvColumnsTips.setVisibility(VISIBLE);
                    topAdapter.delete(false);
                    bottomGrid.setVisibility(VISIBLE);
                    tvBottomTips.setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * 栏目点击回调
     * @param model
     */
    @Override
    public void click(ShowLinkedModel model,boolean isTop) {

        // With isTop true, the column moves from top to bottom and its saved id is cleared, but
        // default columns stay where they are. With isTop false, the id is saved and the column is
        // appended to the end of the top list.
        if(isTop){
            if(model.getIsDefault() != 1) {
                ColumnsHelp.getInstance().deleteColumn("" + model.getId());

                columnTopList.remove(model);
                columnBottomList.add(model);
                // Both adapters get the updated lists so the grids redraw.
                topAdapter.setData(columnTopList);
                bottomAdapter.setData(columnBottomList);
            }
        }else{
            ColumnsHelp.getInstance().putColumn("" + model.getId());
            columnBottomList.remove(model);
            columnTopList.add(model);
            topAdapter.setData(columnTopList);
            bottomAdapter.setData(columnBottomList);
        }

    }
}
