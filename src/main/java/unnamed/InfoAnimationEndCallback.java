package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.InfoView;

/**
 * Dispatches by view id; ids other than elmMore and elmAdd do nothing.
 */
class InfoAnimationEndCallback implements AnimationHelper.AnimationEndListener {
	
	final InfoViewClickListener owner;
	final View view;

	InfoAnimationEndCallback(InfoViewClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd() {
		switch(view.getId()) {
		case R.id.elmMore:
			// Opening details requires a bound element; with none the tap is ignored.
			if(owner.infoView.element != null) {
				owner.infoView.activity.openItemDetails(owner.infoView.element);
			}
			break;
		case R.id.elmAdd:
			// Passes the inverse of the current state, so each tap toggles the wishlist
			// membership.
			owner.infoView.activity.addSelectedToWishlist(!owner.infoView.wishListed);
			break;
		}
	}
	
};
