/*
 * Holds a mentionable user's id and name, renders the name as an @-prefixed span in one fixed
 * color, and compares and hashes by both fields.
 */
package mention;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import util.ParamChecks;

/* Value object for a user that can be mentioned. */
public final class MentionUser {

    public final String id;
    public String name;

    public MentionUser(String id, String name) {
        ParamChecks.checkNotNull(id, "id");
        ParamChecks.checkNotNull(name, "name");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final Spannable buildMentionText() {
        // The span covers the @ as well; name "Ann" gives "@Ann", with the color over indices 0 to
        // 4.
        SpannableString string = new SpannableString("@" + name);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#3F4557")), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    public String toString() {
        return "User(id='" + id + "', name='" + name + "')";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MentionUser)) return false;
        MentionUser user = (MentionUser) obj;
        return ParamChecks.areEqual(id, user.id)
                && ParamChecks.areEqual(name, user.name);
    }

    @Override
    public int hashCode() {
        // Folds id then name with multiplier 31 over the same fields that equals compares, so
        // equal users get equal hashes; name is reassignable, and changing it changes the hash.
        int hash = 0;
        hash = 31 * hash + (id != null ? id.hashCode() : 0);
        hash = 31 * hash + (name != null ? name.hashCode() : 0);
        return hash;
    }
}
