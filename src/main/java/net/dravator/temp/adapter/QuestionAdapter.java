/*
 * Binds QuestionModel items into rows through PowerAdapter, which calls the view binder set in the
 * constructor with the row view, the child view being bound and the position. The binder acts on
 * only two ids, the name text and the state layout; other children get nothing from it.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.QuestionModel;

public class QuestionAdapter extends PowerAdapter<QuestionModel> {

    public QuestionAdapter(Context context, int resource, int[] resId, Class<?> cla,
            String[] columnName) {
        super(context, resource, resId, cla, columnName);
        this.setViewBinder(viewBinder);
    }

    ViewBinder viewBinder = new ViewBinder() {
        @Override
        public void binderViewValue(View parentView, View itemView, int position) {
            QuestionModel question = getItem(position);
            // The name text joins the user name and the question type name around a fixed phrase.
            if (itemView.getId() == R.id.name) {
                TextView nameTxt = (TextView) itemView;
                nameTxt.setText(question.getUserName() + "对" + question.getTypeName() + "的提问");
            } else if(itemView.getId()==R.id.stateLay){
                RelativeLayout layout = (RelativeLayout)itemView;
                layout.setVisibility(View.VISIBLE);
                TextView txtName = (TextView) parentView.findViewById(R.id.name);
                TextView state = (TextView) parentView.findViewById(R.id.state);
                if (question.getStateValue() == 0) {
                    state.setText("审核中");
                } else if (question.getStateValue() == 1) {
                    state.setText("已审核");
                } else {
                    state.setText("审核不通过");
                }
                txtName.setText(question.getUserName());
            }
        }
    };
}
