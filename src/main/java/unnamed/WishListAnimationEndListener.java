/*
 * When the click bounce on a place image ends, reports the item as toggled off to the adapter's
 * listener. This happens only when CacheData holds an entry for the item's id and a listener is
 * set; otherwise the tap does nothing more.
 */
package unnamed;

class WishListAnimationEndListener implements AnimationHelper.AnimationEndListener {

    final PoiClickListener clickListener;

    WishListAnimationEndListener(PoiClickListener poiClickListener) {
        clickListener = poiClickListener;
    }

    @Override
    public void onAnimationEnd() {
        // The item and position are read when the animation ends, about 200 ms after the tap, not
        // at the moment of the click.
        if (CacheData.getItem(
                clickListener.adapter.fragment.getActivity(),
                clickListener.adapter.items.get(clickListener.position).getItemId()) != null
                && clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onItemToggled(clickListener.adapter.items.get(clickListener.position), false);
        }
    }

}
