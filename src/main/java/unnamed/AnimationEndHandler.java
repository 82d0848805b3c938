/*
 * Runs when the click animation on a row image ends: if CacheData.getItem finds the event's item
 * id, the adapter's listener, when set, gets onItemToggled with false.
 */
package unnamed;

class AnimationEndHandler implements AnimationHelper.AnimationEndListener {
    final CategoryItemClickListener parent;

    AnimationEndHandler(CategoryItemClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public void onAnimationEnd() {
        WishListEvent event = parent.adapter.items.get(parent.position);
        // determine whether this event is wl or not
        if (CacheData.getItem(parent.adapter.fragment.getActivity(), event.getItemId()) != null) {
            if (parent.adapter.listener != null)
                parent.adapter.listener.onItemToggled(parent.adapter.items.get(parent.position), false);
        }
    }
}
