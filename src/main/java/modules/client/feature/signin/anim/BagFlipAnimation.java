/*
 * Rotates the bag view through 180 degrees about its vertical centre line over 600 ms and keeps
 * the final pose. initialize stores the view's centre, and applyTransformation uses it as the
 * pivot on every frame. On the first frame at or past the midpoint the picture is swapped and the
 * price line is set GONE.
 */
package modules.client.feature.signin.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Turns a red bag over around its vertical axis: halfway, when the bag stands edge-on, its
 * picture becomes the given one and its price line is hidden.
 */
public class BagFlipAnimation extends Animation {

    private static final long DURATION = 600;

    private final ImageView bagImage;
    private final int flippedImageRes;
    private final View priceLayout;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;
    /**
     * Set on the first frame at or past the midpoint, so the picture swap and hiding run once per
     * instance even though every later frame also passes the check.
     */
    private boolean flipped;

    public BagFlipAnimation(ImageView bagImage, int flippedImageRes, View priceLayout) {
        this.bagImage = bagImage;
        this.flippedImageRes = flippedImageRes;
        this.priceLayout = priceLayout;
        setDuration(DURATION);
        setFillAfter(true);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            if (!flipped) {
                flipped = true;
                bagImage.setImageResource(flippedImageRes);
                priceLayout.setVisibility(View.GONE);
            }
            // The back is shown the right way round.
            degrees -= 180f;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Pre- and post-translating by the centre makes the camera's Y rotation pivot on the
        // middle of the view instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
