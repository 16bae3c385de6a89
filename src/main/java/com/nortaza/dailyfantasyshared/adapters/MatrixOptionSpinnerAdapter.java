package com.nortaza.dailyfantasyshared.adapters;

import java.util.List;

/**
 * Spinner of the usage-matrix query options; position i is options.get(i).
 */
public class MatrixOptionSpinnerAdapter extends GenericSpinnerAdapter {

    public MatrixOptionSpinnerAdapter(List<String> options) {
        super(options.toArray(new String[0]));
    }
}
