/*
 * Builds one or two columns of tappable text buttons, one per string in the list, inside views it
 * looks up by ID in the activity's current layout, and reports each tap by list index. The caller
 * must set the content view first, because setBackground and showItem both find their views there.
 * It then registers a listener and calls showItem once. In portrait every item goes into one
 * column, while in landscape items alternate between a left and a right column. After adding the
 * items, the content is centered whenever its estimated height is less than the screen height.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.resources.Dimens;
import com.callalin.marchinglegions.R;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.mdev.android.util.NXGraphicUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXToyPlateAdapter {

    private Activity activity;
    private ArrayList<String> itemList;
    /**
     * Package-private and null until setOnItemClickListener is called; taps are ignored while it
     * is null.
     */
    ItemClickListener itemClickListener;
    /**
     * Assigned only on the landscape path, where it is the view that gets re-centered.
     */
    private LinearLayout contentLayout;

    public NXToyPlateAdapter(Activity activity, ArrayList<String> itemList) {
        this.activity = activity;
        this.itemList = itemList;
    }

    public void setBackground(int color) {
        activity.findViewById(R.id.plate_terms).setBackgroundColor(color);
    }

    public void showItem(int orientation) {
        int itemSize = itemList.size();
        LinearLayout leftLayout;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 세로
            leftLayout = (LinearLayout)activity.findViewById(R.id.plate_item);
            for (int i = 0; i < itemSize; i++) {
                addDSItem(leftLayout, NXGraphicUtil.dipToPix(activity, 283), itemList.get(i), i, true);
            }
        } else { // 가로
            leftLayout = (LinearLayout)activity.findViewById(R.id.plate_item_left);
            LinearLayout rightLayout = (LinearLayout)activity.findViewById(R.id.plate_item_right);
            contentLayout = (LinearLayout)activity.findViewById(R.id.contentLayout);
            for (int i = 0; i < itemSize; i++) {
                // Even indices go left and odd ones right, so with 5 items the left column holds
                // 0, 2, 4 and the right holds 1, 3.
                if (i % 2 == 0) {
                    addDSItem(leftLayout, (int) activity.getResources().getDimension(Dimens.plate_item_width), itemList.get(i), i, false);
                } else {
                    addDSItem(rightLayout, (int) activity.getResources().getDimension(Dimens.plate_item_width), itemList.get(i), i, false);
                }
            }
        }

        // 스크린 height 구하기
        int screenHeight = NXDeviceUtil.getScreenHeight(activity.getWindowManager());

        // This branch follows the activity's current configuration rather than the orientation
        // argument.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Estimated height is 45dp + 20dp plus 72dp per item, where 72dp is a 52dp button plus
            // its 20dp bottom margin. For example, 5 items need 45 + 20 + 360 = 425dp (converted
            // to pixels). Only when the screen is taller is the column re-laid out as a centered
            // 283dp-wide FrameLayout child.
            if (screenHeight > (NXGraphicUtil.dipToPix(activity, 45) + NXGraphicUtil.dipToPix(activity, 20) + (NXGraphicUtil.dipToPix(activity, 72) * itemSize))) { // 콘텐츠를 가운데 정렬
                leftLayout.setLayoutParams(new FrameLayout.LayoutParams(NXGraphicUtil.dipToPix(activity, 283), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        } else { // 가로
            // Two columns share rows, so the row count is half the items rounded: 5 items give
            // Math.round(2.5) = 3 rows and 45 + 20 + 216 = 281dp.
            int contentHeight = NXGraphicUtil.dipToPix(activity, 45) + NXGraphicUtil.dipToPix(activity, 20) + (NXGraphicUtil.dipToPix(activity, 72) * Math.round((float)itemSize / 2));
            if (screenHeight > contentHeight) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                contentLayout.setLayoutParams(params);
            }

        }

    }

    /**
     * Creates one 52dp-high button of the given width. The tag is the item's index in the list,
     * and it is the value later handed to the listener.
     */
    private void addDSItem(LinearLayout layout, int width, String itemName, int tag, boolean isVertical) {
        TextView item = new TextView(activity);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, NXGraphicUtil.dipToPix(activity, 52));

        if (isVertical) { // 세로
            // The first item in a column gets 20dp above and below it; later ones get only 20dp
            // below, so every gap stays 20dp.
            if (tag == 0) { // 첫번째
                layoutParams.setMargins(0, NXGraphicUtil.dipToPix(activity, 20), 0, NXGraphicUtil.dipToPix(activity, 20));
            } else {
                layoutParams.setMargins(0, 0, 0, NXGraphicUtil.dipToPix(activity, 20));
            }
        } else { // 가로
            // In landscape, indices 0 and 1 are the first entries of the left and right columns,
            // so both get the top margin.
            if (tag == 0 || tag == 1) {
                layoutParams.setMargins(0, NXGraphicUtil.dipToPix(activity, 20), 0, NXGraphicUtil.dipToPix(activity, 20));
            } else {
                layoutParams.setMargins(0, 0, 0, NXGraphicUtil.dipToPix(activity, 20));
            }
        }
        layoutParams.gravity = Gravity.CENTER;

        item.setBackgroundResource(R.drawable.btn_dashboard_n);
        item.setOnClickListener(new NXClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (itemClickListener != null) {
                    // Reads the index back from the tag set below, so the tag must remain an
                    // Integer for this cast to work.
                    itemClickListener.onItemClick((Integer) view.getTag());
                }
            }
        });
        item.setTag(tag);
        item.setGravity(Gravity.CENTER);
        item.setText(itemName);
        item.setTextColor(Color.parseColor("#A6A6A6"));
        item.setTextSize(18);

        layout.addView(item, layoutParams);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    // Receives the tag (index) of the clicked item
    public interface ItemClickListener {
        void onItemClick(int tag);
    }

}
