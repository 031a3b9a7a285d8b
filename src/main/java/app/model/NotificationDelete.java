/*
 * Wraps a single nullable notification id; its equality, hash and text form depend on that id
 * alone.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationDelete {
    public Integer notificationId;

    public NotificationDelete() {
        this(null);
    }

    public NotificationDelete(Integer notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public boolean equals(final Object other) {
        // Two instances with null ids are equal, since the comparison is null-safe.
        return this == other || other instanceof NotificationDelete && Intrinsics.areEqual(this.notificationId, ((NotificationDelete) other).notificationId);
    }

    public int hashCode() {
        // A null id hashes to 0; otherwise the Integer's own hash is used, which is the int value
        // itself.
        return this.notificationId != null ? this.notificationId.hashCode() : 0;
    }

    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("NotificationDelete(id=");
        sb2.append(this.notificationId);
        sb2.append(")");
        return sb2.toString();
    }

}
