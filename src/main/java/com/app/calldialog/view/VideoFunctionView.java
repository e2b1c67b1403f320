/*
 * Holds the in-call control buttons in two sets: one used for audio calls (minimize, mute audio,
 * speaker, gift, hang up) and one used for video calls (camera switch, mute video, silence,
 * minimize, gift, hang up). initView inflates the layout and binds every button to the single
 * clickListener, which maps view ids to VideoFunctionCallback methods, and both hang-up buttons
 * also record a statistics event. updateView sets the selected states from the dialog's mute and
 * speaker flags, chooses which set is visible, then copies each listed button's visibility onto
 * its parent. showGift forwards gifts to the combo view.
 */
package com.app.calldialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.calldialog.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Gift;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.views.GiftComboView;

public class VideoFunctionView extends RelativeLayout {

    /**
     * Several buttons share one method: both gift buttons call onGiftSend, both minimize buttons
     * call onNarrow, silenceVideo and muteAudio both call onMuteAudio, and both hang-up buttons
     * call onHangUp.
     */
    public interface VideoFunctionCallback{
        void onNarrow();
        void onSwitchCamera();
        void onMuteVideo();
        void onMuteAudio();
        void onGiftSend();
        void onSpeaker();
        void onHangUp();
    }

    public AnsenImageView narrow;  //收缩窗口
    public AnsenImageView switchCamera;    //切换镜头
    public AnsenImageView muteVideo;   //是否静音视频
    public AnsenTextView muteAudio;    //是否静音音频
    public  AnsenTextView hangUp;   //挂断电话

    public AnsenImageView hangUpVideo;
    public AnsenImageView silenceVideo;
    public AnsenImageView narrowVideo;

    public AnsenTextView speaker;  //听筒

    public SVGAImageView giftSend; //发送礼物
    public TextView giftContent;   //礼物说明
    public SVGAImageView giftSendVideo;

    public GiftComboView giftCombo;    //礼物连击
    public SVGAImageView svgaChange;


    /**
     * Stays null until setCallBack; clicks made before then are dropped.
     */
    public VideoFunctionCallback callBack=null;

    public VideoFunctionView(Context context){
        this(context, null);
    }

    public VideoFunctionView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    /**
     * Every id looked up here must exist in layout_video_function, because each result is
     * dereferenced right away to attach clickListener.
     */
    public void initView(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.layout_video_function,this,true);
        narrow=(AnsenImageView)view.findViewById(R.id.iv_dialog_narrow);
        switchCamera=(AnsenImageView)view.findViewById(R.id.iv_switch_camera);
        muteVideo=(AnsenImageView)view.findViewById(R.id.iv_mute_video);
        muteAudio=(AnsenTextView)view.findViewById(R.id.iv_mute_audio);

        hangUpVideo=(AnsenImageView) view.findViewById(R.id.iv_hang_up_video);
        silenceVideo=(AnsenImageView) view.findViewById(R.id.iv_silence_video);
        narrowVideo=(AnsenImageView) view.findViewById(R.id.iv_dialog_narrow_video);

        speaker=(AnsenTextView)view.findViewById(R.id.iv_speaker);
        giftSend=(SVGAImageView)view.findViewById(R.id.svga_gift_send);
        giftContent=(TextView)view.findViewById(R.id.tv_gift_content);
        giftSendVideo=(SVGAImageView)view.findViewById(R.id.svga_gift_send_video);
        giftCombo=(GiftComboView)view.findViewById(R.id.gift_combo_view);
        hangUp=(AnsenTextView)view.findViewById(R.id.iv_dialog_close);
        svgaChange=(SVGAImageView)view.findViewById(R.id.svga_change);

        narrow.setOnClickListener(clickListener);
        switchCamera.setOnClickListener(clickListener);
        muteVideo.setOnClickListener(clickListener);
        muteAudio.setOnClickListener(clickListener);
        speaker.setOnClickListener(clickListener);
        giftSend.setOnClickListener(clickListener);
        giftSendVideo.setOnClickListener(clickListener);

