package mention;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.widget.EditText;

/* Renders "@name" as one span carrying the MentionUser; deleting into a mention removes it whole. */
public final class DefaultMentionRenderer implements MentionRenderer {

    public static final DefaultMentionRenderer DEFAULT = new DefaultMentionRenderer();

    @Override
    public void attachTo(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private int pendingStart = -1;
            private int pendingEnd = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 删除时若落在@内容中，整段删除
                if (count > 0 && after == 0 && s instanceof Spannable) {
                    Spannable text = (Spannable) s;
                    int lo = start;
                    int hi = start + count;
                    boolean found = false;
                    for (MentionUser user : text.getSpans(start, start + count, MentionUser.class)) {
                        int spanStart = text.getSpanStart(user);
                        int spanEnd = text.getSpanEnd(user);
                        if (spanEnd > start) {
                            lo = Math.min(lo, spanStart);
                            hi = Math.max(hi, spanEnd);
                            found = true;
                            text.removeSpan(user);
                        }
                    }
                    if (found && hi - count > lo) {
                        pendingStart = lo;
                        pendingEnd = hi - count;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pendingStart >= 0) {
                    int from = pendingStart;
                    int to = Math.min(pendingEnd, s.length());
                    pendingStart = -1;
                    pendingEnd = -1;
                    if (to > from) {
                        s.delete(from, to);
                    }
                }
            }
        });
    }

    @Override
    public Spannable render(MentionUser user) {
        Spannable text = user.buildMentionText();
        SpannableString string = new SpannableString(text);
        string.setSpan(user, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
