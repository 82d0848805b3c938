/*
 * Runs an InfoView button's action once its click animation ends, chosen by the clicked view's id:
 * item details for elmMore, a wishlist toggle for elmAdd.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.InfoView;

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
			// Details open only when the view holds an element; with a null element the tap does
			// nothing.
			if(InfoView.getElement(owner.infoView) != null) {
				InfoView.getActivity(owner.infoView).openItemDetails(InfoView.getElement(owner.infoView));
			}
			break;
		case R.id.elmAdd:
			// Passes the opposite of the current wishlist state, so the same button both adds and
			// removes.
			InfoView.getActivity(owner.infoView).addSelectedToWishlist(!InfoView.isWishListed(owner.infoView));
			break;
		}
	}
	
};
