package unnamed;

/*
 * Identify the enabled action from user
 * */
public enum ActionType {
    /* Add an item to the user's dashboard (Wishlist) */
    action_add,

    /* Remove an item from the user's wishlist */
    action_remove;
}
