/*
 * A column where users read others' posts and send their own. The list and sending share one
 * CommentAction, and showPage uses getDoType to tell a send result from a list page. After a
 * successful send, the input and picture are cleared and the list refreshes. The camera picker
 * calls getSysMedia, and the host screen returns the photo through pickUpMedia.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.adapter.RecommentAdapter;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.view.UIMediaChoiceView;

/**
 * 说说栏目: 网友说说列表和输入栏; 拍照结果由所在页面交给 getSysMedia 和 pickUpMedia
 */
public class SayingFragment extends ColumnListFragment implements View.OnClickListener {

	/**
	 * Public so that the host activity can reach it and hand over camera results; it is created in
	 * onActivityCreated.
	 */
	public GetSysMedia getSysMedia;
	private CommentAction commentAction;
	private EditText etContent;
	private ImageView ivSayingPic;
	private UIMediaChoiceView mediaChoiceView;

	public SayingFragment() {
	}

	public SayingFragment(String mid) {
		putArgs("mid", mid);
	}

	@Override
	protected int layoutId() {
		return R.layout.saying_fragment_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		etContent = (EditText) view.findViewById(R.id.etContent);
		etContent.setHint("说点什么吧");
		ivSayingPic = (ImageView) view.findViewById(R.id.ivSayingPic);
		((ImageButton) view.findViewById(R.id.ibtnCamera)).setOnClickListener(this);
		((Button) view.findViewById(R.id.btnSend)).setOnClickListener(this);
		mediaChoiceView = (UIMediaChoiceView) view.findViewById(R.id.mediaChoiceView);
		// Choice type 1 is the only type the listener acts on; every other type only shows a
		// toast.
		mediaChoiceView.setChoiceType(1);
		mediaChoiceView.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {

			@Override
			public void choice(int type) {
				if (type == 1) {
					// getSysMedia is set in onActivityCreated, so a choice made before then would
					// throw NullPointerException.
					getSysMedia.getPhotoFromCamera();
				} else {
					ToastView.showToast("请用相机拍照");
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Created before super.onActivityCreated so it exists before the base class starts any
		// loading.
		getSysMedia = new GetSysMedia(getActivity());
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected BaseAdapter createAdapter() {
		RecommentAdapter commentAdapter = new RecommentAdapter(getActivity(), R.layout.comment_item_layout,
				new int[] { R.id.tvNickName, R.id.tvDate, R.id.tvContent, R.id.ivHead }, CommentModel.class,
				new String[] { "nickName", "datetime", "content", "imgUrl" });
		commentAdapter.initNoUp();
		return commentAdapter;
	}

	@Override
	protected BaseAction createAction() {
		commentAction = new CommentAction(getActivity());
		return commentAction;
	}

	@Override
	protected void showPage(Object data) {
		// When getDoType() is 2, data is treated as a StatusModel send result and the list is not
		// changed here.
		if (commentAction.getDoType() == 2) {
			// Only status 2002 counts as success. The StatusModel's getData text is shown for both
			// success and failure, and "发送失败" is shown only when data is null.
			if (data != null && ((StatusModel) data).getStatus() == 2002) {
				alertView.show(R.drawable.request_success, ((StatusModel) data).getData());
				etContent.setText("");
				pickUpMedia(null);
				// A refresh reloads the list, including the just-sent post if the server returns
				// it.
				startRefresh();
			} else {
				alertView.show(R.drawable.network_error, data == null ? "发送失败" : ((StatusModel) data).getData());
			}
			return;
		}
		super.showPage(data);
	}

	@Override
	protected List rowsOf(Object data) {
		return (List) data;
	}

	@Override
	protected boolean hasNextPage(int pageCount) {
		return commentAction.hasNextPage(pageCount);
	}

	@Override
	public void onLoadData() {
		// The list type is set from mid before every load, so sending a post does not leave the
		// action in send mode for the next load.
		commentAction.setDoCommentListType(arg("mid"));
		super.onLoadData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnCamera) {
			hideKeyBord();
			mediaChoiceView.show();
		} else if (v.getId() == R.id.btnSend) {
			// Leading and trailing spaces are trimmed, so input of only spaces counts as empty.
			String content = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastView.showToast("请输入内容");
			} else if (LoginHelper.login(getActivity(), true, false)) {
				hideKeyBord();
				commentAction.submitComment(content, arg("mid"));
			}
		}
	}

	/**
	 * 拍照结果 (取消时为 null), 显示在输入框旁
	 */
	public void pickUpMedia(MediaEntity entity) {
		// A non-null entry with a null bitmap is treated the same as a cancel, which hides the
		// preview.
		if (entity != null && entity.getBitmap() != null) {
			ivSayingPic.setImageBitmap(entity.getBitmap());
			ivSayingPic.setVisibility(View.VISIBLE);
		} else {
			ivSayingPic.setImageDrawable(null);
			ivSayingPic.setVisibility(View.GONE);
		}
	}

	public UIMediaChoiceView getMediaChoiceView() {
		return mediaChoiceView;
	}

	public void hideKeyBord() {
		// Uses the input field's window token, so etContent must already be set by onCreateView.
		KeyboardManager.getStance().hidenSoftKeyboard(getActivity(), etContent.getWindowToken());
	}
}
