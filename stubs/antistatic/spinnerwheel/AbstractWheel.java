// Stand-in for android-spinnerwheel's wheel (not served): a scrolling column of options, one of
// them current (highlighted); tapping an option makes it current.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AbstractWheel extends ScrollView {

    private static final int ROW_DP = 40;

    private final LinearLayout column;
    private int current;
    private Runnable onChanged;

    /** A wheel showing visibleItems rows at a time. */
    public AbstractWheel(Context context, int visibleItems) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
        float dp = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams(0, (int) (visibleItems * ROW_DP * dp), 1));
    }

    /** The options shown; the first becomes current. */
    public void setItems(String[] items) {
        column.removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; items != null && i < items.length; i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items[i]);
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ROW_DP * dp)));
        }
        select(0);
    }

    /** Runs whenever another option becomes current (and when the options change). */
    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /** The position of the current option. */
    public int getCurrentItem() {
        return current;
    }

    /** Whether there is any option to pick. */
    public boolean hasItems() {
        return column.getChildCount() > 0;
    }

    private void select(int index) {
        current = index;
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView row = (TextView) column.getChildAt(i);
            row.setSelected(i == index);
            row.setBackgroundColor(i == index ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.TRANSPARENT);
            row.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
