package it.ixdevex.jol.scube.welranix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataHolder;
import unnamed.TagClickListener;
import unnamed.TagCloudLayoutListener;
import unnamed.TagDeleteClickListener;

/**
 * Flow layout of tag chips that wraps to new rows by measured text width. Tags are stored in a
 * list and are placed only by layoutTags.
 */
public class TagCloudLinkView extends RelativeLayout{

	private LayoutInflater inflater;
	private int viewWidth;
	private Display display;
    private ViewTreeObserver treeObserver;
	private int viewHeight;
	private Context context;
    private boolean laidOut=false;

	public interface OnTagSelectListener {
		void onTagSelect(DataHolder tag, int position);
	}

	public interface OnTagDeleteListener {
		void onTagDelete(DataHolder tag, int position);
	}

	private OnTagSelectListener tagSelectListener;
	private OnTagDeleteListener tagDeleteListener;

	// attribute values
	private int tagColor;
	private int tagTextColor;
	private float tagTextSize;
	private boolean showDelete;
	private int deleteColor;
	private float deleteTextSize;

	// default colours
	private static final int accentColor = Color.parseColor("#aa66cc");
	private static final int defaultTextColor = Color.parseColor("#1a1a1a");
	private static final int defaultDeleteColor = Color.parseColor("#1a1a1a");

	// store the tags
	private List<DataHolder> tags = new ArrayList<DataHolder>();

