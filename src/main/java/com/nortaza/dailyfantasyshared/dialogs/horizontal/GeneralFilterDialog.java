package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.List;

/**
 * The filter side sheet (Normal and Compound tabs) for a dialog's own filter: the position being
 * edited among the dialog's positions, with picks reported to the callback and team, sort and
 * filter changes going to the parent dialog. The sheet itself is the one showFilterOptions builds.
 */
public class GeneralFilterDialog extends CustomSideSheet {

    private final FilterOptionsJson mFilterOptionsJson;
    private List<PositionFilter> mPosFilters;
    private PositionFilter mPosFilterToEdit;
    private PositionRecylcerAdapter.PositionChangedCallback mCallback;
    private DialogObject mParentDialog;

    public GeneralFilterDialog(Context context, FilterOptionsJson filterOptionsJson) {
        super(context);
        mFilterOptionsJson = filterOptionsJson;
    }

    public void setCurrentPosFilters(List<PositionFilter> posFilters, PositionFilter posFilterToEdit,
                                     PositionRecylcerAdapter.PositionChangedCallback callback, DialogObject parentDialog) {
        mPosFilters = posFilters;
        mPosFilterToEdit = posFilterToEdit;
        mCallback = callback;
        mParentDialog = parentDialog;
    }

    /**
     * showFilterOptions opens its sheet under this sheet's id (36), so this sheet, never shown,
     * leaves the open-sheet list first.
     */
    @Override
    public void initializeAndDisplay() {
        dismiss();
        BottomDrawerHelper.showFilterOptions((Activity) mContext, mCallback, mPosFilterToEdit, mPosFilters, mFilterOptionsJson, mParentDialog);
    }
}
