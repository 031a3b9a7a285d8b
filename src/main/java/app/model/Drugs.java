/*
 * Holds one prescribed drug line: an int id, the appointment it belongs to, and brand, generic,
 * company, strength, form, dose, duration, instruction and advice strings. Equality, hash and the
 * text form all cover every one of the fourteen fields, so two rows that differ in any field, even
 * the advice text, are unequal. The no-argument constructor yields id 0 with every string null,
 * leaving callers to fill the public fields afterwards.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class Drugs {
    public int drugsId;
    public String appointmentId;
    public String brandId;
    public String brandName;
    public String genericId;
    public String genericName;
    public String companyId;
    public String companyName;
    public String strength;
    public String form;
    public String dose;
    public String duration;
    public String instruction;
    public String advice;

    /**
     * Stores each argument unchanged; no value is checked, so null or empty strings are kept as
     * given.
     */
    public Drugs(int drugsId, String appointmentId,
                 String brandId,
                 String brandName,
                 String genericId,
                 String genericName,
                 String companyId,
                 String companyName,
                 String strength,
                 String form,
                 String dose,
                 String duration,
                 String instruction,
                 String advice) {
        this.drugsId = drugsId;
        this.appointmentId = appointmentId;
        this.brandId = brandId;
        this.brandName = brandName;
        this.genericId = genericId;
        this.genericName = genericName;
        this.companyId = companyId;
        this.companyName = companyName;
        this.strength = strength;
        this.form = form;
        this.dose = dose;
        this.duration = duration;
        this.instruction = instruction;
        this.advice = advice;
    }

    public Drugs() {
        this(0, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public boolean equals(final Object other) {
        // Compares drugsId as a primitive and each string with a null-safe check, so two null
        // values match; the instanceof test makes any non-Drugs argument, including null, return
        // false.
        return this == other || other instanceof Drugs && drugsId == ((Drugs) other).drugsId && Intrinsics.areEqual(this.appointmentId, ((Drugs) other).appointmentId) && Intrinsics.areEqual(this.brandId, ((Drugs) other).brandId) && Intrinsics.areEqual(this.brandName, ((Drugs) other).brandName) && Intrinsics.areEqual(this.genericId, ((Drugs) other).genericId) && Intrinsics.areEqual(this.genericName, ((Drugs) other).genericName) && Intrinsics.areEqual(this.companyId, ((Drugs) other).companyId) && Intrinsics.areEqual(this.companyName, ((Drugs) other).companyName) && Intrinsics.areEqual(this.strength, ((Drugs) other).strength) && Intrinsics.areEqual(this.form, ((Drugs) other).form) && Intrinsics.areEqual(this.dose, ((Drugs) other).dose) && Intrinsics.areEqual(this.duration, ((Drugs) other).duration) && Intrinsics.areEqual(this.instruction, ((Drugs) other).instruction) && Intrinsics.areEqual(this.advice, ((Drugs) other).advice);
    }

    public int hashCode() {
        // Folds the fields in declaration order with the usual 31 multiplier, counting a null
        // string as 0; drugsId ends up multiplied by 31 thirteen times, and int overflow simply
        // wraps. Because the fields are public and mutable, changing one after the object is put
        // in a hash-based collection leaves it filed under its old hash.
        return ((((((((((((((((((((((((this.drugsId * 31 + (this.appointmentId != null ? this.appointmentId.hashCode() : 0)) * 31) + (this.brandId != null ? this.brandId.hashCode() : 0)) * 31) + (this.brandName != null ? this.brandName.hashCode() : 0)) * 31) + (this.genericId != null ? this.genericId.hashCode() : 0)) * 31) + (this.genericName != null ? this.genericName.hashCode() : 0)) * 31) + (this.companyId != null ? this.companyId.hashCode() : 0)) * 31) + (this.companyName != null ? this.companyName.hashCode() : 0)) * 31) + (this.strength != null ? this.strength.hashCode() : 0)) * 31) + (this.form != null ? this.form.hashCode() : 0)) * 31) + (this.dose != null ? this.dose.hashCode() : 0)) * 31) + (this.duration != null ? this.duration.hashCode() : 0)) * 31) + (this.instruction != null ? this.instruction.hashCode() : 0)) * 31) + (this.advice != null ? this.advice.hashCode() : 0);
    }

    public String toString() {
        // Builds a one-line dump such as Drugs(id=0, appointmentID=null, ...) with the id labels
        // spelled ID; a null field prints as null.
        StringBuilder sb2 = new StringBuilder();
        sb2.append("Drugs(id=");
        sb2.append(this.drugsId);
        sb2.append(", appointmentID=");
        sb2.append(this.appointmentId);
        sb2.append(", brandID=");
        sb2.append(this.brandId);
        sb2.append(", brandName=");
        sb2.append(this.brandName);
        sb2.append(", genericID=");
        sb2.append(this.genericId);
        sb2.append(", genericName=");
        sb2.append(this.genericName);
        sb2.append(", companyID=");
        sb2.append(this.companyId);
        sb2.append(", companyName=");
        sb2.append(this.companyName);
        sb2.append(", strength=");
        sb2.append(this.strength);
        sb2.append(", form=");
        sb2.append(this.form);
        sb2.append(", dose=");
        sb2.append(this.dose);
        sb2.append(", duration=");
        sb2.append(this.duration);
        sb2.append(", instruction=");
        sb2.append(this.instruction);
        sb2.append(", advice=");
        sb2.append(this.advice);
        sb2.append(")");
        return sb2.toString();
    }
}
