package jsn.loverlockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Slide to unlock: let go with the thumb at the end of the track and the listener is called;
 * let go before that and the thumb goes back to the start.
 */
public class SlideButton extends SeekBar {
    private SlideButtonListener listener;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getProgress() == getMax()) {
                if (listener != null) {
                    listener.handleSlide();
                }
            } else {
                setProgress(0);
            }
        }
        return handled;
    }

    public void setSlideButtonListener(SlideButtonListener listener) {
        this.listener = listener;
    }

    public interface SlideButtonListener {
        void handleSlide();
    }
}