        hangUp.setOnClickListener(clickListener);
        narrowVideo.setOnClickListener(clickListener);
        silenceVideo.setOnClickListener(clickListener);
        hangUpVideo.setOnClickListener(clickListener);
        svgaChange.setOnClickListener(clickListener);

    }

    /**
     * Hands the gift and count straight to the combo view, with null for the two middle arguments.
     */
    public void showGift(Gift gift,int count){

        giftCombo.bindGift(gift, null, null,count);
    }

    /**
     * The null-callback check comes before the id dispatch, so with no host set nothing runs,
     * including the statistics event.
     */
    public ViewClickListener clickListener=new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id=view.getId();
            if(callBack==null){
                return;
            }

            if(id==R.id.iv_dialog_narrow){
                callBack.onNarrow();
                return;
            }

            if(id==R.id.iv_switch_camera){
                callBack.onSwitchCamera();
                return;
            }

            if(id==R.id.iv_mute_video){
                callBack.onMuteVideo();
                return;
            }

            if(id==R.id.iv_mute_audio){
                callBack.onMuteAudio();
                return;
            }

            if(id==R.id.iv_speaker){
                callBack.onSpeaker();
                return;
            }

            if(id==R.id.svga_gift_send){
                callBack.onGiftSend();
                return;
            }

            if(id==R.id.svga_gift_send_video){
                callBack.onGiftSend();
                return;
            }

            // The hang-up statistics event is recorded after the callback returns, with the same
            // values as the video hang-up button.
            if(id==R.id.iv_dialog_close){
                callBack.onHangUp();
                RuntimeData.getInstance().addStatisticalEvent("dial_voice","通话中挂断");
                return;
            }

            if(id==R.id.iv_dialog_narrow_video){
                callBack.onNarrow();
                return;
            }

            if(id==R.id.iv_silence_video){
                callBack.onMuteAudio();
                return;
            }
            if(id==R.id.iv_hang_up_video){
                callBack.onHangUp();
                RuntimeData.getInstance().addStatisticalEvent("dial_voice","通话中挂断");
                return;
            }
        }
    };

    /**
     * Selected states are set from the dialog before the visibility branches, so the mute and
     * speaker icons match the dialog even while the buttons are hidden. A null dialog changes
     * nothing.
     */
    public void updateView(AgoraDialog dialog){
        if(dialog==null){
            return;
        }
        MLog.i("calldebug","updateView isMuteVideo() "+dialog.isMuteVideo());
        muteVideo.setSelected(dialog.isMuteVideo());

        silenceVideo.setSelected(dialog.isMuteAudio());
        muteAudio.setSelected(dialog.isMuteAudio());
        speaker.setSelected(dialog.isSpeakerOpen());
        // Accepted audio call: the audio set is visible, the video set is GONE, and svgaChange
        // stays hidden.
        if(dialog.isAccept()){
            if(dialog.isAudio()){
                switchCamera.setVisibility(GONE);
                muteVideo.setVisibility(GONE);
                hangUpVideo.setVisibility(GONE);
                silenceVideo.setVisibility(GONE);
                narrowVideo.setVisibility(GONE);
                giftSendVideo.setVisibility(GONE);


                narrow.setVisibility(VISIBLE);
                giftSend.setVisibility(VISIBLE);
                giftContent.setVisibility(VISIBLE);
                muteAudio.setVisibility(VISIBLE);
                speaker.setVisibility(VISIBLE);
                hangUp.setVisibility(VISIBLE);
                svgaChange.setVisibility(GONE);
            }else{
                switchCamera.setVisibility(VISIBLE);
                muteVideo.setVisibility(VISIBLE);
                hangUpVideo.setVisibility(VISIBLE);
                silenceVideo.setVisibility(VISIBLE);
                narrowVideo.setVisibility(VISIBLE);
                giftSendVideo.setVisibility(VISIBLE);

                muteAudio.setVisibility(GONE);
                svgaChange.setVisibility(GONE);
                speaker.setVisibility(GONE);
                narrow.setVisibility(GONE);
                giftSend.setVisibility(GONE);
                giftContent.setVisibility(GONE);
            }

        }else{
            // Not accepted yet: the audio-set buttons become INVISIBLE, keeping their space, while
            // the video set becomes GONE. switchCamera and muteVideo are set twice, and the later
            // GONE wins.
            narrow.setVisibility(View.INVISIBLE);
            switchCamera.setVisibility(View.INVISIBLE);
            muteVideo.setVisibility(View.INVISIBLE);
            muteAudio.setVisibility(View.INVISIBLE);
            speaker.setVisibility(View.INVISIBLE);
            giftSend.setVisibility(View.INVISIBLE);
            giftContent.setVisibility(View.INVISIBLE);
            hangUp.setVisibility(View.INVISIBLE);
            svgaChange.setVisibility(GONE);
            switchCamera.setVisibility(GONE);
            muteVideo.setVisibility(GONE);
            hangUpVideo.setVisibility(GONE);
            silenceVideo.setVisibility(GONE);
            narrowVideo.setVisibility(GONE);
            giftSendVideo.setVisibility(GONE);
        }
        // Each listed button is assumed to have a View parent that also holds its label; the
        // parent takes the button's visibility. muteAudio, speaker, hangUp and giftContent are not
        // in the list, so their parents are never changed.
        for (View button : new View[]{narrow, switchCamera, muteVideo, silenceVideo, narrowVideo, hangUpVideo, giftSend, giftSendVideo, svgaChange})
            ((View) button.getParent()).setVisibility(button.getVisibility());// 按钮连同其上的字一起显示/隐藏
    }

    public void setCallBack(VideoFunctionCallback callBack){
        this.callBack=callBack;
    }
}
