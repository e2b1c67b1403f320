/*
 * Forwards both MentionRenderer calls to a replaceable delegate set through setDelegate, running
 * ParamChecks.checkNotNull on each argument first.
 */
package mention;

import android.text.Spannable;
import android.widget.EditText;

import util.ParamChecks;

public final class MentionRendererProxy implements MentionRenderer {

    public MentionRenderer delegate;

    public final void setDelegate(MentionRenderer target) {
        this.delegate = target;
    }

    @Override
    public void attachTo(EditText editText) {
        ParamChecks.checkNotNull(editText, "editText");
        // Reads the field once so the check and the call use the same reference; with no delegate,
        // attachTo does nothing.
        MentionRenderer delegate = this.delegate;
        if (delegate != null) {
            delegate.attachTo(editText);
        }
    }

    @Override
    public Spannable render(MentionUser user) {
        ParamChecks.checkNotNull(user, "user");
        MentionRenderer delegate = this.delegate;
        if (delegate != null) {
            Spannable spannable = delegate.render(user);
            if (spannable != null) {
                return spannable;
            }
        }
        // Reached when no delegate is set or the delegate returns null, so render never returns
        // null.
        throw new NullPointerException("method: null");
    }
}
