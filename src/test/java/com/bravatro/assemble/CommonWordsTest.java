package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.server.StandInServer;
import com.bravatro.server.StandInServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The common words page (from the router's openFastMessages) lists, adds and deletes the user's words. */
@RunWith(RobolectricTestRunner.class)
public class CommonWordsTest extends AppTest {
    static Activity openWords(String phone) {
        MainActivity main = MainScreenTest.signUp(phone, "小七");
        ChatOneToOneTest.navigator().openFastMessages();
        Activity words = AppHarness.follow(main, CommondWordsActivity.class, 5000);
        ChatOneToOneTest.until(words, "system words listed", () -> list(words).contains("在干嘛呢？"));
        return words;
    }

    static List<String> list(Activity words) {
        return AppHarness.texts(words.findViewById(R.id.recyclerview));
    }

    /** Taps "添加" and returns the add-word screen with the intent that opened it. */
    static Object[] openAdd(Activity words) {
        AppHarness.follow(words, null, 600);// a tap within 500 ms of the one before is ignored
        words.findViewById(R.id.btn_top_right).performClick();
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return new Object[]{AppHarness.start(intent), intent};
    }

    @Test
    public void aWordIsAddedThenSwipedAway() throws Exception {
        Activity words = openWords("13807000021");
        Account me = server.sessions.get(RuntimeData.getInstance().getSid());
        Object[] add = openAdd(words);
        Activity addWord = (Activity) add[0];
        ((EditText) addWord.findViewById(R.id.et_comm_word)).setText("明天一起吃饭吧");
        addWord.findViewById(R.id.btn_top_right).performClick();
        ChatOneToOneTest.until(addWord, "saved, page closed", addWord::isFinishing);
        assertEquals("明天一起吃饭吧", server.conversations.words.get(me.id).get(0).getString("content"));

        shadowOf(words).receiveResult((Intent) add[1], shadowOf(addWord).getResultCode(), shadowOf(addWord).getResultIntent());
        ChatOneToOneTest.until(words, "listed", () -> list(words).contains("明天一起吃饭吧"));
        ChatOneToOneTest.clickRow(ChatOneToOneTest.findText(words.findViewById(R.id.recyclerview), "删除"));// the row's swipe menu
        ChatOneToOneTest.until(words, "deleted", () -> server.conversations.words.get(me.id).isEmpty());
        ChatOneToOneTest.until(words, "gone from the list", () -> !list(words).contains("明天一起吃饭吧"));
        assertTrue(list(words).contains("在干嘛呢？"));
    }

    @Test
    public void anEmptyOrRepeatedWordIsRefused() throws Exception {
        Activity words = openWords("13807000022");
        Account me = server.sessions.get(RuntimeData.getInstance().getSid());
        Activity addWord = (Activity) openAdd(words)[0];
        addWord.findViewById(R.id.btn_top_right).performClick();
        ChatOneToOneTest.until(addWord, "refused", () -> "请输入常用语".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(addWord.isFinishing());

        ((EditText) addWord.findViewById(R.id.et_comm_word)).setText("在干嘛");
        addWord.findViewById(R.id.btn_top_right).performClick();
        ChatOneToOneTest.until(addWord, "saved", addWord::isFinishing);
        Activity again = (Activity) openAdd(words)[0];
        ((EditText) again.findViewById(R.id.et_comm_word)).setText("在干嘛");
        again.findViewById(R.id.btn_top_right).performClick();
        ChatOneToOneTest.until(again, "repeat refused", () -> "该常用语已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.conversations.words.get(me.id).size());
    }
}
