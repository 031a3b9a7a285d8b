// Stand-in for androidx.databinding.DataBinderMapper of the data binding runtime (not served here): not the real
// library, only the member com.talrira.mDoctorPhysician.DataBinderMapperImpl uses.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

/** Maps layouts to bindings; a mapper names the other mappers it relies on. */
public abstract class DataBinderMapper {

    /** The mappers this one relies on; none unless a subclass says otherwise. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
