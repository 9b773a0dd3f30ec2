/*
 * Feeds a detail list whose first entry may be a ShootDetailModle header followed by CommentModel
 * rows. addAll appends a page of items and, on refresh, drops everything except an existing
 * header; addHeadView inserts a header at index 0 only when none is there. getView picks one of
 * two layouts by item type, fills the header with text, an image and a browse button that opens
 * the photo list or plays the video depending on isImg, and fills comment rows with text and a
 * loaded head image. Reply taps on comments go to the listener set through setIRecommentListener.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.help.BitMapCirUnits;
import net.dravator.temp.help.GetScreenSizeImgUrl;
import net.dravator.temp.help.VideoPlayerHelper;

public class ShowAdapter extends BaseAdapter {

    private RecommentAdapter.IRecommentListener mListener;
    /**
     * Set at construction: true makes the header's browse button open PhotoListActivity; false
     * shows the play icon and plays getVodUrl instead.
     */
    private boolean isImg = true;

    private ArrayList<Object> allObject = new ArrayList<Object>();
    private Context mContext;
    /**
     * Passed on to PhotoListActivity when the header image is browsed.
     */
    private String themId;

    public ShowAdapter(Context context, String themId, boolean isImg) {
        mContext = context;
        this.themId = themId;
        this.isImg = isImg;
    }

    /**
     * Refresh example: with [header, c1, c2] and new data [c3] the list becomes [header, c3]; with
     * no header it becomes [c3]. Without refresh the data is appended to what is there.
     */
    public void addAll(ArrayList<Object> data, boolean isRefresh) {
        if (isRefresh) {
            if(allObject.size() > 0 && allObject.get(0) instanceof ShootDetailModle){
                Object model = allObject.get(0);
                allObject.clear();
                allObject.add(model);
            }else{
                allObject.clear();
            }
        }
        allObject.addAll(data);
        notifyDataSetChanged();
    }
    
    /**
     * Does nothing when index 0 already holds a ShootDetailModle, so repeated calls keep a single
     * header; the object passed should be a ShootDetailModle, since getView casts every
     * non-comment item to that type.
     */
    public void addHeadView(Object object){
        if(allObject.size() <= 0 || !(allObject.get(0) instanceof ShootDetailModle)){
            allObject.add(0, object);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return allObject.size();
    }

    @Override
    public Object getItem(int position) {
        return allObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Comments are type 1 and every other item type 0; getView uses the same split to choose
     * layout and cast, so the list recycles header and comment views only within their own type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof CommentModel) {
            return 1;
        }
        return 0;
    }
    
    /**
     * One holder field shared by all calls and reassigned on each getView; code that runs later
     * must copy what it needs, as the head image loader does.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (view == null) {
            if (type == 0) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.shoot_detail_head_layout, null);
                holder.tvShootTitle = (TextView) view.findViewById(R.id.tvShootTitle);
                holder.tvNickName = (TextView) view.findViewById(R.id.tvNickName);
                holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                holder.tvShootIntro = (TextView) view.findViewById(R.id.tvShootIntro);
                holder.ivShootImg = (ImageView) view.findViewById(R.id.ivShootImg);
                holder.btnPlay = (ImageView) view.findViewById(R.id.btnPlay);
                holder.tvImgListIcon = (TextView) view.findViewById(R.id.tvImgListIcon);
                holder.tvCommentBar = (TextView) view.findViewById(R.id.tvCommentBar);
                holder.itbnBrowser = (ImageButton) view.findViewById(R.id.itbnBrowser);
                view.setTag(holder);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
                holder = new ViewHolder();
                holder.tvNickName = (TextView) view.findViewById(R.id.tvNickName);
                holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
                holder.ivHead = (ImageView) view.findViewById(R.id.ivHead);
                view.setTag(holder);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Any error while binding is printed and the row is returned partly bound.
        try {

            if (type == 0) {
                final ShootDetailModle shootDetailModle = (ShootDetailModle) getItem(position);
                holder.tvShootTitle.setText(shootDetailModle.getTitle());
                holder.tvNickName.setText(shootDetailModle.getNickName());
                holder.tvDate.setText(shootDetailModle.getDatetime());
                holder.tvShootIntro.setText(shootDetailModle.getContent());
                // The header image is hidden when the model has no image URL and shown and loaded
                // otherwise.
                if (TextUtils.isEmpty(shootDetailModle.getImgUrl())) {
                    holder.ivShootImg.setVisibility(View.GONE);
                } else {
                    holder.ivShootImg.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.display(holder.ivShootImg, shootDetailModle.getImgUrl(), R.drawable.home_big_bg);
                }

                // The list icon is only made visible here when the count is above 1; this branch
                // never hides it again.
                if (shootDetailModle.getCount() > 1) {
                    holder.tvImgListIcon.setVisibility(View.VISIBLE);
                }
                
               // The comment bar shows only when at least one item follows the header, e.g.
               // getCount 3 means a header and two comments.
               if(getCount() > 1){
                   holder.tvCommentBar.setVisibility(View.VISIBLE);
               }else{
                   holder.tvCommentBar.setVisibility(View.GONE);
               }

                if (!isImg) {
                    holder.btnPlay.setVisibility(View.VISIBLE);
                }

                holder.itbnBrowser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isImg) {
                            if (shootDetailModle != null) {
                                ArrayList<String> imgList = new ArrayList<String>();

                                // A single URL, mapped through GetScreenSizeImgUrl, is only added
                                // when getCount is 0 and the URL is not empty; otherwise an empty
                                // list is passed with themId and start index 0.
                                if (shootDetailModle.getCount()==0) {
                                    String imageUrl = shootDetailModle.getImgUrl();

                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        imageUrl = GetScreenSizeImgUrl.getScreenSizeImgUrl(imageUrl);
                                        imgList.add(imageUrl);
                                    }

                                }
                                PhotoListActivity.launcher(mContext, themId, imgList, 0);

                            }
                        } else {
                            // Video mode casts mContext to Activity, so the adapter must be built
                            // with an Activity for this button to work.
                            VideoPlayerHelper.palyVideo(shootDetailModle.getVodUrl(), (Activity) mContext, null);
                        }
                    }
                });
            } else {
                CommentModel commentModel = (CommentModel) getItem(position);
                holder.tvNickName.setText(commentModel.getNickName());
                holder.tvDate.setText(commentModel.getDatetime());

                // Comment-only views are looked up from the row on each bind, since the holder for
                // this layout keeps only nickname, date and head.
                TextView tvUpNum = (TextView) view.findViewById(R.id.tvUpNum);
                // A like count that is empty or not a whole number is treated as 0.
                int upNum = 0;
                try {
                    upNum = Integer.parseInt(commentModel.getUpNum());
                } catch (NumberFormatException nfe) {
                    upNum = 0;
                }
                if (upNum > 0) {
                    tvUpNum.setText(""+commentModel.getUpNum());
                } else {
                    tvUpNum.setText("");
                }
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(commentModel.getContent());

                view.findViewById(R.id.btnRecomment).setOnClickListener(new RecommentClick(commentModel));
                ImageButton ibtn = (ImageButton) view.findViewById(R.id.ibtnUp);
                // This list never shows likes: the button and count are hidden on every bind.
                ibtn.setVisibility(View.GONE);
                tvUpNum.setVisibility(View.GONE);
                // keep this row's head view; the shared holder may point to another row when loading ends
                final ImageView ivHead = holder.ivHead;
                // A failed load or a null bitmap shows the default head; a loaded bitmap is passed
                // through BitMapCirUnits.doHandle first.
                ImageLoader.getInstance().displayImage(commentModel.getImgUrl(), ivHead, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ivHead.setImageResource(R.drawable.comment_user_head_default);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            ivHead.setImageBitmap(BitMapCirUnits.getIns().doHandle(bitmap));
                        } else {
                            ivHead.setImageResource(R.drawable.comment_user_head_default);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return view;
    }

    /**
     * Fields for both layouts; each layout fills only the fields it has and leaves the rest null.
     */
    private class ViewHolder {
        TextView tvShootTitle, tvNickName, tvDate, tvShootIntro, tvImgListIcon, tvCommentBar;
        ImageView ivShootImg, btnPlay, ivHead;
        ImageButton itbnBrowser;

        TextView tvContent;
    }

    /**
     * Holds the comment of this bind so a reply tap reports it even after the view is recycled;
     * nothing happens while no listener is set.
     */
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
     * Reuses RecommentAdapter's listener type; only recommentNews is ever called from this
     * adapter.
     */
    public void setIRecommentListener(RecommentAdapter.IRecommentListener listener) {
        mListener = listener;
    }

}
