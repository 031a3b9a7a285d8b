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
      // The diameter comes from the captured image view's l field, not from the view passed in.
      int diameter = this.view.l;
      // No margin, so the oval starts at the view's top-left corner.
      outline.setOval(margin, margin, margin + diameter, margin + diameter);
    }
  }
}
