// Stand-in for the android-spinnerwheel widget (not served): a wheel of items, here on the
// platform's NumberPicker.
package antistatic.spinnerwheel;

import android.content.Context;
import android.widget.NumberPicker;

public class AbstractWheel extends NumberPicker {

    public AbstractWheel(Context context) {
        super(context);
    }

    public int getCurrentItem() {
        return getValue();
    }
}