	public TagCloudLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public TagCloudLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        this.treeObserver = getViewTreeObserver();
        // The layout listener is the one that sets laidOut. Until then layoutTags does nothing.
        this.treeObserver.addOnGlobalLayoutListener(new TagCloudLayoutListener(this));

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLinkView,defStyle, defStyle);
        tagColor = attributes.getColor(
                R.styleable.TagCloudLinkView_tagColor, accentColor);
        tagTextColor = attributes.getColor(
                R.styleable.TagCloudLinkView_tagTextColor, defaultTextColor);
        // Sizes are read in pixels; without the attribute they default to 14sp.
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.getResources().getDisplayMetrics());
        tagTextSize = attributes.getDimension(
                R.styleable.TagCloudLinkView_tagTextSize, defaultTextSize);
        showDelete = attributes.getBoolean(
                R.styleable.TagCloudLinkView_showDelete, false);
        deleteColor = attributes.getColor(
                R.styleable.TagCloudLinkView_deleteColor, defaultTextColor);
        deleteTextSize = attributes.getDimension(
                R.styleable.TagCloudLinkView_deleteTextSize, defaultTextSize);
        this.context=context;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		Log.d("TagCloudView","w ="+w + " h= "+h);
		this.viewWidth = w;
		this.viewHeight = h;
	}


	public static boolean isLaidOut(TagCloudLinkView tagCloudView) {
		return tagCloudView.laidOut;
	}

	public static boolean setLaidOut(TagCloudLinkView tagCloudView, boolean laidOut) {
		tagCloudView.laidOut = laidOut;
		return laidOut;
	}

	public static OnTagSelectListener getTagSelectListener(TagCloudLinkView tagCloudView) {
		return tagCloudView.tagSelectListener;
	}

	public static OnTagDeleteListener getTagDeleteListener(TagCloudLinkView tagCloudView) {
		return tagCloudView.tagDeleteListener;
	}

	/*
	 * public method to add a tag to the layout; DataHolder wraps the label
	 * and optional extras of that tag
	 */
	public void addTag(DataHolder tag) {
		tags.add(tag);
	}

	@SuppressWarnings("deprecation")
	public void layoutTags() {

        // Skipped until the view has been laid out, because viewWidth is still 0 before that.
        if(laidOut) {
			// remove any views
			removeAllViews();

			// track end of previous row by field
			float prevRight = getPaddingLeft() + getPaddingRight();

			// track title views ids for use in rules
			int prevTitleID = 1;
			// View ids start at 1 and increase per tag, so the rules can refer to the previous
			// chip as titleID - 1.
			int titleID = prevTitleID;

			// track the position
			int pos = 0;

			// loop over tags
			for (DataHolder tag : tags) {
				// get the relevant layout
				View tagView = inflater.inflate(R.layout.tag, null);
				tagView.setId(titleID);

				if(tag.getExtras()!=null&&tag.getExtras().containsKey("tagLayoutBackground")){
					String background = (String) tag.getExtras().get("tagLayoutBackground");
					int id= getResources().getIdentifier(background.replace("@drawable/", ""), "drawable", this.context.getPackageName());
					// An unknown drawable name gives id 0, and loading resource 0 throws.
					tagView.setBackground(getResources().getDrawable(id));

				}else {
					tagView.setBackgroundResource(R.drawable.rounded_corner);
				}


				// get the text view
				TextView tagText = (TextView) tagView.findViewById(R.id.tag_txt);
				// set the text to match the tag
				tagText.setText(tag.getLabel());
				tagText.setPadding(10,10,10,10);
				// set the configured text color
				tagText.setTextColor(tagTextColor);
				// tagTextSize is read as a dimension in pixels and applied as pixels.
				tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);

				tagText.setOnClickListener(new TagClickListener(this,tag,pos));


                /*
				 * measure the view to see if we need to start it on a new row
				 */
				// get the width of the text
				float textWidth = tagText.getPaint().measureText(tag.getLabel());
				// add the padding
				textWidth += 20;

				// set up delete text view
				// get the text view
				TextView deleteText = (TextView) tagView.findViewById(R.id.delete_txt);
				if (showDelete) {
					deleteText.setVisibility(View.VISIBLE);
					// add the X
					deleteText.setText("x");

					deleteText.setPadding(10,10,10,10);
					// set the configured delete color
					deleteText.setTextColor(deleteColor);
					deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteTextSize);

					deleteText.setOnClickListener(new TagDeleteClickListener(this,tag,pos));


					// include this extra width
					textWidth += deleteText.getPaint().measureText("x");
					textWidth += 20;
				} else {
					deleteText.setVisibility(View.GONE);
				}

				// set up the relative layout
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relParams.setMargins(0, 0, 0, 0);
				// check width
				if (viewWidth <= prevRight + textWidth + 5) {
					// start new row
					relParams.addRule(RelativeLayout.BELOW, prevTitleID);
					relParams.topMargin = 10;

					prevRight = getPaddingLeft() + getPaddingRight();
					// The new row's first chip becomes the anchor that the following chips align
					// their tops to.
					prevTitleID = titleID;
				} else {
					// add to prev title
					relParams.addRule(RelativeLayout.ALIGN_TOP, prevTitleID);
					// A chip in the same row sits to the right of the immediately preceding chip.
					// For the first chip this points at id 0, which does not exist.
					relParams.addRule(RelativeLayout.RIGHT_OF, titleID - 1);
					// No left gap before the very first chip.
					if (titleID > 1) {
						relParams.leftMargin = 10;

						prevRight += 10;
					}
				}
				prevRight += textWidth;

				// add the view
				addView(tagView, relParams);

				pos++;
				titleID++;

			}
		}


	}

	/*
	 * get tags
	 */
 	public List<DataHolder> getTags() {
		return tags;
	}

	/**
	 * Positions shift after a removal, and the relayout rebuilds the click listeners with the new
	 * indices.
	 */
	public void removeTag(int position) {
		tags.remove(position);
		layoutTags();
	}


	/**
	 * Only removes the extras. Call layoutTags afterwards to redraw the default backgrounds.
	 */
	public void clearTagBackgrounds() {

		for(DataHolder t:tags){

			if(t.getExtras()!=null&&t.getExtras().containsKey("tagLayoutBackground")){
				t.getExtras().remove("tagLayoutBackground");
			}

		}

	}


	public boolean hasTagBackground() {

		boolean hasItems=false;
//		iterate over the tags
		for(DataHolder t:tags){

			if(t.getExtras()!=null&&t.getExtras().containsKey("tagLayoutBackground")){
				hasItems= true;
				break;
			}

		}

		return hasItems;
	}

	public void setOnTagSelectListener(OnTagSelectListener listener) {
		this.tagSelectListener = listener;
	}

	public void setOnTagDeleteListener(OnTagDeleteListener tagDeleteListener) {
		this.tagDeleteListener = tagDeleteListener;
	}





}
