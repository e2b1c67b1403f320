/*
 * Shows the top area of a call screen: the other party's avatar, nickname, age, distance and
 * verification badge, the call timer, and banners for low balance, warnings and earnings. The
 * constructor inflates one layout holding four alternative panels (a two-user row, a waiting
 * panel, a waiting panel without video, and an in-call video panel). updateView picks which panels
 * are visible from the AgoraDialog state, then fills every panel with the peer's data and the
 * current user's data. setDuration, setRecharge, setWarningTip and setProfitTip update single
 * parts between updateView calls, and clickListener turns a tap on the low-balance banner into a
 * recharge request using the Recharge that setRecharge stored last.
 */
package com.app.calldialog.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter2.ImagePresenter;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.calldialog.R;
import com.app.calldialog.dialog.DialogManager;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.HtmlImageGetter;
import com.app.views.MarqueeTextView;

import app.api.ApiFactory;

public class TopInfoView extends RelativeLayout {

    /**
     * Implemented by the host; clickListener calls onClose when it receives the iv_dialog_close id
     * and a callback has been set.
     */
    public interface TopInfoCallback{
        void onClose();
    }

    public ImageView avatar;//对方头像
    public ImageView avatarVideo;
    public AnsenImageView avatarNovideo;//对方无视频时头像
    public ImageView avatarLeft; //自己头像
    public ImageView avatarRight;  //对方头像
    public View waitInfoNovideo;
    public TextView callTipNovideo;
    public TextView callTip;
    public TextView nickname;  //对方昵称
    public TextView nicknameNovideo;  //对方昵称
    public TextView nicknameVideo;  //对方昵称
    public TextView nicknameLeft;   //自己昵称
    public TextView nicknameRight;
    public TextView location;
    public TextView duration;
    public TextView durationVideo;
    public TextView userInfo;
    public ImageView auth;
    public ImageView authNovideo;
    public MarqueeTextView warningTip;
    public AnsenTextView balanceInsufficient;
    public AnsenTextView profitTip;

    public View usersInfo;
    public View waitInfo;
    public View videoInfo;

    public AnsenTextView ageNovideo;
    public User self;
    public User peer;

    public ImagePresenter imageLoader = null;
    public Recharge recharge;
    public TopInfoCallback callBack = null;

    /**
     * The audio timer and the video-call timer get the same text, so whichever panel is showing
     * stays current; each is null-checked on its own.
     */
    public void setDuration(String duration){
        if(this.duration!=null)
            this.duration.setText(duration);

        if(this.durationVideo!=null)
            this.durationVideo.setText(duration);
    }

    /**
     * A null recharge hides the banner with INVISIBLE, which keeps its layout space. A non-null
     * one is stored so that a later tap on the banner can pass it to showRecharge, and its content
     * is rendered as HTML.
     */
    public void setRecharge(Recharge recharge){
        if(balanceInsufficient==null){
            return;
        }
        if(recharge==null){
            balanceInsufficient.setVisibility(INVISIBLE);
            return;
        }
        this.recharge=recharge;
        balanceInsufficient.setText(Html.fromHtml(recharge.getContent()));
        balanceInsufficient.setVisibility(VISIBLE);
    }

    public void setCallBack(TopInfoCallback callBack){
        this.callBack=callBack;
    }


    /**
     * Passes null attrs so that both constructors end in initView.
     */
    public TopInfoView(Context context){
        this(context,null);
    }

