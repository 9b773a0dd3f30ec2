/*
 * Binds CommentModel rows through PowerAdapter: the view binder fills nickname and date and, when
 * the content view is bound, also the like count, content, reply button and like button of the
 * same row, while the image callback loads user heads. Like state is read from
 * SharedPreferencesBase per comment id. Taps on reply or like go to the IRecommentListener set by
 * setIRecommentListener and do nothing while it is null. Calling initNoUp hides the like button
 * and count in rows bound afterwards.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.BitMapCirUnits;

public class RecommentAdapter extends PowerAdapter {

    private ArrayList<CommentModel> modelList = new ArrayList<CommentModel>();
    private Context mContext;
    /**
     * Whether rows show the like button and count; true until initNoUp is called.
     */
    boolean isUp = true;

    public RecommentAdapter(Context context, int resource, int[] resId, Class cla,
            String[] columnName) {
        super(context, resource, resId, cla, columnName);
        mContext = context;
        // Both hooks are set in the constructor, so PowerAdapter has them before any row is bound.
        setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
        setViewBinder(viewBinder);
    }

    
    public void initNoUp(){
        isUp = false;
    }

    ViewBinder viewBinder = new ViewBinder() {
        @Override
        public void binderViewValue(View parent, View item, int position) {
            CommentModel model = (CommentModel) getItem(position);

            if (item.getId() == R.id.tvNickName) {
                TextView tvNickName = (TextView) item;
                tvNickName.setText(model.getNickName());
            } else if (item.getId() == R.id.tvDate) {
                TextView tvDate = (TextView) item;
                tvDate.setText(model.getDatetime());
            } else if (item.getId() == R.id.tvContent) {

                // Siblings of the content view are reached through the row view, so all per-row
                // extras are bound while the content view is bound.
                TextView tvUpNum = (TextView) parent.findViewById(R.id.tvUpNum);
                // getUpNum must hold a whole number here; a value of 0 or less leaves the count
                // text blank.
                int upNum = Integer.parseInt(model.getUpNum());
                if (upNum > 0) {
                    tvUpNum.setText(""+model.getUpNum());
                } else {
                    tvUpNum.setText("");
                }
                TextView tvContent = (TextView) item;
                tvContent.setText(model.getContent());
                parent.findViewById(R.id.btnRecomment).setOnClickListener(new RecommentClick(model));

                ImageButton ibtn = (ImageButton) parent.findViewById(R.id.ibtnUp);
                if(isUp){
                    // Reads a boolean stored under "Recomment:" plus the comment id; when it is
                    // true the button shows the pressed image and a tap only shows a toast.
                    boolean hasUp = SharedPreferencesBase.getInstance(mContext).getBooleanParams("Recomment:" + model.getCommentId());
                    if (hasUp) {
                        ibtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ToastView.showToast("已点过赞");
                            }
                        });
                        ibtn.setImageResource(R.drawable.comment_up_press);
                    } else {
                        ibtn.setImageResource(R.drawable.comment_up_normal);
                        // Re-enabled because UpCommentClick disables the button after a tap, and
                        // the view may be recycled into this row.
                        ibtn.setEnabled(true);
                        ibtn.setOnClickListener(new UpCommentClick(model, position));
                    }
                }else{
                    // Both stay gone for rows bound after initNoUp; nothing in this adapter makes
                    // them visible again.
                    ibtn.setVisibility(View.GONE);
                    tvUpNum.setVisibility(View.GONE);
                }
            }
        }
    };

    IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {
        @Override
        public void loadImgCallBack(String imageUri, final ImageView imageView, int position) {
            // A failed load or a null bitmap shows the default head image; a loaded bitmap is
            // passed through BitMapCirUnits.doHandle before display.
            ImageLoader.getInstance().displayImage(imageUri, imageView, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imageView.setImageResource(R.drawable.comment_user_head_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(BitMapCirUnits.getIns().doHandle(bitmap));
                    } else {
                        imageView.setImageResource(R.drawable.comment_user_head_default);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    };

    private class RecommentClick implements View.OnClickListener {
        private CommentModel mModel;

        public RecommentClick(CommentModel model) {
            mModel = model;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.recommentNews(mModel);
            }
        }
    }

    /**
     * Carries the comment id and row position to the listener together with the tapped view.
     */
    private class UpCommentClick implements View.OnClickListener {
        private CommentModel model;
        private int position;

        public UpCommentClick(CommentModel _model, int _position) {
            model = _model;
            position = _position;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.upComment(model.getCommentId(), position, v);
                // Disabled only after the listener is called, so further taps on this button send
                // nothing until the row is bound again; with no listener the button stays enabled.
                v.setEnabled(false);
            }
        }
    }

    private IRecommentListener mListener;

    public void setIRecommentListener(IRecommentListener listener) {
        mListener = listener;
    }

    /**
     * upComment receives the comment id, row position and tapped button; recommentNews receives
     * the comment whose reply button was tapped.
     */
    public interface IRecommentListener {
        public void upComment(String commentId, int position, View vView);

        public void recommentNews(CommentModel model);
    }
}
