/*
 * Lays a list of items out as pages of grids that the user swipes sideways, with a row of dots
 * marking the current page. setGridView splits the list into pages of ten. It puts one GridView
 * with its own IndexGridAdapter per page inside the GridScrollView and gives each adapter its
 * slice. The scroll view reports page changes, which are clamped and stored in the static ViewCfg
 * page; the click listener reads that page to map a grid position back to the full list. pageCount
 * is also static, so both values are shared by every instance of this view.
 */
package net.dravator.main.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.help.DensityUtil;
import net.dravator.temp.adapter.IndexGridAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.view.GridScrollView;

public class GroupGridPagesView<T> extends RelativeLayout {
    /**
     * Because this is static, a setGridView call on any instance changes the value that every
     * instance uses for page clamping, dots and touch handling.
     */
    private static int pageCount = 0;// 总页数
    private LinearLayout layPage;// 页码布局
    private GridScrollView myScrollView;// gridview页面滚动控件
    private GridView gridViewMain; // gridView布局


    private LayoutInflater layoutInflater;// 布局填充器
    /**
     * Full item list. Each page adapter receives the whole list plus bounds, and clicks index
     * straight into this list.
     */
    private List<T> listDate = new ArrayList<T>();
    /**
     * setGridView overwrites this with 10, so a value from setPageNum only lasts until data is
     * set.
     */
    private int pageNum = 5;;
    HashMap<Object, Object> hashMaps = new HashMap<Object, Object>();

    List<Object> locallist = null;// 传递的集合数据
    View downloadview = null;// 相对parent
    /**
     * Scroll view height in dp. setGridView converts it to pixels and applies it, so initHeightOne
     * must run before that call to have any effect.
     */
    private int height = 162;// 滚动块高度


    public GridScrollView getMyScrollView() {
        return myScrollView;
    }

    public GroupGridPagesView(Context context) {
        super(context);
    }

    public GroupGridPagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public IGridViewOnitemListener getGridViewOnitemListener() {
        return gridViewOnitemListener;
    }

    public void setGridViewOnitemListener(
            IGridViewOnitemListener gridViewOnitemListener) {
        this.gridViewOnitemListener = gridViewOnitemListener;
    }

    /**
     * 控件初始化
     *
     * @param context
     */

    public void initView(Context context) {
        // Inflates the page layout into this view and registers the page listener; the other
        // methods rely on the views found here.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.groupgridview_layout, null);
        addView(view);
        layPage = (LinearLayout) findViewById(R.id.layPage);
        // 设置滑动监听
        myScrollView = (GridScrollView) findViewById(net.dravator.dangzeng.R.id.gridScrollView);
        myScrollView.setPageListener(new MyPageListener());


    }

    /**
     * 初始化界面首次使用notifyDataSetChanged会使数据错乱
     */

    public void initViewFirst() {
        // Clears the old pages, dots and page index so the next data set starts on page zero.
        listDate = new ArrayList<T>();
        myScrollView.removeAllViews();
        ViewCfg.setCurPage(0);
        pageCount = 0;
        layPage.removeAllViews();
        myScrollView.setToScreen(0);

    }

    /**
     * 原始块状大小
     */
    public void initHeightOne() {
        height = 80;
    }

    public void hideLine() {
    }

    /**
     * 滑动页面监听
     */
    private class MyPageListener implements GridScrollView.PageListener {
        public MyPageListener() {

        }

        @Override
        public void page(int page) {
            // Clamps the reported page to the range 0 to pageCount - 1, so a swipe past either end
            // still marks the first or last page.
            if (page < 0) {// 已经浏览到首页
                page = 0;
            } else if (page > pageCount - 1) {// 已经浏览到末页
                page = pageCount - 1;
            }
            ViewCfg.setCurPage(page);
            setCurPage(page);
        }

    }

