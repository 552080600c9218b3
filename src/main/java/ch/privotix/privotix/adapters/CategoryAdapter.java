/*
 * Displays categories in a RecyclerView. Each row takes its title and icon from the parallel
 * Consts arrays, indexed by the category id, and shows a "new" marker when isHaveNew() is true.
 * Tapping a row posts CATEGORY_SELECTED with that Category on the default EventBus, so the screen
 * only learns of the choice through a subscriber. The adapter keeps the list passed to its
 * constructor, not a copy.
 */
package ch.privotix.privotix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch.privotix.privotix.R;
import ch.privotix.privotix.model.Category;
import ch.privotix.privotix.utils.Consts;
import ch.privotix.privotix.utils.MessageEvent;
import ch.privotix.privotix.utils.Messages;
import ch.privotix.privotix.utils.debug.LLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
	private static final String TAG = CategoryAdapter.class.getSimpleName();

	private List<Category> mCategoriesList;
	private Context mContext;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LLog.e(TAG, "onCreateViewHolder");
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_category_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		LLog.e(TAG, "onBindViewHolder - " + position);
		final Category category = mCategoriesList.get(position);

		// Category ids are 1-based: id 1 reads index 0 of categoriesTitle and categories. An id of
		// 0, or one larger than the array length, throws ArrayIndexOutOfBoundsException, and both
		// arrays must list the categories in the same order.
		holder.mTitleTV.setText(Consts.categoriesTitle[category.getId() - 1]);
		if (category.isHaveNew()) {
			holder.mIsNewTV.setVisibility(View.VISIBLE);
		} else {
			holder.mIsNewTV.setVisibility(View.GONE);
		}
		holder.mIconIV.setImageResource(Consts.categories[category.getId() - 1]);

		// A new listener is set on every bind so that a recycled row posts its current category.
		// The final local category is captured for that purpose, not the holder's position.
		holder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post(new MessageEvent(Messages.CATEGORY_SELECTED, category));
			}
		});
	}

	@Override
	public int getItemCount() {
		return mCategoriesList.size();
	}

	public CategoryAdapter(List<Category> categories, Context context) {
		LLog.e(TAG, "CategoryAdapter");
		mCategoriesList = categories;
		mContext = context;
	}

	/**
	 * Static, and looks its views up once with findViewById, so onBindViewHolder only sets values
	 * and makes no further lookups.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTitleTV;
		public TextView mIsNewTV;
		public ImageView mIconIV;
		public View mView;

		public ViewHolder(View itemView) {
			super(itemView);
			mView = itemView;
			LLog.e(TAG, "ViewHolder");
			mTitleTV = itemView.findViewById(R.id.view_category_title);
			mIconIV = itemView.findViewById(R.id.view_category_icon);
			mIsNewTV = itemView.findViewById(R.id.view_category_new);
		}
	}
}
