package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.jol.R;

/**
 * One shared report dialog held in static fields while it is open; it is built again for each
 * showing, once the previous one was dismissed.
 */
public class ReportDialog {
	/**
	 * The dialog keeps the Context it was built with; it is dropped on dismiss, so that context is
	 * not kept after its activity is gone.
	 */
	static MaterialDialog dialog = null;
	static RadioGroup reportTypeGroup;
	static EditText reportText;
	static String reportType = null;

	public static void show(final Context context) {

		if (dialog == null){
			dialog = new MaterialDialog. Builder(context)
			.customView(R.layout.report_view, true)
			.dismissListener(new ReportDialogDismissListener())
			.build();

			Button btnAccept = (Button) dialog.findViewById(R.id.button_accept);
			btnAccept.setOnClickListener(new ReportDialogSendClickListener(context));

			Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
			btnCancel.setOnClickListener(new ReportDialogCancelClickListener());

			reportText = (EditText) dialog.getCustomView().findViewById(R.id.editText);

			LinearLayout radioGroupContainer = (LinearLayout) dialog.getCustomView().findViewById(R.id.RadioGroupContainer);
			// The array holds 5 buttons but only indexes 0-3 are filled; the loop count must match
			// the report_type array and the CRASH..GENERAL switch.
			RadioButton[] radioButtons = new RadioButton[5];
			reportTypeGroup = new RadioGroup(context); //create the RadioGroup
			reportTypeGroup.setOrientation(RadioGroup.VERTICAL);

			for(int i=0; i<4; i++){
				radioButtons[i]  = new RadioButton(context);
				radioButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_small));
				radioButtons[i].setPadding(20, 0, 0, 0);
				radioButtons[i].setText(context.getResources().getStringArray(R.array.report_type)[i]);
				reportTypeGroup.addView(radioButtons[i]);
			}
			radioGroupContainer.addView(reportTypeGroup);
			// Checking the first button ensures a report type is always selected.
			radioButtons[0].setChecked(true);
			try {
				dialog.show();
			}catch (Exception e) {
				e.printStackTrace();
				dialog = null;
			}
		}else{
			try {
				dialog.show();
			}catch (Exception e) {
				e.printStackTrace();
				dialog = null;
			}
		}

	}

	

}
