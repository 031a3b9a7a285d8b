/*
 * Holds a pair of nullable ids, a drug update id and an appointment id, as a value object whose
 * equality, hash and text form are all built from both fields. Both fields are public and mutable,
 * so an instance used as a hash key must not be changed while it is stored.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class DrugUpdate {

    public Integer drugUpdateId;
    public String appointmentId;


    public DrugUpdate() {
        this(null,null);
    }


    public DrugUpdate(Integer drugUpdateId, String appointmentId) {
        this.drugUpdateId = drugUpdateId;
        this.appointmentId = appointmentId;
    }

    public boolean equals(Object other) {
        return this == other || other instanceof DrugUpdate && Intrinsics.areEqual(this.drugUpdateId, ((DrugUpdate) other).drugUpdateId) && Intrinsics.areEqual(this.appointmentId, ((DrugUpdate) other).appointmentId);
    }

    public int hashCode() {
        // A null field counts as 0, so DrugUpdate(1, null) hashes to 1 * 31 + 0 = 31 and
        // DrugUpdate(null, null) hashes to 0.
        return (this.drugUpdateId != null ? this.drugUpdateId.hashCode() : 0) * 31 + (this.appointmentId != null ? this.appointmentId.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("DrugUpdate(id=");
        sb2.append(this.drugUpdateId);
        sb2.append(", appointmentID=");
        sb2.append(this.appointmentId);
        sb2.append(")");
        return sb2.toString();
    }

}
