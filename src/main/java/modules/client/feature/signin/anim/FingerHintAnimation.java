package modules.client.feature.signin.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A pointing finger that taps towards the button below it, again and again.
 */
public class FingerHintAnimation extends TranslateAnimation {

    public FingerHintAnimation() {
        super(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 20f);
        setDuration(500);
        setRepeatMode(Animation.REVERSE);
        setRepeatCount(Animation.INFINITE);
    }
}
