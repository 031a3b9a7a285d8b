/*
 * Checks that the app's data binding mapper lists exactly one dependency, the AndroidX base
 * adapters mapper, compared by class.
 */
package com.talrira.mDoctorPhysician

import org.junit.Assert.assertEquals
import org.junit.Test

class DataBinderMapperImplTest {

    @Test
    fun theBaseAdaptersMapperIsItsOneDependency() {
        val dependencies = DataBinderMapperImpl().collectDependencies()
        assertEquals(listOf(androidx.databinding.library.baseAdapters.DataBinderMapperImpl::class.java), dependencies.map { it.javaClass })
    }
}
