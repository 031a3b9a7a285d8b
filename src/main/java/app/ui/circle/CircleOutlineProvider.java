package app.ui.circle;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Outline provider that gives the shadow an oval shape sized from the
 * circular image view.
 */
public final class CircleOutlineProvider extends ViewOutlineProvider {

  public final CircularImageView view;

  public CircleOutlineProvider(CircularImageView imageView) {
    super();
    view = imageView;
  }

  @Override public void getOutline(View view, Outline outline) {
    // A null outline is skipped.
    if (outline != null) {
      int margin = 0;
      // The diameter is the captured image view's circle (its smaller side less padding, as the
      // library sizes it), not taken from the view passed in.
      int diameter = Math.min(this.view.getWidth() - (this.view.getPaddingLeft() + this.view.getPaddingRight()),
          this.view.getHeight() - (this.view.getPaddingTop() + this.view.getPaddingBottom()));
      // No margin, so the oval starts at the view's top-left corner.
      outline.setOval(margin, margin, margin + diameter, margin + diameter);
    }
  }
}
