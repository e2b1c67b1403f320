/*
 * Attaches mention handling to an EditText and renders a user as Spannable.
 */
package mention;

import android.text.Spannable;
import android.widget.EditText;

public interface MentionRenderer {

    public void attachTo(EditText editText);

    public Spannable render(MentionUser user);
}
