package com.talrira.mDoctorPhysician;

import android.util.SparseIntArray;

import j.l.a;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a {

    static {
        new SparseIntArray(0);
    }

    /**
     * Returns exactly one delegate, the base-adapters mapper, so the list is sized to one.
     */
    @Override
    public List<a> a() {
        ArrayList<a> result = new ArrayList<a>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
