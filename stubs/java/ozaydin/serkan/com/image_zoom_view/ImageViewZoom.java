// Stand-in for ImageViewZoom (ozaydin.serkan.com:image-zoom-view), not the real library, which is not
// served: an image view the item_images layout names, zoomed by a pinch gesture.
package ozaydin.serkan.com.image_zoom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewZoom extends AppCompatImageView {
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ImageViewZoom(Context context) {
        this(context, null);
    }

    public ImageViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 5f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
