/*
 * Stand-in for the StickySwitch widget, which no registry reachable here serves: a toggle button
 * (OFF on the left side, ON on the right) with only the members the app calls. A tap moves it to
 * the other side and tells the listener the new side and its text; setDirection tells no one.
 */
package io.ghyeok.stickyswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class StickySwitch extends ToggleButton {

    public enum Direction { LEFT, RIGHT }

    public interface OnSelectedChangeListener {
        void onSelectedChange(Direction direction, String text);
    }

    private OnSelectedChangeListener listener;

    public StickySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    public void setDirection(Direction direction) {
        setChecked(direction == Direction.RIGHT);
    }

    @Override
    public void toggle() {
        super.toggle();
        if (listener != null) {
            listener.onSelectedChange(isChecked() ? Direction.RIGHT : Direction.LEFT, getText().toString());
        }
    }
}
