/*
 * Comment input built on the bottom panel, with a multi-line EditText and cancel and submit
 * buttons. show first checks for a logged-in user and opens a login screen instead when there is
 * none. Otherwise it sets the hint for a reply or a plain comment, shows the panel and raises the
 * keyboard. Submit trims the text, rejects empty input, adds a reply prefix when toUser is set and
 * hands the result to the listener, but leaves the panel open; the caller closes it with
 * submitFinish once posting succeeds. hiden clears toUser, so the next show starts as a plain
 * comment.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;

/**
 * 评论输入框: 半透明背景上的底部输入栏, 未登录时先打开登录页
 */
public class UICommentInputView extends UIBottomPanelView
{
	private EditText etContent;
	private Button btnSubmit;
	private Button btnCancel;
	/**
	 * Name being replied to; empty means a plain comment. It is never null, because setToUser maps
	 * null to empty.
	 */
	private String toUser = "";
	/**
	 * Optional login screen class. When null, LoginActivity is opened instead.
	 */
	private Class<?> loginActivity;
	private IcommentViewVisiableListener commentViewVisiableListener;

	public UICommentInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		etContent = new EditText(context);
		etContent.setMinLines(3);
		etContent.setGravity(Gravity.TOP | Gravity.LEFT);
		etContent.setHint("写评论...");
		etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addRow(etContent);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		btnCancel = new Button(context);
		btnCancel.setText("取消");
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		btnSubmit = new Button(context);
		btnSubmit.setText("发表");
		buttons.addView(btnSubmit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addRow(buttons);

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hiden();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String content = etContent.getText().toString().trim();
				if (TextUtils.isEmpty(content))
				{
					ToastView.showToast("请输入评论内容");
					return;
				}
				if (!TextUtils.isEmpty(toUser))
				{
					// For example, toUser A and text hi give 回复@A:hi.
					content = "回复@" + toUser + ":" + content;
				}
				// Only the keyboard is hidden here. The panel stays open until submitFinish or
				// hiden.
				hideKeyboard();
				if (commentViewVisiableListener != null)
				{
					commentViewVisiableListener.submit(content);
				}
			}
		});
	}

	/**
	 * 显示输入框; 未登录时打开登录页
	 */
	@Override
	public void show()
	{
		// A null user model counts as logged out. The panel is not shown and the listener is not
		// told.
		if (UIApplication.getInstance().getUserModel() == null)
		{
			ToastView.showToast("请先登录!");
			if (loginActivity != null)
			{
				BaseActivity.launcher(getContext(), loginActivity, null);
			}
			else
			{
				LoginActivity.launcher(getContext());
			}
			return;
		}
		// setToUser must come before show for the hint to name the reply target.
		etContent.setHint(TextUtils.isEmpty(toUser) ? "写评论..." : "回复 " + toUser);
		super.show();
		etContent.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT only requests the keyboard; the system may decline.
		imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
		if (commentViewVisiableListener != null)
		{
			commentViewVisiableListener.showState(true);
		}
	}

	@Override
	public void hiden()
	{
		hideKeyboard();
		// Hides directly instead of through super.hiden, with the same effect, then resets the
		// reply state.
		setVisibility(View.GONE);
		toUser = "";
		if (commentViewVisiableListener != null)
		{
			commentViewVisiableListener.showState(false);
		}
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
	}

	public boolean isShow()
	{
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 评论提交成功: 清空内容并关闭
	 */
	public void submitFinish()
	{
		// Text is cleared only on success, so a cancelled comment keeps its draft for the next
		// show.
		etContent.setText("");
		hiden();
	}

	public void setToUser(String toUser)
	{
		this.toUser = toUser == null ? "" : toUser;
	}

	public void setLoginActivity(Class<?> loginActivity)
	{
		this.loginActivity = loginActivity;
	}

	public void setCommentViewVisiableListener(IcommentViewVisiableListener listener)
	{
		this.commentViewVisiableListener = listener;
	}

	public interface IcommentViewVisiableListener
	{
		void showState(boolean isShow);

		void submit(String content);
	}
}
