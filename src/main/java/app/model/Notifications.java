/*
 * Carries one notification record: an int id plus title, message, status, appointment date,
 * appointment id, patient name and patient id strings. All eight fields take part in equality and
 * hashing, and the no-argument constructor leaves the id at 0 with every string null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class Notifications {
    public int notificationId;
    public String title;
    public String message;
    public String status;
    public String appDate;
    public String appId;
    public String patientName;
    public String patientId;

    /**
     * The first parameter is named id but fills notificationId; the strings are stored as given,
     * with no null or format check, so appDate keeps whatever text the caller passes.
     */
    public Notifications(int id, String title,
                         String message,
                         String status,
                         String appDate,
                         String appId,
                         String patientName,
                         String patientId) {
        this.notificationId = id;
        this.title = title;
        this.message = message;
        this.status = status;
        this.appDate = appDate;
        this.appId = appId;
        this.patientName = patientName;
        this.patientId = patientId;
    }

    public Notifications() {
        this(0, null, null, null, null, null, null, null);
    }

    @Override
    public boolean equals(final Object other) {
        // The id is compared as a primitive and the strings null-safely, so a notification with id
        // 0 and all nulls equals one made by the no-argument constructor.
        return this == other || other instanceof Notifications && notificationId == ((Notifications) other).notificationId && Intrinsics.areEqual(this.title, ((Notifications) other).title) && Intrinsics.areEqual(this.message, ((Notifications) other).message) && Intrinsics.areEqual(this.status, ((Notifications) other).status) && Intrinsics.areEqual(this.appDate, ((Notifications) other).appDate) && Intrinsics.areEqual(this.appId, ((Notifications) other).appId) && Intrinsics.areEqual(this.patientName, ((Notifications) other).patientName) && Intrinsics.areEqual(this.patientId, ((Notifications) other).patientId);
    }

    public int hashCode() {
        // Counts null strings as 0 and multiplies the id by 31 seven times, so with all strings
        // null an id of 1 hashes to 31 to the seventh power, which overflows and wraps in int
        // arithmetic.
        return ((((((((((((this.notificationId * 31 + (this.title != null ? this.title.hashCode() : 0)) * 31) + (this.message != null ? this.message.hashCode() : 0)) * 31) + (this.status != null ? this.status.hashCode() : 0)) * 31) + (this.appDate != null ? this.appDate.hashCode() : 0)) * 31) + (this.appId != null ? this.appId.hashCode() : 0)) * 31) + (this.patientName != null ? this.patientName.hashCode() : 0)) * 31) + (this.patientId != null ? this.patientId.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        // The text form is labelled Notification, singular, and uses snake_case keys such as
        // app_date.
        sb2.append("Notification(id=");
        sb2.append(this.notificationId);
        sb2.append(", title=");
        sb2.append(this.title);
        sb2.append(", message=");
        sb2.append(this.message);
        sb2.append(", status=");
        sb2.append(this.status);
        sb2.append(", app_date=");
        sb2.append(this.appDate);
        sb2.append(", app_id=");
        sb2.append(this.appId);
        sb2.append(", patient_name=");
        sb2.append(this.patientName);
        sb2.append(", patient_id=");
        sb2.append(this.patientId);
        sb2.append(")");
        return sb2.toString();
    }
}
