/*
 * Lists the selected slate's stack templates and routes each action to an edit, delete or create
 * path. initializeAndDisplay binds a StackTemplateAdapter to the slate's lineup options and their
 * template list. Editing and creating both open the edit sheet with this adapter and the two list
 * views, and that sheet updates them on Save. Deleting changes the options, the database and the
 * adapter here, then recomputes which of the empty placeholder and the list is visible. Dismissal
 * is forwarded to the optional callback.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

/**
 * Side sheet of the saved stack templates of the selected slate's sport. Tapping a template selects
 * it for the optimizer (at most three), its menu edits or deletes it, and "Create New Stack" opens
 * the edit sheet on a new template. The callback, which may be null, is told when the sheet closes.
 */
public class StackFinderSelectorDialog extends CustomSideSheet {

    /**
     * May be null. It is checked before use on dismissal.
     */
    private final DialogObject.BottomDialogCallback mCallback;

    public StackFinderSelectorDialog(Context context, DialogObject.BottomDialogCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public void initializeAndDisplay() {
        final Activity activity = (Activity) mContext;
        final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        final LineupGenerateOptions options = period.getSelectedSlate().getLineupOptions();

        View v = getDialogObject().getBaseView();
        final LinearLayout llEmptyStacks = v.findViewById(R.id.llEmptyStacks);
        final RecyclerView rvAllStacks = v.findViewById(R.id.rvAllStacks);
        LinearLayout itemAddStack = v.findViewById(R.id.itemAddStack);

        final StackTemplateAdapter adapter = new StackTemplateAdapter(activity, options);
        adapter.setStacks(options.getStackTemplates());
        rvAllStacks.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvAllStacks.setAdapter(adapter);
        // Sets the starting visibility from the number of loaded templates.
        updateEmptyState(adapter, llEmptyStacks, rvAllStacks);

        adapter.setCallback(new StackTemplateAdapter.StackPercentCallback() {
            @Override
            public void onStackStatusChanged(StackFinderTemplate stack) {
                // Despite the callback's name, this opens the edit sheet for the tapped stack.
                BottomDrawerHelper.showStackFinderEditOptions(activity, stack, adapter, llEmptyStacks, rvAllStacks);
            }

            @Override
            public void onDeleteStack(StackFinderTemplate stack) {
                // An enabled template is toggled off before removal, so the enabled ids do not
                // keep the deleted id.
                if (options.isStackTemplateEnabled(stack.Id))
                    options.toggleStackIdToTemplate(stack.Id);
                options.removeStackTemplate(stack.Id);
                // Removes the stored row by Id after the in-memory list has dropped it.
                SharedApp.getAppDatabase().teamTemplateDao().delete(stack.Id);
                // Reloads the adapter from the options so the deleted row is gone.
                adapter.setStacks(options.getStackTemplates());
                adapter.notifyDataSetChanged();
                updateEmptyState(adapter, llEmptyStacks, rvAllStacks);
            }
        });

        BottomDrawerHelper.configureSideItem(itemAddStack, false, false, "Create New Stack", "", false, true);
        ((TextView) itemAddStack.findViewById(R.id.tvTitle)).setTextColor(UtilityHelper.getColor1FromTheme(activity));
        itemAddStack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                // The new template is not added to the options here. The edit sheet adds it only
                // on Save.
                StackFinderTemplate template = new StackFinderTemplate(period, period.createNewStackFinder(null, true, -1));
                BottomDrawerHelper.showStackFinderEditOptions(activity, template, adapter, llEmptyStacks, rvAllStacks);
            }
        });

        show();
    }

    /**
     * Shared by the initial setup and the delete path. With zero items the placeholder is shown
     * and the list is hidden, and the reverse otherwise.
     */
    private static void updateEmptyState(StackTemplateAdapter adapter, LinearLayout llEmptyStacks, RecyclerView rvAllStacks) {
        boolean empty = adapter.getItemCount() == 0;
        llEmptyStacks.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvAllStacks.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dObjectOnBeginDeploy() {
        setupSectionTabs("Stacks", R.drawable.v95_icon_chevron_left, "Done", true, true, false, false);
    }

    @Override
    public void dObjectOnBottomButtonSelected() {
        dismiss();
    }

    @Override
    public void dObjectOnDismissCompleted() {
        // Runs after the dismissal finishes, whichever button closed the sheet.
        if (mCallback != null)
            mCallback.onDismissCompleted();
    }
}