    public TopInfoView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    /**
     * Must run before any setter or updateView, because those dereference the fields found here.
     * inflate is called with attachToRoot true, so the returned view is this layout itself, and
     * the later findViewById calls made directly on this find the same children.
     */
    public void initView(Context context){
        View view=LayoutInflater.from(context).inflate(R.layout.layout_top_info_new,this,true);
        imageLoader= new ImagePresenter(-1);
        usersInfo=view.findViewById(R.id.rl_users_info);
        waitInfo=view.findViewById(R.id.ll_wait_info);
        videoInfo=view.findViewById(R.id.ll_video_info);
        waitInfoNovideo=view.findViewById(R.id.ll_wait_info_novideo);

        avatar=(ImageView)view.findViewById(R.id.iv_avatar);
        nickname=(TextView)view.findViewById(R.id.tv_nickname);
        avatarVideo=(ImageView)view.findViewById(R.id.iv_avatar_video);
        nicknameVideo=(TextView)view.findViewById(R.id.tv_nickname_video);
        durationVideo=(TextView)view.findViewById(R.id.tv_duration_video);
        avatarLeft=(ImageView)view.findViewById(R.id.iv_avatar_left);
        nicknameLeft=(TextView)view.findViewById(R.id.tv_nickname_left);
        avatarRight=(ImageView)view.findViewById(R.id.iv_avatar_right);
        nicknameRight=(TextView)view.findViewById(R.id.tv_nickname_right);
        location=(TextView)view.findViewById(R.id.tv_location);
        duration=(TextView)view.findViewById(R.id.tv_duration);
        userInfo=(TextView)view.findViewById(R.id.tv_user_info);
        auth=(ImageView)view.findViewById(R.id.iv_auth);
        ImageView authVideo=(ImageView)view.findViewById(R.id.iv_auth_video);
        callTip=(TextView)view.findViewById(R.id.tv_call_tip);
        ImageView noble=(ImageView)view.findViewById(R.id.iv_noble);
        profitTip=(AnsenTextView) view.findViewById(R.id.tv_profit_tip);
        // Both timers start at 00:00 so a zero time shows before the first setDuration.
        duration.setText("00:00");
        durationVideo.setText("00:00");


        balanceInsufficient=(AnsenTextView) view.findViewById(R.id.tv_balance_insufficient);
        warningTip=(MarqueeTextView)view.findViewById(R.id.tv_warning_tip);
        // Only the balance banner is wired to clickListener here.
        balanceInsufficient.setOnClickListener(clickListener);

        avatarNovideo =(AnsenImageView)findViewById(R.id.iv_avatar_novideo);
        nicknameNovideo =(TextView)findViewById(R.id.tv_nickname_novideo);
        authNovideo =(ImageView)findViewById(R.id.iv_auth_novideo);
        ageNovideo =(AnsenTextView)findViewById(R.id.tv_age_novideo);
        ImageView nobleNovideo=(ImageView)findViewById(R.id.iv_noble_novideo);
        ImageView realnameNovideo=(ImageView)findViewById(R.id.iv_realname_novideo);
        callTipNovideo=(TextView)findViewById(R.id.tv_call_tip_novideo);
    }

    /**
     * Shows the marquee only for non-empty content and only while it is not yet visible. Once
     * shown, later calls cannot replace its text, and empty content never hides it. For example,
     * "A" is shown, and a following "B" is ignored.
     */
    public void setWarningTip(String content){
        if(warningTip==null){
            return;
        }
        if((!TextUtils.isEmpty(content))){
            if(warningTip.getVisibility()==View.VISIBLE){
                return;
            }
            warningTip.setText(Html.fromHtml(content));
            warningTip.setVisibility(VISIBLE);

        }
    }

    /**
     * A non-empty tip makes the banner visible at once, but its HTML is parsed in a Runnable
     * posted to profitTip, so the text changes after this method returns. HtmlImageGetter is the
     * ImageGetter that Html.fromHtml uses to resolve image tags for this view. Empty or null tips
     * hide the banner with GONE.
     */
    public void setProfitTip(final String tip){
        if(profitTip == null){
            return;
        }
        if(!TextUtils.isEmpty(tip)){
            profitTip.post(new Runnable() {
                @Override
                public void run() {

                    profitTip.setText(Html.fromHtml(tip,
                            new HtmlImageGetter(profitTip), null));

                }
            });

            profitTip.setVisibility(VISIBLE);
        } else{
            profitTip.setVisibility(GONE);
        }
    }

