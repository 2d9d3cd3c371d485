/*
 * Renders each customer-service item as one button per list row, picking a landscape or portrait
 * row layout by comparing the activity's display width to 480 pixels. Rows are looked up by
 * position in csItemInfo, while the superclass counts rows from the title list, so the activity
 * must pass the two lists with the same length and order. Each button is tagged with its item, and
 * its click listener calls the activity's Question, FAQ, Notice or Term method, chosen by the
 * item's code, passing the item's type and meta.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.callalin.marchinglegions.R;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.mdev.log.NXLog;
import kr.co.callalin.toy.api.result.model.NXToyCustomerServiceItemInfo;

/**
 * 고객센터 List View 를 위한 Adapter
 */
class CustomServiceItemAdapter extends ArrayAdapter<String> {
	/**
	 * Owning activity; it supplies the display metrics used for the layout choice and the handlers
	 * the buttons call.
	 */
	final NXToyCustomerServiceActivity activity;
	/**
	 * Item details read by position in getView; index i here must describe the same item as index
	 * i of the titles given to the superclass.
	 */
	private ArrayList<NXToyCustomerServiceItemInfo> csItemInfo;

	public CustomServiceItemAdapter(NXToyCustomerServiceActivity activity, Context context, int textViewResourceId, ArrayList objects, ArrayList<NXToyCustomerServiceItemInfo> csItemInfo) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		this.csItemInfo = csItemInfo;
	}

	/**
	 * Reuses convertView when one is given, otherwise inflates a row. Example: widthPixels 720
	 * gives the landscape row and button id customerServiceItems, while 480 is not greater than
	 * 480, so it gives the portrait row and customerServiceItemsPortrait.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		int width = activity.metrics.widthPixels;

		if(row == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(width > 480) {
				row = inflater.inflate(R.layout.customerservice_item_landscape, null);
			}
			else {
				row = inflater.inflate(R.layout.customerservice_item_portrait, null);
			}
		}

		final String title = csItemInfo.get(position).title;
		String code = csItemInfo.get(position).code;

		// A null or empty title returns the row as inflated, with no text or listener set.
		if(title != null && !title.equals("")) {
			NXLog.debug("Log: CustomerCenter Button Click");
			Button customerServiceButton;

			// The button id must come from the same width test as the layout inflated above; a
			// mismatched id would give null and the row would be left unset.
			if(width > 480) {
				customerServiceButton = (Button)row.findViewById(R.id.customerServiceItems);
			}
			else {
				customerServiceButton = (Button)row.findViewById(R.id.customerServiceItemsPortrait);
			}

			if(customerServiceButton != null) {
				customerServiceButton.setText(title);
				// The tag carries the item, so each listener reads type and meta from the clicked
				// view rather than capturing the position.
				customerServiceButton.setTag(csItemInfo.get(position));

				// code picks the activity action. For an unrecognised code the listener is
				// cleared.
				if(code.equals("question")) {
					customerServiceButton.setOnClickListener(new NXClickListener() {
						public void onClick(View view) {
							super.onClick(view);
							NXToyCustomerServiceItemInfo detail = (NXToyCustomerServiceItemInfo)view.getTag();
							activity.Question(detail.type, detail.meta);
						}
					});
				}
				else if(code.equals("faq")) {
					customerServiceButton.setOnClickListener(new NXClickListener() {
						public void onClick(View view) {
							super.onClick(view);
							NXToyCustomerServiceItemInfo detail = (NXToyCustomerServiceItemInfo)view.getTag();
							activity.FAQ(detail.type, detail.meta);
						}
					});
				}
				else if(code.equals("notice")) {
					customerServiceButton.setOnClickListener(new NXClickListener() {
						public void onClick(View view) {
							super.onClick(view);
							NXToyCustomerServiceItemInfo detail = (NXToyCustomerServiceItemInfo)view.getTag();
							activity.Notice(detail.type, detail.meta);
						}
					});
				}
				else if(code.equals("term")) {
					customerServiceButton.setOnClickListener(new NXClickListener() {
						public void onClick(View view) {
							super.onClick(view);
							NXToyCustomerServiceItemInfo detail = (NXToyCustomerServiceItemInfo)view.getTag();
							activity.Term(detail.type, detail.meta);
						}
					});
				}
				else {
					// Clearing matters for a recycled convertView, which would otherwise keep the
					// listener set for an earlier item.
					customerServiceButton.setOnClickListener(null);
				}
			}
		}
		return row;
	}
}
