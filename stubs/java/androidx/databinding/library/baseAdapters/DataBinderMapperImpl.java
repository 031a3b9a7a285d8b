// Stand-in for the data binding runtime's base-adapters mapper (not served here): not the real library; it maps
// no layouts and relies on no other mapper.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/** The base-adapters library's mapper, which the app's mapper names as its dependency. */
public class DataBinderMapperImpl extends DataBinderMapper {
}