    public final String getStringById(int id){
        return getContext().getString(id);
    }

    /**
     * Dispatches on view id, and each branch returns. A missing callback or a missing recharge
     * makes the tap a no-op, and unknown ids are ignored.
     */
    public ViewClickListener clickListener=new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id=view.getId();

            if(id==R.id.iv_dialog_close){
                if(callBack==null){
                    return;
                }
                callBack.onClose();
                return;
            }
            if(id==R.id.tv_balance_insufficient){
                if(recharge==null){
                    return;
                }
                ApiFactory.getPayManager().showRecharge(recharge);
                return;
            }


        }
    };

    /**
     * Rebuilds the whole header from one dialog snapshot. The peer is the receiver when this user
     * placed the call and the sender otherwise. A null dialog or a null peer returns before any
     * view changes, leaving the previous state on screen.
     */
    public void updateView(AgoraDialog dialog){
        if(dialog==null){
            return;
        }
        if(dialog.isICall()){
            peer =dialog.getReceiver();
        }else{
            peer =dialog.getSender();
        }
        self= ApiFactory.getUserManager().getSelf();
        if(peer ==null){
            return;
        }

        // Accepted audio call: the no-video panel shows together with the video info row, with
        // that row's timer hidden and the age/location line shown. Accepted video call: only the
        // video info row shows, with its own timer.
        if(dialog.isAccept()){
            if(dialog.isAudio()){

                waitInfoNovideo.setVisibility(View.VISIBLE);
                videoInfo.setVisibility(VISIBLE);
                durationVideo.setVisibility(GONE);
                userInfo.setVisibility(VISIBLE);
                waitInfo.setVisibility(View.GONE);
                usersInfo.setVisibility(View.GONE);

            }else{
                videoInfo.setVisibility(View.VISIBLE);
                durationVideo.setVisibility(VISIBLE);
                userInfo.setVisibility(View.GONE);
                usersInfo.setVisibility(View.GONE);
                waitInfo.setVisibility(View.GONE);
                waitInfoNovideo.setVisibility(View.GONE);
                duration.setVisibility(View.GONE);
            }

        }else if(dialog.isCall()){
            // A non-empty background of type "video" uses the waiting panel. Any other type, or no
            // background at all, uses the no-video waiting panel.
            if(!TextUtils.isEmpty(dialog.getBg_url())){
                if(TextUtils.equals(dialog.getBg_type(),"video")){
                    usersInfo.setVisibility(View.GONE);
                    waitInfo.setVisibility(View.VISIBLE);
                    waitInfoNovideo.setVisibility(View.GONE);
                    videoInfo.setVisibility(View.GONE);
                }else {
                    usersInfo.setVisibility(View.GONE);
                    waitInfo.setVisibility(View.GONE);
                    waitInfoNovideo.setVisibility(View.VISIBLE);
                    videoInfo.setVisibility(View.GONE);

                }

            }else{
                usersInfo.setVisibility(View.GONE);
                videoInfo.setVisibility(View.GONE);
                waitInfo.setVisibility(View.GONE);
                waitInfoNovideo.setVisibility(View.VISIBLE);
            }


        }else{
            // Neither accepted nor calling: every panel is hidden, and the method returns before
            // filling any data, so the texts keep their previous values.
            usersInfo.setVisibility(View.GONE);
            waitInfo.setVisibility(View.GONE);
            videoInfo.setVisibility(View.GONE);
            waitInfoNovideo.setVisibility(View.GONE);
            return;
        }
        // Copies the running time from the shared call presenter when it has one, so a rebuilt
        // view shows the elapsed time instead of 00:00.
        if(DialogManager.callPresenter!=null && !TextUtils.isEmpty(DialogManager.callPresenter.getDurationText())){
            setDuration(DialogManager.callPresenter.getDurationText());
        }
        if(!TextUtils.isEmpty(peer.getDistance())){
            location.setVisibility(VISIBLE);
            location.setText(peer.getDistance());

        }else{
            location.setVisibility(GONE);
        }
        // The age chip's selected state follows isMan, so its selected and unselected styles tell
        // the sexes apart.
        ageNovideo.setText(peer.getAge());
        ageNovideo.setSelected(peer.isMan());
        imageLoader.loadImageWithPlaceholder(peer.getAvatar_url(),avatar,BaseUtil.getDefaultAvatar(peer.getSex()));
        auth.setVisibility(peer.isRealAuthPerson()?VISIBLE:GONE);
        nickname.setText(peer.getNickname());

        imageLoader.loadImageWithPlaceholder(peer.getAvatar_url(),avatarNovideo,BaseUtil.getDefaultAvatar(peer.getSex()));
        // The no-video badge is also hidden when the pay manager reports auth as hidden, whereas
        // the badge set at `auth` above checks only isRealAuthPerson.
        authNovideo.setVisibility(!ApiFactory.getPayManager().isAuthHidden()&&peer.isRealAuthPerson()?VISIBLE:GONE);
        nicknameNovideo.setText(peer.getNickname());

        // The left slot is the only one bound to the current user; every other avatar and nickname
        // slot shows the peer.
        imageLoader.loadImageWithPlaceholder(self.getAvatar_url(),avatarLeft,BaseUtil.getDefaultAvatar(self.getSex())); //自己头像
        nicknameLeft.setText(self.getNickname());

        imageLoader.loadImageWithPlaceholder(peer.getAvatar_url(),avatarRight,BaseUtil.getDefaultAvatar(peer.getSex())); //对方头像
        nicknameRight.setText(peer.getNickname());

        imageLoader.loadImageWithPlaceholder(peer.getAvatar_url(),avatarVideo,BaseUtil.getDefaultAvatar(peer.getSex()));
        nicknameVideo.setText(peer.getNickname());

        // Joins age, a fixed suffix, two spaces and location text; for age 25 and location X this
        // gives "25岁  X".
        userInfo.setText(peer.getAge() + "岁  " + peer.getLocation_text());

        // By this point the dialog is either accepted or calling, because other states returned
        // earlier. The branches are tested in order: an accepted call hides both tips (showing the
        // timer for audio), an outgoing call shows the waiting text, and an incoming call shows
        // the audio or video invitation string.
        if(dialog.isAccept()){
            callTip.setVisibility(View.GONE);
            callTipNovideo.setVisibility(View.GONE);
            if(dialog.isAudio()){
                duration.setVisibility(View.VISIBLE);
            }
        }else if(dialog.isCall() && dialog.isICall()){
            callTip.setVisibility(VISIBLE);
            callTipNovideo.setVisibility(VISIBLE);
            duration.setVisibility(GONE);
            callTip.setText("正在等待对方进入...");
            callTipNovideo.setText("正在等待对方进入...");
        }else if(TextUtils.isEmpty(dialog.getId()) && dialog.isICall()){
            callTip.setVisibility(VISIBLE);
            callTipNovideo.setVisibility(VISIBLE);
            duration.setVisibility(GONE);
            callTip.setText("正在等待对方进入...");
            callTipNovideo.setText("正在等待对方进入...");
        }else if(dialog.isCall() && !dialog.isICall()){
            callTip.setVisibility(VISIBLE);
            callTipNovideo.setVisibility(VISIBLE);
            duration.setVisibility(GONE);
            callTip.setText(getStringById(dialog.isAudio()?R.string.invite_u_to_audio:R.string.invite_u_to_video));
            callTipNovideo.setText(getStringById(dialog.isAudio()?R.string.invite_u_to_audio:R.string.invite_u_to_video));
        }
        // Runs last, and follows setWarningTip's rule that a visible warning is not replaced.
        setWarningTip(dialog.getSystem_tip());
    }
}
