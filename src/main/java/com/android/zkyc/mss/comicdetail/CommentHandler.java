/*
 * Runs on the main thread and applies each background result or adapter event to CommentFragment,
 * chosen by message.what. The branches set a reply target, open JuBaoActivity for a comment,
 * handle a posted comment or reply, merge a page of comments, undo a failed page, and install
 * quick comments. They write the fragment's shared state (reply fields, totalPages, comments,
 * quickComments) and end the pull-to-refresh gesture according to refreshMode.
 */
package com.android.zkyc.mss.comicdetail;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.android.zkyc.mss.adapter.QuickCommentAdapter;
import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.android.zkyc.mss.jsonbean.CommentPublish;
import com.android.zkyc.mss.jsonbean.LoginState;
import com.android.zkyc.mss.jsonbean.QuickCommentBean;
import com.android.zkyc.mss.menuitem.JuBaoActivity;
import com.minolio.mss.statistics.BaseStaticstics;

import java.util.List;

class CommentHandler extends Handler {
    final CommentFragment owner;

    CommentHandler(CommentFragment fragment) {
        this.owner = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 11:
        {
            ((ComicDetailActivity)owner.getActivity()).resetPinnedScroll();
            // arg1 is a position in comments and obj is an optional ReplyBean. With a bean the
            // reply goes to that reply's author; without one it goes to the comment at arg1, with
            // no user id.
            owner.replyPosition = message.arg1;
            owner.isReplying = true;

            CommentInfo.ReplyBean replyBean = (CommentInfo.ReplyBean) message.obj;
            if (replyBean != null) {
            	owner.replyUserId = replyBean.user_id;
                owner.replyNickname = replyBean.nickname;
                owner.replyCommentId = replyBean.comment_id;
            } else {
            	owner.replyUserId = null;
                owner.replyNickname = "";
                owner.replyCommentId = owner.comments.get(message.arg1).comment_id;
            }
            
            // The hint shows replyNickname, or the nickname of the comment at arg1 when
            // replyNickname is empty.
            owner.commentEdit.setHint("" + (owner.replyNickname.equals("") ? owner.comments.get(message.arg1).nickname
                    : owner.replyNickname));
            owner.commentLinearLayout.setVisibility(View.VISIBLE);
            owner.setInputVisible(true);
            
            owner.commentEdit.setFocusable(true);
            owner.commentEdit.setFocusableInTouchMode(true);
            owner.commentEdit.requestFocus();
            owner.commentEdit.findFocus();
            break;
        }

        case 10:
        {
            Intent i = new Intent(owner.getActivity(), JuBaoActivity.class);
            // Passes the comment id and "nickname###content" of the comment at arg1.
            i.putExtra("comment_id", owner.comments.get(message.arg1).comment_id);
            i.putExtra("content", owner.comments.get(message.arg1).nickname + "###"
                    + owner.comments.get(message.arg1).content);
            owner.startActivity(i);

            break;
        }
        case 123323:
        {
            CommentPublish publish = (CommentPublish) message.obj;
            Toast.makeText(owner.getActivity(), publish.info, Toast.LENGTH_SHORT).show();
            // On code 2000 the list is cleared and page 1 is reloaded through onRefresh, and the
            // post is recorded with commentText; publish.data must be non-null here.
            if (publish.code == 2000) {
                if (owner.comments != null){
                	owner.comments.clear();
                }
                owner.onRefresh(owner.refreshLayout);
                BaseStaticstics.getInstance().comment(publish.data.comment_id, LoginState.userid, owner.opusId,"", owner.commentText);
            }
            break;
        }

        case 123325:
        {
            // The reply is shown by adding it locally under the comment at replyPosition, not by
            // reloading, and is built from commentText and the login state.
            CommentInfo commentInfo = new CommentInfo();
            CommentInfo.ReplyBean reply = commentInfo.new ReplyBean();

            reply.content = owner.commentText;
            reply.user_id = LoginState.userid;
            reply.nickname = LoginState.userData.nickname;
            reply.to_nickname = owner.replyNickname;
            reply.to_user_id = owner.replyUserId;

            owner.comments.get(owner.replyPosition).reply_list.add(reply);
            BaseStaticstics.getInstance().comment(reply.comment_id, LoginState.userid, owner.opusId,owner.replyUserId, owner.commentText);
            owner.commentAdapter.notifyDataSetChanged();

            break;
        }

        case 123321: {
            // A code other than "2000" shows a toast and ends the refresh.
            if (!((CommentInfo) message.obj).code.equals("2000")){
            	Toast.makeText(owner.getActivity(),"", Toast.LENGTH_SHORT).show();
            	owner.refreshLayout.refreshFinish(0);
            }
            else {
                if(((CommentInfo) message.obj).data.count != null){
                	// A count of "0" gives 1 page and shows the empty text; a count that is not a
                	// number throws NumberFormatException.
                	owner.totalPages = Integer.valueOf(((CommentInfo) message.obj).data.count)/10+1;
                    if(((CommentInfo) message.obj).data.count.equals("0")){
                    	owner.emptyText.setVisibility(View.VISIBLE);
                    }else{
                    	owner.emptyText.setVisibility(View.GONE);
                    }
                }


                // The first good result takes over the server list and builds the adapter; later
                // results edit that same list, clearing it first in replace mode.
                if (owner.commentAdapter == null ){
                	owner.comments = ((CommentInfo) message.obj).data.list;
                	owner.initAdapter();
                }else{
                    if (owner.refreshMode == 1){
                    	owner.comments.clear();
                    }
                    owner.comments.addAll(((CommentInfo) message.obj).data.list);
                    owner.commentAdapter.notifyDataSetChanged();
                }
                // Ends the gesture that started this load, passing state 0 on success.
                if (owner.refreshMode == 1)
                	owner.refreshLayout.refreshFinish(0);
				else
					owner.refreshLayout.loadMoreFinish(0);
            }
            break;
        }

        // CommentInfoThread's failure ends the pull as failed; a failed page is asked for again.
        case 123322: {
            // Undoes onLoadMore's increment, e.g. a failed page 3 leaves currentPage at 2.
            if (owner.refreshMode == 1) {
            	owner.refreshLayout.refreshFinish(1);
            } else {
            	owner.currentPage--;
            	owner.refreshLayout.loadMoreFinish(1);
            }
            break;
        }

        case 76: {
            if (message.obj != null) {
            	// Unchecked cast: obj must be a List of QuickCommentBean.DataBean. A null obj
            	// keeps the old list and adapter.
            	owner.quickComments = (List<QuickCommentBean.DataBean>) message.obj;
            	owner.quickCommentList.setAdapter(new QuickCommentAdapter(owner.getActivity(), owner.quickComments));
            }
            
            break;
        }
        }
    }
}
