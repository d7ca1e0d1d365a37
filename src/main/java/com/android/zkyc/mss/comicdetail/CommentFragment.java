/*
 * Shows the comments for one work, with paging, a text box, an emoji panel and a quick-comment
 * list. Requests run on worker threads that all report to one CommentHandler. That handler fills
 * comments, builds the adapter on the first good load, and ends the pull states. refreshMode tells
 * it whether to replace the list or append a page, and currentPage and totalPages bound paging.
 * The listener classes in this package read and write the fragment's package-private fields, such
 * as isReplying and the reply target, which decide whether Send posts a comment or a reply.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.mss.adapter.CommentAdapter;
import com.android.zkyc.mss.emoji.EmotionView;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.jsonbean.QuickCommentBean;
import com.android.zkyc.mss.request.CommentCheckThread;
import com.android.zkyc.mss.request.CommentInfoThread;
import com.android.zkyc.mss.request.CommentPublishThread;
import com.android.zkyc.mss.request.QuickCommentThread;
import com.android.zkyc.mss.util.ViewAnimator;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.maqi.R;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {

	private View rootView;
	/**
	 * Set from the "opus_id" argument in onCreate; stays null when no arguments were given.
	 */
	String opusId;
	private ListView commentListView;
	TextView emptyText;
	InputMethodManager inputMethodManager;

	EmotionView emotionView;
	LinearLayout commentLinearLayout;
	private ImageView commentAddButton;
	EditText commentEdit;
	ListView quickCommentList;
	List<QuickCommentBean.DataBean> quickComments;

	private final String TAG = "CommentFragment";
	List<CommentInfo.CommentBean> comments = new ArrayList<CommentInfo.CommentBean>();
	
	/**
	 * Reply target, filled by the handler's case 11; replyPosition is an index into comments.
	 */
	String replyUserId, replyNickname, replyCommentId;
	int replyPosition;
	
	/**
	 * Trimmed text last taken by takeCommentText; the handler reads it again after a post
	 * succeeds, for statistics and for the reply it adds locally.
	 */
	String commentText = "";
	/**
	 * 1 makes the next result replace the list and finish a refresh; 2 makes it append a page and
	 * finish a load-more.
	 */
	int refreshMode = 1;
	

	int currentPage = 1 ;
	/**
	 * Set by the handler as count/10 + 1 with integer division, e.g. 25 comments gives 3 pages and
	 * 20 also gives 3.
	 */
	int totalPages;
	
    boolean isReplying = false;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and loaded only once. Later calls reuse it and only detach it from
		// its old parent, since a View can have one parent, so no reload happens.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.comment_layout_comment, null);
			initViews(rootView);
			
			refreshMode = 1;
            // Loads page 1 with 10 per page in replace mode.
            loadComments(opusId, "10", "1", "10", "1");
			
			new QuickCommentThread(handler).start();
			
			currentPage = 1;
		}else{
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
        }
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null){
			opusId = bundle.getString("opus_id");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initViews(View view) {
		// The keyboard work runs 100 ms later, after initViews has set the inputMethodManager and
		// commentEdit that KeyboardRunnable uses.
		setInputVisible(false);

		commentLinearLayout = (LinearLayout) view
				.findViewById(R.id.commentLinear);
		
		emptyText = (TextView) view.findViewById(R.id.comment_null);

		emotionView = (EmotionView) view.findViewById(R.id.emotionView);

		quickCommentList = (ListView) view.findViewById(R.id.lv_quick_comment);
		quickCommentList.setOnItemClickListener(this);
		

		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		// Only pull-up is enabled, so users reach onLoadMore; onRefresh is called from code, such
		// as the handler after a post succeeds.
		refreshLayout.setPullDownEnable(false);
		refreshLayout.setPullUpEnable(true);
		refreshLayout.setOnPullListener(this);

		// The layout's view with this id must be a PullableListView for this cast.
		commentListView = (PullableListView) view
				.findViewById(R.id.comment_list_view);
		
		final ImageView biaoqing = (ImageView) view.findViewById(R.id.biaoqing);
		biaoqing.setOnClickListener(new EmotionToggleListener(this));

		final ImageView img_expandCommentBody = (ImageView) view
				.findViewById(R.id.img_quick_comment);
		// The listener goes on a fresh lookup of the same id; the ImageView passed in is the view
		// its delayed show is posted on.
		view.findViewById(R.id.img_quick_comment).setOnClickListener(
				new QuickCommentToggleListener(this, img_expandCommentBody));

		Button commentButton = (Button) view.findViewById(R.id.commentButton);
		commentButton.setOnClickListener(new CommentSubmitListener(this));

		commentEdit = (EditText) view.findViewById(R.id.commentEdit);
		commentEdit.setOnClickListener(new HideEmotionListener(this));
		emotionView.setListener(new EmotionSelectListener(this));

		inputMethodManager = (InputMethodManager) (commentEdit.getContext())
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		commentAddButton = (ImageView) view.findViewById(R.id.comment_add_btn);
		commentAddButton.setOnClickListener(new CommentAddListener(this));
	}
	
	public void onEmpty(){

	}
	
	/**
	 * Each call makes a new Handler on the calling thread's Looper and runs KeyboardRunnable 100
	 * ms later; true shows the keyboard and false hides it.
	 */
	void setInputVisible(boolean inputVisible) {
        new Handler().postDelayed(new KeyboardRunnable(this, inputVisible), 100L);
    }


	/**
	 * Created with the fragment, before any view exists; the request threads, the adapter and
	 * ViewAnimator all get this handler.
	 */
	Handler handler = new CommentHandler(this);
	PullToRefreshLayout refreshLayout;

	/**
	 * Called by the handler after the first good load, once comments holds the server list. The
	 * adapter keeps that list, so later loads change it in place with clear and addAll.
	 */
	final void initAdapter() {

		commentAdapter = new CommentAdapter(getActivity(), comments,R.layout.comment_lv_item, handler);
		commentListView.setAdapter(commentAdapter);

		commentListView
				.setOnItemLongClickListener(new ItemLongClickListener(this));
		commentListView.setOnItemClickListener(new ItemClickListener(this));
		commentListView.setOnScrollListener(new CommentScrollListener(this));
	}

	CommentAdapter commentAdapter;

	/**
	 * Page numbers start at 1: onRefresh passes "1" and onLoadMore passes currentPage.
	 */
	final void loadComments(String opus_id, String num, String page,String reply_num, String flush) {
		CommentInfoThread commentThread = new CommentInfoThread(handler);
		commentThread.putParam("opus_id", opus_id);
		commentThread.putParam("num", num);
		commentThread.putParam("page", page);
		commentThread.putParam("reply_num", "");
		commentThread.putParam("flush", flush);
		commentThread.start();
	}

	final void postComment(String user_id, String opus_id, String content,String token) {
		CommentPublishThread commentThread = new CommentPublishThread(handler);
		commentThread.putParam("user_id", user_id);
		commentThread.putParam("opus_id", opus_id);
		commentThread.putParam("content", content);
		commentThread.putParam("token", token);
		commentThread.start();
	}

	final void postReply(String user_id, String comment_id, String content,String token, String float_flush_time, String opus_id, String to_user_id) {
		// Cleared before the request, so the next send is a top-level comment unless a reply
		// target is picked again; float_flush_time is sent under the key "type".
		isReplying = false;
		CommentCheckThread commentThread = new CommentCheckThread(handler);
		commentThread.putParam("user_id", user_id);
		commentThread.putParam("comment_id", comment_id);
		commentThread.putParam("content", content);
		commentThread.putParam("token", token);
		commentThread.putParam("type", float_flush_time);
		commentThread.putParam("opus_id", opus_id);
		commentThread.putParam("to_user_id", to_user_id);
		commentThread.start();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Puts paging back to page 1 in replace mode.
		refreshMode = 1;
		loadComments(opusId, "10", "1", "10", "1");
		currentPage = 1;
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		refreshMode = 2;
		// With totalPages 3, currentPage 2 requests page 3, and at 3 the footer ends with state 2
		// and nothing is sent. If no count has arrived yet, totalPages is 0 and no page is
		// fetched.
		if (currentPage < totalPages){
			currentPage++;
			loadComments(opusId, "10", String.valueOf(currentPage),"10", "1");
		}else{
			refreshLayout.loadMoreFinish(2);
		}
		
	}
	
	
	/**
	 * Returns true and clears the box only for non-empty text. Whitespace-only input trims to "",
	 * shows a toast and returns false, so nothing is posted.
	 */
	final boolean takeCommentText() {
		boolean canDo = false;
		commentText = commentEdit.getText().toString().trim();
		if (commentText.equals(""))
			Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
		else {
			commentEdit.setText("");
			canDo = true;
		}
		return canDo;
	}


	
	/**
	 * Hides the input panel and clears its reply hint, only when it is visible; the quick-comment
	 * list is left as it is.
	 */
	final void hideQuickComments() {
		if (commentLinearLayout.getVisibility() == View.VISIBLE) {
			commentEdit.setHint("");
			commentLinearLayout.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes quickComments, which is set only when the quick-comment response
		// arrives; the chosen text replaces the box and the list is animated out.
		QuickCommentBean.DataBean quickCommentBean = quickComments.get(position);
		commentEdit.setText(quickCommentBean.getContent());
		ViewAnimator.toggleWithAnimation(getActivity(), handler, quickCommentList, R.anim.playactivity_menu_y_out2, 0);
		((ComicDetailActivity)getActivity()).resetPinnedScroll();
	}

	
}
