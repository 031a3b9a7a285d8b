/*
 * Treats two list items as the same item, and as unchanged, exactly when Objects.equals holds, so
 * both checks depend on the item type's equals.
 */
package app.common;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class ResourceDiffCallback<T> extends DiffUtil.ItemCallback<T> {
  @Override public boolean areItemsTheSame(T oldItem, T newItem) {
   return Objects.equals(oldItem, newItem);
  }

  @Override public boolean areContentsTheSame(T oldItem, T newItem) {
    return Objects.equals(oldItem, newItem);
  }
}
