package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A team's stat categories laid out as one strip of cells, category after category; the first
 * cell of each category carries the category title. A cell's value is tinted with its element's
 * Color. Tapping a cell asks for a sort on that element; the sorted element is highlighted.
 */
public class CategoryStatViewAdapter extends RecyclerView.Adapter<CategoryStatViewAdapter.ViewHolder> {

    public interface StatElementSortRequest {
        void onSortRequest(StatCategoryContainer catContainer, int selectedElementIndex, int selectedItemPosition);
    }

    /**
     * One stat of a category. Color is a colour resource id (0 for none).
     */
    public static class StatIndividualElement {
        private static final Pattern NUMBER = Pattern.compile("-?\\d*\\.?\\d+");

        public String Name;
        public String Value;
        /**
         * True when lower values are better.
         */
        public boolean SortDescending;
        public int Color = 0;

        public StatIndividualElement(String name, String value, boolean sortDescending) {
            Name = name;
            Value = value;
            SortDescending = sortDescending;
        }

        /**
         * The first number in the value, ignoring thousands separators; 0 when there is none. For
         * example "60% win" gives 60 and "-" gives 0.
         */
        public double getSortValue() {
            if (Value == null) return 0;
            Matcher m = NUMBER.matcher(Value.replace(",", ""));
            return m.find() ? Double.parseDouble(m.group()) : 0;
        }
    }

    public static class StatCategoryContainer {
        public String Title;
        public int CategoryId;
        public List<StatIndividualElement> Stats = new ArrayList<>();

        public StatCategoryContainer(String title, int categoryId) {
            Title = title;
            CategoryId = categoryId;
        }

        public void createStatEle(String name, String value) {
            createStatEle(name, value, false);
        }

        public void createStatEle(String name, String value, boolean sortDescending) {
            Stats.add(new StatIndividualElement(name, value, sortDescending));
        }

        public StatIndividualElement getElement(int index) {
            return Stats != null && index >= 0 && index < Stats.size() ? Stats.get(index) : null;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionTitle;
        TextView tvStatName;
        TextView tvStatVal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSectionTitle = itemView.findViewById(R.id.tvSectionTitle);
            tvStatName = itemView.findViewById(R.id.tvStatName);
            tvStatVal = itemView.findViewById(R.id.tvStatVal);
        }
    }

    private final Context mContext;
    // Flattened cells: the container and element index of each position.
    private List<StatCategoryContainer> mCellContainers = new ArrayList<>();
    private List<Integer> mCellElements = new ArrayList<>();
    private StatElementSortRequest mCallback = null;
    private int mSelectedCategoryId = -1;
    private int mSelectedElementIndex = -1;

    public CategoryStatViewAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(StatElementSortRequest callback) {
        mCallback = callback;
    }

    /**
     * The item position argument is kept by the caller for scrolling; only the category and
     * element decide the highlight.
     */
    public void updateSelectedValues(int categoryId, int elementIndex, int selectedItemPosition) {
        mSelectedCategoryId = categoryId;
        mSelectedElementIndex = elementIndex;
    }

    /**
     * Null empties the strip. Redraws.
     */
    public void setCategories(List<StatCategoryContainer> categories) {
        mCellContainers.clear();
        mCellElements.clear();
        if (categories != null) {
            for (StatCategoryContainer c : categories) {
                if (c.Stats == null) continue;
                for (int i = 0; i < c.Stats.size(); i++) {
                    mCellContainers.add(c);
                    mCellElements.add(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_stat, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mCallback != null && pos != RecyclerView.NO_POSITION) {
                    mCallback.onSortRequest(mCellContainers.get(pos), mCellElements.get(pos), pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StatCategoryContainer c = mCellContainers.get(position);
        int elementIndex = mCellElements.get(position);
        StatIndividualElement e = c.Stats.get(elementIndex);

        // The title stays in the layout on every cell so all cells keep the same height.
        holder.tvSectionTitle.setText(elementIndex == 0 && c.Title != null ? c.Title : "");
        holder.tvSectionTitle.setTextColor(UtilityHelper.getColor2FromTheme(mContext));
        holder.tvStatName.setText(e.Name);
        holder.tvStatVal.setText(e.Value);

        boolean selected = c.CategoryId == mSelectedCategoryId && elementIndex == mSelectedElementIndex;
        holder.tvStatName.setTextColor(selected ? UtilityHelper.getAccentColorFromTheme(mContext) : UtilityHelper.getColor2FromTheme(mContext));
        holder.tvStatName.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // On a rated (coloured) cell the value is dark, so it reads on the colour.
        holder.tvStatVal.setTextColor(e.Color != 0 ? mContext.getColor(R.color.fscLineStar_black) : UtilityHelper.getColor1FromTheme(mContext));
        holder.tvStatVal.setBackgroundColor(e.Color != 0 ? mContext.getColor(e.Color) : 0);
    }

    @Override
    public int getItemCount() {
        return mCellContainers.size();
    }
}
