/*
 * Binds one view holder of each list adapter to several items in turn and checks that a field the
 * later item lacks comes out empty, not holding the earlier item's text or image. Items go in
 * through each adapter's AsyncListDiffer, then onCreateViewHolder and onBindViewHolder are called
 * directly under Robolectric, with a bare FrameLayout as the parent. The image case starts
 * TestSession's server first, waits until the first item's bitmap arrives, and only then binds the
 * item with an empty path.
 */
package app.drugs.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.model.Drugs
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.data.models.responses.DataApp
import com.talrira.mDoctorPhysician.data.models.responses.DataDI
import com.talrira.mDoctorPhysician.data.models.responses.DataIR
import com.talrira.mDoctorPhysician.data.models.responses.DrugPD
import com.talrira.mDoctorPhysician.data.models.responses.TimeSlot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A list row reused for another item shows that item only, not what the row showed before. */
@RunWith(RobolectricTestRunner::class)
class RecycledRowsTest {

    /**
     * Only a parent for inflation; it is never attached to a window.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    /** One row bound to each item in turn, as RecyclerView binds a recycled row; what it shows after each bind. */
    private fun <VH : RecyclerView.ViewHolder, T> rebind(adapter: RecyclerView.Adapter<VH>, differ: AsyncListDiffer<T>, vararg items: T, seen: (View) -> Any): List<Any> {
        // The first submit to a differ with no list is applied at once, so the positions can be
        // bound on the next lines without waiting for a diff.
        differ.submitList(items.toList())
        // A single holder serves every position, as a recycled row would.
        val holder = adapter.onCreateViewHolder(parent, 0)
        // seen runs after each bind, giving one snapshot per item, in item order.
        return items.indices.map { adapter.onBindViewHolder(holder, it); seen(holder.itemView) }
    }

    /**
     * The texts of the given ids, in the order given.
     */
    private fun View.text(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    @Test
    fun drugRowsDropTheStrengthAndDayLineOfTheDrugBefore() {
        // Only strength, instruction and duration vary; the rest is the same drug.
        fun drug(strength: String, instruction: String, duration: String) =
            Drugs(0, "apt-2002", "1", "Feverex", "1", "Paracetamol", null, null, strength, "Tablet", "1+1+1", duration, instruction, null)
        val adapter = DrugAdapter()
        // The first drug shows its strength and "instruction duration" joined by a space ("After
        // meal 5 days"); the second, with strength "N/A" and a blank instruction and duration,
        // must leave both fields empty.
        assertEquals(listOf(listOf("500 mg", "After meal 5 days"), listOf("", "")),
            rebind(adapter, adapter.differ, drug("500 mg", "After meal", "5 days"), drug("N/A", "", "")) { it.text(R.id.tv_strength_brand, R.id.tv_day_brand) })
    }

    @Test
    fun prescribedDrugRowsDropTheStrengthFormAndDurationOfTheDrugBefore() {
        fun drug(strength: String?, form: String?, duration: String?) = DrugPD(1, "Feverex", null, "1+1+1", duration, form, 1, "Paracetamol", strength, "d-1")
        val adapter = PrescribedDrugAdapter()
        // An "N/A" strength, an empty form and a null duration each come out as empty text.
        assertEquals(listOf(listOf("500 mg", "Tablet", "5 days"), listOf("", "", "")),
            rebind(adapter, adapter.differ, drug("500 mg", "Tablet", "5 days"), drug("N/A", "", null)) { it.text(R.id.strength, R.id.form, R.id.duration) })
    }

    @Test
    fun appointmentRowsWithoutASlotOrTimeShowNoTime() {
        // The appointments differ only in their time slot.
        fun appointment(slot: TimeSlot?) = DataApp("2020-01-01", null, null, null, 500, null, "Rahim Uddin", null, 1, null, 1, slot, "apt-1", 70, null)
        val adapter = PatientAdapter()
        // A slot's display time shows as "Time: 10:30 AM"; a slot with null times and no slot at
        // all both give empty text.
        assertEquals(listOf(listOf("Time: 10:30 AM"), listOf(""), listOf("")),
            rebind(adapter, adapter.differ, appointment(TimeSlot(1, "10:30", "10:30 AM")), appointment(TimeSlot(2, null, null)), appointment(null)) { it.text(R.id.slot_time) })
    }

    @Test
    fun imageRowsWithoutAUrlShowNoImageOfTheItemBefore() {
        TestSession.server()
        val disease = DiagnosticImageAdapter()
        disease.differ.submitList(listOf(DataDI("Rash on arm", "1", "disease/apt-2001-1.jpg"), DataDI("Throat", "2", "")))
        val report = InvestigationReportAdapter()
        report.differ.submitList(listOf(DataIR("1", "CBC report", "investigation/apt-2001-1.jpg"), DataIR("2", "X-ray", "")))
        // Both adapters are driven the same way: item 0 has an image path, item 1 an empty one.
        for (adapter in listOf<RecyclerView.Adapter<RecyclerView.ViewHolder>>(disease, report)) {
            val holder = adapter.onCreateViewHolder(parent, 0)
            val image = holder.itemView.findViewById<ImageView>(R.id.d_images)
            // A fixed width of 400 px and a free height.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            holder.itemView.layout(0, 0, 400, holder.itemView.measuredHeight) // laid out, as in the list, so Glide knows the size
            adapter.onBindViewHolder(holder, 0)
            // The first image must have loaded, or the next bind would have nothing left over to
            // clear.
            TestSession.waitFor { image.drawable is BitmapDrawable }
            adapter.onBindViewHolder(holder, 1)
            // After the bind of the item with no path, the ImageView holds no drawable.
            assertNull(image.drawable)
        }
    }
}
