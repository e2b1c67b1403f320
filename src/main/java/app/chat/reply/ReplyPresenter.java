/*
 * Holds the bound user's reply list and decides which replies start selected, either from indices
 * saved under "last_time_select_chat" or from each reply's status. bindUser must run before
 * getRespondList, getRespond or send, since they read the stored user. send turns the selected
 * flags into a list for the view and saves their indices for the next bindUser. The other methods
 * pass tip and dismiss requests on to the view.
 */
package app.chat.reply;

import android.text.TextUtils;

import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.view.BaseView;

import app.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用回复语presenter
 */
public class ReplyPresenter extends BasePresenter {

    public ReplyView view;
    /**
     * Both counters are set only by selectSendable and are never reset, so repeated calls add up.
     * send reads them to block sending.
     */
    public int reviewingCount;
    public int unEditedCount;
    public User user;

    public ReplyPresenter(ReplyView view) {
        this.view = view;
    }

    public void notifyEditTip() {
        view.showEditTip();
    }

    /**
     * Status 1 counts as reviewing, and any status other than 1 or 2 counts as unedited. Status 2
     * with non-empty detail content is preselected. For example, statuses [2,1,0,2] give reviewing
     * 1 and unedited 1, and select items 0 and 3 if their content is set.
     */
    public void selectSendable(User user) {
        List<Respond> respondList = user.getRespond_message();
        for (int i = 0; i < respondList.size(); i++) {
            if (respondList.get(i).getStatus() == 1) {
                reviewingCount++;
            } else if (respondList.get(i).getStatus() != 2) {
                unEditedCount++;
            } else if (respondList.get(i).getDetail() != null && !TextUtils.isEmpty(respondList.get(i).getDetail().getContent())) {
                respondList.get(i).setSelect(true);
            }
        }
    }

    public void restoreSelection(User user, String selectSpotString) {

        try {
            // A saved value such as "0,2," splits to ["0","2"], because split drops trailing empty
            // strings.
            String[] selectSpots = selectSpotString.split(",");
            // This local hides the field of the same name. On this path the field counts change
            // only if the code falls back to selectSendable.
            int unEditedCount = 0;
            int audioMessageCount = 0;

            for (int i = 0; i < selectSpots.length; i++) {
                int index = Integer.parseInt(selectSpots[i]);

                // Saved entries whose reply is no longer status 2 are skipped and counted.
                if (user.getRespond_message().get(index).getStatus() != 2) {
                    unEditedCount++;
                    continue;
                }
                user.getRespond_message().get(index).setSelect(true);
                if (TextUtils.equals(user.getRespond_message().get(index).getType(), "audio")) {
                    audioMessageCount++;
                }
            }

            //上次选择的回复语都不可发送
            if (unEditedCount == selectSpots.length) {
                // If every saved reply is now unsendable, for example "1,3" where both now have
                // status 1 (count 2 equals length 2), the status-based defaults apply instead.
                selectSendable(user);
            } else {
                // When no audio reply was restored, the first reply is also selected if it has
                // status 2.
                if (audioMessageCount == 0 && user.getRespond_message().get(0).getStatus() == 2) {
                    user.getRespond_message().get(0).setSelect(true);
                }
            }
        } catch (Exception e) {
            // A non-numeric entry or an out-of-range index ends up here, and entries before it may
            // already be selected.
            e.printStackTrace();
        }
    }

    public void bindUser(User user) {
        String lastTimeSelectChat = SPManager.getInstance().getString("last_time_select_chat", "");
        if (TextUtils.isEmpty(lastTimeSelectChat)) {
            selectSendable(user);
        } else {
            restoreSelection(user, lastTimeSelectChat);
        }
        this.user = user;
    }

    public List<Respond> getRespondList() {
        return user.getRespond_message();
    }

    /**
     * Returns null for a null list or an index at or past the end. A negative index still throws.
     */
    public Respond getRespond(int index) {
        if (user.getRespond_message() != null && user.getRespond_message().size() > index) {
            return user.getRespond_message().get(index);
        } else {
            return null;
        }
    }

    public void send() {
        // Blocks sending when at least one reply is reviewing and reviewing plus unedited equals
        // 5, for example 2 reviewing and 3 unedited.
        if (reviewingCount > 0 && unEditedCount + reviewingCount == 5) {
            view.showToast("正在审核中，审核通过后可正常发送");
            return;
        }

        if (unEditedCount == 5) {
            view.showToast("请先去编辑回复语");
            return;
        }

        ArrayList<Respond> selectedRespondList = new ArrayList<>();
        List<Respond> respondList = getRespondList();
        String selectSpot = "";
        for (int i = 0; i < respondList.size(); i++) {
            if (respondList.get(i).isSelect()) {
                selectedRespondList.add(respondList.get(i));
                // Indices are joined with trailing commas, for example items 0 and 2 give "0,2,",
                // which is the format restoreSelection parses.
                selectSpot = selectSpot + i + ",";
            }
        }

        // An empty selection keeps the indices saved earlier.
        if (!TextUtils.isEmpty(selectSpot)) {
            SPManager.getInstance().putString("last_time_select_chat", selectSpot);
        }

        // The view decides what happens with an empty list.
        view.onSend(selectedRespondList);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Goes through onSkip so the listener also receives onCancel.
     */
    public void dismissView() {
        view.onSkip();
    }
}
