package unnamed;

class AnimationEndCallback implements AnimationHelper.AnimationEndListener {

    final AnimatedClickListener clickListener;

    AnimationEndCallback(AnimatedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The wish list toggle direction depends on the cache: an item not cached is added (true), a
     * cached one is removed (false).
     */
    @Override
    public void onAnimationEnd() {

        // We determine what action to trigger based on whether this item
        // is already in the cache or not
        if (CacheData.getItem(clickListener.adapter.activity, clickListener.adapter.items.get(clickListener.position).getItemId()) == null) {
            // With no listener the animation still plays but nothing is toggled.
            if(clickListener.adapter.listener != null)
                clickListener.adapter.listener.onItemToggled(clickListener.adapter.items.get(clickListener.position), true);
        } else {
            if(clickListener.adapter.listener != null)
                clickListener.adapter.listener.onItemToggled(clickListener.adapter.items.get(clickListener.position), false);
        }
    }
}
