/*
 * Binds each User in the presenter's video list to a full-height page with avatar, nickname, age
 * and height, verification badges and a follow button, and sends taps on those controls back to
 * VideoHomePlayPresenter. The adapter and its click listeners share that presenter: the list, the
 * current position, routing, follow and call requests all go through it. Clicked users are looked
 * up by the holder's adapter position at tap time. Only the page at the presenter's current
 * position schedules the one-shot call animation.
 */
package com.cyretor.video_play;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.app.model.protocol.bean.User;
import com.app.player.TikTokView;
import com.app.svga.SVGAImageView;
import com.cyretor.video_home.R;

import java.util.List;

import sb.BaseRecyclerAdapter;
import sb.BaseViewHolder;
import sb.VideoHomePlayPresenter;

import app.presenter2.ImagePresenter;

public class VideoHomeAdapter extends BaseRecyclerAdapter<User, VideoHomeAdapter.VideoHomeViewHolder> {
    public ImagePresenter imageLoader = new ImagePresenter(-1);
    public VideoHomePlayPresenter presenter;

    public VideoHomeAdapter(List<User> list, VideoHomePlayPresenter presenter) {
        super(list);
        this.presenter = presenter;
    }

    @Override
    public void onBindItem(VideoHomeViewHolder holder, User item, int position) {
        // Forcing MATCH_PARENT height makes every item fill the RecyclerView, so with the widget's
        // snap helper one user is one page.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Each control gets its own listener bound to this holder; the listener tells controls
        // apart by view id, so all five can share one class.
        holder.closeView.setOnClickListener(new ItemClickListener(holder));
        holder.callLayout.setOnClickListener(new ItemClickListener(holder));
        holder.messageText.setOnClickListener(new ItemClickListener(holder));
        holder.avatarView.setOnClickListener(new ItemClickListener(holder));
        holder.followView.setOnClickListener(new ItemClickListener(holder));

        imageLoader.loadImage(item.getAvatar_url(), holder.avatarView);
        holder.nicknameText.setText(item.getNickname());
        // The follow button shows only while the user is not yet followed; the widget's
        // onFollowChanged hides it directly after a follow succeeds, and a later rebind keeps it
        // hidden.
        holder.followView.setVisibility(item.isFollowing() ? View.GONE : View.VISIBLE);
        // Age and height text are joined with a middle dot, for example "25" and "170cm" become
        // "25 · 170cm".
        holder.infoText.setText(item.getAge_text() + " · " + item.getHeight_text());
        holder.authPersonIcon.setVisibility(item.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        holder.realNameIcon.setVisibility(item.isAuthIdCard() ? View.VISIBLE : View.GONE);
        // Only the page at the presenter's current position plays the call tip, 3 * 1000 = 3000 ms
        // after binding, through a Handler on the binding thread.
        if (position == presenter.getCurrentPosition()) {
            new Handler().postDelayed(() -> {
                playCallTip(holder);
            }, 3 * 1000);
        }
        // The TikTokView is tagged with the User at this position in the presenter's list, the
        // same list the widget passed to this adapter's constructor.
        holder.tikTokView.setTag(presenter.getVideoData().getVideoList().get(position));
    }

    @Override
    public VideoHomeViewHolder onCreateItemViewHolder() {
        return new VideoHomeViewHolder(inflate(R.layout.item_video_home_play));
    }

    @Override
    public void onBindViewHolder(VideoHomeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Marking the holder non-recyclable stops RecyclerView from reusing it for another
        // position, so the delayed call tip posted in onBindItem stays with the page it was bound
        // for.
        holder.setIsRecyclable(false);
    }

    public class VideoHomeViewHolder extends BaseViewHolder {
        public ImageView followView;
        public TextView nicknameText;
        public ImageView realNameIcon;
        public ImageView authPersonIcon;
        public TextView infoText;
        public TextView messageText;
        public AnsenImageView avatarView;
        public View closeView;
        public AnsenLinearLayout callLayout;
        public TikTokView tikTokView;
        public SVGAImageView svgaCallView;

        public VideoHomeViewHolder(View view) {
            super(view);
            closeView = view.findViewById(R.id.v_close);
            callLayout = view.findViewById(R.id.ll_call);
            nicknameText = view.findViewById(R.id.tv_nickname);
            realNameIcon = view.findViewById(R.id.iv_realname);
            authPersonIcon = view.findViewById(R.id.iv_auth_persion);
            infoText = view.findViewById(R.id.tv_info);
            messageText = view.findViewById(R.id.tv_message);
            avatarView = view.findViewById(R.id.iv_avatar);
            followView = view.findViewById(R.id.iv_follow);
            tikTokView = view.findViewById(R.id.tiktok_view);
            svgaCallView = view.findViewById(R.id.svga_call);
        }
    }

    /**
     * A new listener is made per control; it reads holder.getAdapterPosition() when tapped, so the
     * user it acts on is the one the holder shows at that moment.
     */
    public class ItemClickListener extends ViewClickListener {
        public VideoHomeViewHolder holder;

        public ItemClickListener(VideoHomeViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.v_close) {
                presenter.closePage();
            } else if (v.getId() == R.id.ll_call) {
                // The call request carries the type "video", no type id and this page's position;
                // the widget's callWithPermission receives it once the presenter routes it back.
                presenter.requestCall("video", null, holder.getAdapterPosition());
            } else if (v.getId() == R.id.tv_message) {
                presenter.getRouter().openUserChat(presenter.getVideoData().getVideoList().get(holder.getAdapterPosition()).getId());
            } else if (v.getId() == R.id.iv_avatar) {
                presenter.getRouter().openProfile(presenter.getVideoData().getVideoList().get(holder.getAdapterPosition()).getId());
            } else if (v.getId() == R.id.iv_follow) {
                // Both the user id and the position are sent so the presenter can report back
                // through onFollowChanged, which updates that list entry.
                presenter.follow(presenter.getVideoData().getVideoList().get(holder.getAdapterPosition()).getId(), holder.getAdapterPosition());
            }
        }
    }

    /**
     * Loads the bundled call SVGA animation into the holder's view and limits it to a single loop.
     */
    public static void playCallTip(VideoHomeAdapter.VideoHomeViewHolder holder) {
        holder.svgaCallView.load("svga_video_home_call.svga");
        holder.svgaCallView.setLoops(1);
    }
}
