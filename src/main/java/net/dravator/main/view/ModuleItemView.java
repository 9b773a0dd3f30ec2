/*
 * Builds one home-page module as a vertical stack: a title, a five-column grid of its items and a
 * thin divider. Tapping a cell passes the matching item to TemplateLogic.skipToTemplate.
 */
package net.dravator.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.HomeModuleItemEntity;
import net.dravator.temp.adapter.IndexGridAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.view.ScrollViewNestGridView;

public class ModuleItemView extends LinearLayout{

    public ModuleItemView(Context context) {
        super(context);
        init(context);
    }

    public ModuleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModuleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Adds the three children without removing earlier ones, so a second call on the same view
     * stacks a second module below the first.
     */
    public void setData(HomeModuleItemEntity item){
        TextView tvModuleTitle = new TextView(getContext());
        tvModuleTitle.setText(""+item.getTitle());
        tvModuleTitle.setTextSize(16);
        tvModuleTitle.setTextColor(Color.parseColor("#010101"));
        tvModuleTitle.setPadding(30,20,0,20);
        addView(tvModuleTitle);

        ScrollViewNestGridView moduleGrid = new ScrollViewNestGridView(getContext());
        moduleGrid.setOnItemClickListener(new GridItem(getContext(), item.getData()));
        moduleGrid.setNumColumns(5);
        moduleGrid.setSelector(new ColorDrawable(0));
        IndexGridAdapter adapter = new IndexGridAdapter(getContext());
        // The adapter shows the whole list from index 0, which lets GridItem use the tapped
        // position directly as an index into the same list.
        adapter.setList(item.getData(), 0, item.getData().size());
        moduleGrid.setAdapter(adapter);
        addView(moduleGrid);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#d8dadc"));
        addView(line);
        // After addView, the parent has already given the divider LinearLayout params. A width of
        // -1 is MATCH_PARENT, and the height of 1 and top margin of 20 are raw pixels.
        LinearLayout.LayoutParams params = (LayoutParams) line.getLayoutParams();
        params.width = -1;
        params.topMargin = 20;
        params.height = 1;
        line.setLayoutParams(params);
    }

    /**
     * Keeps its own reference to the module's item list; the context argument is not stored.
     */
    class GridItem implements AdapterView.OnItemClickListener{

        ArrayList<ShowLinkedModel> model;
        public GridItem(Context context, ArrayList<ShowLinkedModel> _model){
            model = _model;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            TemplateLogic.skipToTemplate(getContext(), model.get(position), 1);
        }

    }
}