    /**
     * A null or empty list leaves the current pages and dots untouched.
     */
    public void setGridView(List<T> _listDate, boolean isDelete) {

        try {
            if (_listDate != null && _listDate.size() > 0) {
                initViewFirst();
                this.listDate = _listDate;
                int size = _listDate.size();
                LayoutParams layoutParams = (LayoutParams) myScrollView
                        .getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityUtil.dip2px(
                        getContext(), height);
                myScrollView.setLayoutParams(layoutParams);// 修改滚视图方框高度
                pageNum = 10;
                // Rounds up: 23 items give 23 / 10 = 2 with remainder 3, so 3 pages, while 20
                // items give exactly 2.
                if (size % pageNum > 0) {
                    pageCount = size / pageNum + 1;
                } else {
                    pageCount = size / pageNum;
                }

                myScrollView.removeAllViews();
                if (myScrollView.getChildCount() == 0) {
                    // Creates one GridView per page, using the page index as its id; every adapter
                    // gets the isDelete flag passed in.
                    for (int i = 0; i < pageCount; i++) {
                        gridViewMain = (GridView) layoutInflater.inflate(
                                R.layout.index_gridview, null);
                        gridViewMain.setId(i);

                        // A transparent selector, so a pressed cell shows no highlight.
                        gridViewMain.setSelector(new ColorDrawable(0));
                        IndexGridAdapter adapter = new IndexGridAdapter(
                                getContext());
                        adapter.setDelete(isDelete);
                        gridViewMain.setAdapter(adapter);
                        gridViewMain.setOnItemClickListener(gridListener);
                        gridViewMain.setGravity(Gravity.CENTER);
                        myScrollView.addView(gridViewMain);

                    }
                }

                // 获取GridView中的adapter，并修改
                for (int i = 0; i < pageCount; i++) {
                    // Slice bounds for page i. With 23 items, page 2 gets start 20 and end min(30,
                    // 23) = 23.
                    int _i = pageNum * i;
                    int l = pageNum * (i + 1) > size ? size : pageNum * (i + 1);
                    GridView gridView = (GridView) myScrollView.getChildAt(i);
                    if (null != gridView) {
                        IndexGridAdapter indexGridAdapter = (IndexGridAdapter) gridView
                                .getAdapter();
                        indexGridAdapter.setList(listDate, _i, l);

                        indexGridAdapter.notifyDataSetChanged();

                    }

                }



                // Every data load returns to the first page and its dot.
                ViewCfg.setCurPage(0);
                setCurPage(0);
                myScrollView.setToScreen(0);
            }

        } catch (Resources.NotFoundException e) {
        }
    }

    /**
     * 设置当前背景
     *
     * @param page
     */
    private void setCurPage(int page) {
        // Dots appear only when there are at least two pages. The dot whose index equals page gets
        // the checked drawable and the rest get the unchecked one.
        if (pageCount > 1) {
            myScrollView.setReturnstatus(false);
            layPage.setVisibility(VISIBLE);
            layPage.removeAllViews();
            for (int i = 0; i < pageCount; i++) {
                ImageView imgCur = new ImageView(getContext());
                imgCur.setId(i);
                if (imgCur.getId() == page) {
                    imgCur.setBackgroundResource(R.drawable.point_manager_checkon);
                } else {
                    imgCur.setBackgroundResource(R.drawable.point_manager_checkno);
                }

                layPage.addView(imgCur);
            }
        } else {
            myScrollView.setReturnstatus(true);
            layPage.setVisibility(GONE);
            layPage.removeAllViews();

        }


    }

    private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Throttles clicks: after one click is handled, further clicks are ignored until the
            // handler resets the flag 1500 ms later.
            if (clickable) {
                clickable = false;
                handler.sendEmptyMessageDelayed(0, 1500);
                GridView gridItem = (GridView) myScrollView.getChildAt(ViewCfg.getCurPage());
                if (null != gridItem) {

                    // Maps the grid position into the full list through the shared current page.
                    // For example, position 3 on page 2 with ten per page gives item 23.
                    int item = position + ViewCfg.getCurPage() * pageNum;
                    IndexGridAdapter indexGridAdapter = (IndexGridAdapter) gridItem.getAdapter();
                    if (null != indexGridAdapter) {
                        // The list elements must be ShowLinkedModel instances, or this cast throws
                        // ClassCastException.
                        ShowLinkedModel columnEntity = (ShowLinkedModel) listDate.get(item);
                        if (null != gridViewOnitemListener) {
                            gridViewOnitemListener.callBackList(columnEntity);
                        }
                    }

                }
            }
        }
    };


    private IGridViewOnitemListener gridViewOnitemListener = null;

    public interface IGridViewOnitemListener {

        public void callBackList(ShowLinkedModel model);
    }

    float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                if (pageCount > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                }

                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Distances add up over the whole gesture from ACTION_DOWN, so the direction
                // depends on total horizontal against total vertical travel, not on the latest
                // step.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // With several pages, a mostly horizontal drag stops the parent from taking the
                // swipe, and a mostly vertical drag lets the parent scroll again. A single-page
                // grid never changes the parent's interception.
                if (xDistance > yDistance) {
                    if (pageCount > 1) {
                        getParent().requestDisallowInterceptTouchEvent(true);

                    }
                } else {
                    if (pageCount > 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // This view leaves the interception decision to the default, so events still reach the
        // scroll view inside it.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean clickable = true;

    /**
     * Tied to the thread that creates the view. It only re-enables clicks and ignores the message
     * content.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            clickable = true;
        }

        ;
    };

}
